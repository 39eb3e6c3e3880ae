package com.valtatia.valtatia.mixin;

import com.valtatia.valtatia.config.OutputCounts;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shows Create's declared outputs of the managed stools with the configured count. Named by its
 * target so Create stays optional at compile time; the plugin drops this mixin without Create.
 */
@Mixin(targets = "com.simibubi.create.content.processing.recipe.ProcessingOutput", remap = false)
abstract class CreateProcessingOutputMixin {
    /**
     * Runs on every getStack return. Stacks other than the managed stools keep their count, as the
     * test's bread keeps 2. remap is off because the target is not a Minecraft class.
     */
    @Inject(method = "getStack", at = @At("RETURN"), cancellable = true)
    private void valtatia$configuredCount(CallbackInfoReturnable<ItemStack> cir) {
        // The declared stack belongs to the recipe and is read again, so it is copied, never changed.
        cir.setReturnValue(OutputCounts.asDeclaredOutput(cir.getReturnValue()));
    }
}
