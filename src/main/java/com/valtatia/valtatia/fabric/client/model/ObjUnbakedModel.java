/*
 * Concrete unbaked OBJ model built for each located source; baking ignores the supplied baker and
 * hands the sprite lookup and model state to the inherited bakeModel.
 */
package com.valtatia.valtatia.fabric.client.model;

import java.util.function.Function;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_3665;
import net.minecraft.class_4730;
import net.minecraft.class_7775;

/** An unbaked OBJ model that bakes through the shared core. */
public final class ObjUnbakedModel extends AbstractObjUnbakedModel {

    public ObjUnbakedModel(ObjModelCatalog.Source source) {
        super(source);
    }

    @Override
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 modelState) {
        // Throws IllegalStateException when the wrapper json declares no texture0 entry.
        return bakeModel(textureGetter, modelState);
    }
}
