// Stand-in for Create's processing output: a stack and the chance it comes out.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) { this.stack = stack; this.chance = chance; }
    public ItemStack getStack() { return stack; }
    public ItemStack rollOutput(RandomSource random) { return random.nextFloat() < chance ? stack.copy() : ItemStack.EMPTY; }
}
