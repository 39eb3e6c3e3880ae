package com.valtatia.valtatia.mixin;

import com.valtatia.valtatia.config.OutputCounts;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives the managed stools crafted by a shaped recipe the configured output count, and a disabled
 * stone pier nothing.
 */
@Mixin(ShapedRecipe.class)
abstract class ShapedRecipeMixin {
    /**
     * Every shaped recipe passes here. A bandeng gives 64 by default, 5 when set to 5, still 64
     * when set to 99, and a disabled pier gives an empty stack.
     */
    @Inject(method = "assemble", at = @At("RETURN"), cancellable = true)
    private void valtatia$configuredCount(CallbackInfoReturnable<ItemStack> cir) {
        // The recipe files declare 1, so the count follows the config without a data pack reload;
        // assemble hands out a fresh copy, which may be changed in place.
        cir.setReturnValue(OutputCounts.forAssemble(cir.getReturnValue()));
    }
}
