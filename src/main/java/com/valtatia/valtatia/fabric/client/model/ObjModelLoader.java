package com.valtatia.valtatia.fabric.client.model;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.PreparableModelLoadingPlugin;
import net.minecraft.class_3300;

/**
 * Registers a Fabric model loading plugin that resolves json models of type
 * {@code valtatia:obj} to OBJ unbaked models.
 */
public final class ObjModelLoader implements PreparableModelLoadingPlugin<class_3300> {

    /**
     * Nothing is prepared ahead; the resource manager itself is handed straight to the plugin.
     */
    private static final PreparableModelLoadingPlugin.DataLoader<class_3300> PREPARE =
            (resources, executor) -> CompletableFuture.completedFuture(resources);

    private ObjModelLoader() {
    }

    public static void register() {
        PreparableModelLoadingPlugin.register(PREPARE, new ObjModelLoader());
    }

    @Override
    public void onInitializeModelLoader(class_3300 managers, ModelLoadingPlugin.Context context) {
        // A fresh catalog per reload means its cache never outlives the resources it was filled
        // from.
        ObjModelCatalog catalog = new ObjModelCatalog(managers);

        // Only our own models are resolved here; everything else is left to vanilla's loader.
        context.resolveModel().register(resolver -> {
            // Returning null lets other resolvers or vanilla loading handle ids that are not our
            // OBJ models.
            ObjModelCatalog.Source source = catalog.find(resolver.id());
            return source == null ? null : new ObjUnbakedModel(source);
        });
    }
}
