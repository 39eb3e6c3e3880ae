/*
 * Client-side Fabric setup: registers ObjUnbakedModel's JSON deserializer under the mod's "obj"
 * id, so model files of that type load OBJ meshes, and assigns the entity renderers.
 */
package com.valtatia.valtatia.fabric;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.client.model.ObjUnbakedModel;
import com.valtatia.valtatia.client.renderer.SpinningStoolRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.UnbakedModelDeserializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.NoopRenderer;

public final class ValtaTiaFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        UnbakedModelDeserializer.register(ValtaTia.id("obj"), ObjUnbakedModel::deserialize);
        EntityRendererRegistry.register(ValtaTia.FLYING_STOOL.get(), SpinningStoolRenderer::new);
        // The seat entity gets NoopRenderer, so it draws nothing.
        EntityRendererRegistry.register(ValtaTia.SEAT.get(), NoopRenderer::new);
    }
}
