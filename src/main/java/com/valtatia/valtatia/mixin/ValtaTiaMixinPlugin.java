/*
 * Decides at mixin-application time whether each mixin is applied: any mixin outside a fixed set
 * of two is always applied, and those two are applied only when the other mod's processing-recipe
 * class file can be found through this class's loader. The lookup runs on the first query for one
 * of the two, and its result is cached for every later query.
 */
package com.valtatia.valtatia.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class ValtaTiaMixinPlugin implements IMixinConfigPlugin {
    private static final Set<String> CREATE_MIXINS = Set.of(
            "com.valtatia.valtatia.mixin.CreateProcessingRecipeMixin",
            "com.valtatia.valtatia.mixin.CreateProcessingOutputMixin");
    private static final String CREATE_TARGET_RESOURCE =
            "com/simibubi/create/content/processing/recipe/ProcessingRecipe.class";
    /**
     * Null means not yet checked, which is why this is a Boolean rather than a boolean, since
     * false is a real answer.
     */
    private static Boolean createPresent;

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (!CREATE_MIXINS.contains(mixinClassName)) {
            return true;
        }
        if (createPresent == null) {
            // getResource only locates the class file, so the target class is not loaded just to
            // test whether it is present.
            createPresent = ValtaTiaMixinPlugin.class.getClassLoader().getResource(CREATE_TARGET_RESOURCE) != null;
        }
        return createPresent;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
