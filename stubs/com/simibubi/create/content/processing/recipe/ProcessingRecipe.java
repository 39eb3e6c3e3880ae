// Stand-in for Create's processing recipe: its outputs, rolled when a machine runs it.
package com.simibubi.create.content.processing.recipe;

import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class ProcessingRecipe {
    private final List<ProcessingOutput> results;

    public ProcessingRecipe(List<ProcessingOutput> results) { this.results = results; }
    public List<ItemStack> rollResults(RandomSource random) { return results.stream().map(output -> output.rollOutput(random)).filter(stack -> !stack.isEmpty()).toList(); }
}
