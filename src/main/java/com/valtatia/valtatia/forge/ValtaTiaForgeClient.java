/*
 * Client-only listener on the "valtatia" mod bus that attaches renderers to the flying stool and
 * seat entity types when Forge asks for entity renderers.
 */
package com.valtatia.valtatia.forge;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.client.renderer.SpinningStoolRenderer;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valtatia", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ValtaTiaForgeClient {

    private ValtaTiaForgeClient() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ValtaTia.FLYING_STOOL.get(), SpinningStoolRenderer::new);
        // Seats get a no-op renderer, so they exist in the world but draw nothing.
        event.registerEntityRenderer(ValtaTia.SEAT.get(), NoopRenderer::new);
    }
}
