package com.valtatia.valtatia.fabric.client.model;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1093;
import net.minecraft.class_1100;
import net.minecraft.class_2960;
import net.minecraft.class_3665;
import net.minecraft.class_4730;
import net.minecraft.class_777;
import net.minecraft.class_793;
import net.minecraft.class_806;

/** Shared baking core for every unbaked OBJ display model. */
public abstract class AbstractObjUnbakedModel implements class_1100 {

    /** The {@code "texture0"} slot of the wrapper, the material lifted out of the OBJ. */
    private static final String GEOMETRY_TEXTURE = "texture0";

    /**
     * The template, mesh and json path all come from this one source; baking reads nothing else.
     */
    private final ObjModelCatalog.Source source;

    protected AbstractObjUnbakedModel(ObjModelCatalog.Source source) {
        this.source = source;
    }

    @Override
    public Collection<class_2960> method_4755() {
        return List.of();
    }

    @Override
    public void method_45785(Function<class_2960, class_1100> parentLookup) {
        // No parent to resolve: the geometry is embedded in the wrapper.
    }

    /** Bakes the geometry with the given sprites and model state. */
    protected final class_1087 bakeModel(Function<class_4730, class_1058> textureGetter, class_3665 modelState) {
        // The wrapper json is both the texture table and the base the baked model is built from.
        class_793 wrapper = source.template();
        class_4730 materialId = wrapper.method_24077(GEOMETRY_TEXTURE);
        // Without a geometry texture there is nothing to map the quads to, so baking fails loudly
        // instead of producing an untextured model.
        if (materialId == null) {
            throw new IllegalStateException(
                    "The OBJ model " + source.jsonPath() + " declares no \"" + GEOMETRY_TEXTURE + "\" texture");
        }

        class_1058 material = textureGetter.apply(materialId);
        class_4730 particleId = wrapper.method_24077("particle");
        // With no particle slot the particle falls back to the geometry texture, so the model
        // always has one.
        class_1058 particle = particleId == null ? material : textureGetter.apply(particleId);

        class_1093.class_1094 builder = new class_1093.class_1094(wrapper, class_806.field_4292, true)
                .method_4747(particle);
        for (class_777 quad : ObjGeometry.build(source.mesh(), material, modelState)) {
            builder.method_4748(quad);
        }
        // The quads are added unculled, so every face is drawn regardless of neighbouring blocks.
        return builder.method_4746();
    }
}
