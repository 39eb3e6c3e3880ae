package com.valtatia.valtatia.mixin;

import com.valtatia.valtatia.config.OutputCounts;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives the managed stools that a Create machine rolls out the configured count. Named by its
 * target so Create stays optional at compile time; the plugin drops this mixin without Create.
 */
@Mixin(targets = "com.simibubi.create.content.processing.recipe.ProcessingRecipe", remap = false)
abstract class CreateProcessingRecipeMixin {
    /**
     * The full descriptor matches only the overload taking a RandomSource. The returned list
     * itself is kept and only its stacks are adjusted, so the injection needs no cancellable.
     */
    @Inject(method = "rollResults(Lnet/minecraft/util/RandomSource;)Ljava/util/List;", at = @At("RETURN"))
    private void valtatia$configuredCount(CallbackInfoReturnable<List<ItemStack>> cir) {
        // Rolled stacks are fresh copies of the declared outputs, so they are fixed in place.
        OutputCounts.normalizeRolled(cir.getReturnValue());
    }
}
