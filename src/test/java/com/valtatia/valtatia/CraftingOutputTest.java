/*
 * Tests that stool outputs follow the config's crafting count, both through a shaped craft and
 * through Create's processing outputs. craft finds the recipe that matches a 3x3 grid and
 * assembles it, so every call goes through the assemble injection. The config is changed by
 * console commands on the server that ServerTest shares.
 */
package com.valtatia.valtatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.util.List;

import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;

import org.junit.jupiter.api.Test;

class CraftingOutputTest extends ServerTest {
    /**
     * Empty, oak plank, stick and stone cells, used to build the grids.
     */
    private static final ItemStack E = ItemStack.EMPTY, P = new ItemStack(Items.OAK_PLANKS), S = new ItemStack(Items.STICK), T = new ItemStack(Items.STONE);

    private static ItemStack craft(ItemStack... grid) {
        CraftingInput input = CraftingInput.of(3, 3, List.of(grid));
        return new RecipeManager().getRecipeFor(input).orElseThrow().assemble(input);
    }

    @Test
    void craftingGivesTheConfiguredCount() {
        // Fails first if any mixin failed to apply, because the counts below rely on the mixins.
        assertTrue(MixinAgent.FAILURES.isEmpty(), () -> MixinAgent.FAILURES.toString());
        ItemStack[] bandeng = {E, E, E, P, P, P, S, E, S};
        assertEquals(item("white_bandeng"), craft(bandeng).getItem());
        // The recipe declares 1, so the 64 comes from the configured count.
        assertEquals(64, craft(bandeng).getCount());
        assertEquals(item("white_vergil_chair"), craft(P, E, E, P, P, P, S, E, S).getItem());
        run("valtatia config set craftingOutputCount 5");
        assertEquals(5, craft(bandeng).getCount());
        run("valtatia config set craftingOutputCount 99");
        // A count of 99 still gives a stack of 64.
        assertEquals(64, craft(bandeng).getCount());
    }

    @Test
    void disabledPierCraftsNothing() {
        ItemStack[] pier = {T, T, T, T, T, T, E, E, E};
        assertEquals(item("shidunzi"), craft(pier).getItem());
        run("valtatia config set disableStonePier true");
        assertTrue(craft(pier).isEmpty());
        // Set back so that later tests on the shared server see the pier enabled.
        run("valtatia config set disableStonePier false");
    }

    @Test
    void createOutputsGiveTheConfiguredCount() {
        ItemStack declared = new ItemStack(item("white_bandeng"));
        ProcessingOutput output = new ProcessingOutput(declared, 1), bread = new ProcessingOutput(new ItemStack(Items.BREAD, 2), 1);
        assertEquals(64, output.getStack().getCount());
        // The declared stack keeps its count of 1, so getStack handed out a changed copy.
        assertEquals(1, declared.getCount());
        // A stack that is not a managed stool keeps its declared count of 2.
        assertEquals(2, bread.getStack().getCount());
        List<ItemStack> rolled = new ProcessingRecipe(List.of(output, bread)).rollResults(RandomSource.create());
        // Rolled results keep the declared order and counts: the stool at 64 and the bread at 2.
        assertEquals(List.of(64, 2), rolled.stream().map(ItemStack::getCount).toList());
    }
}
