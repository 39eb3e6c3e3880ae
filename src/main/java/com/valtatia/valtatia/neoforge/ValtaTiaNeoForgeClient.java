package com.valtatia.valtatia.neoforge;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.client.renderer.SpinningStoolRenderer;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only renderer registrations for the NeoForge loader, kept out of ValtaTiaNeoForge so the server never
 * class-loads renderer code.
 */
public final class ValtaTiaNeoForgeClient {
    private ValtaTiaNeoForgeClient() {}

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ValtaTiaNeoForgeClient::onRegisterRenderers);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ValtaTia.FLYING_STOOL.get(), SpinningStoolRenderer::new);
        // Seats get a renderer that draws nothing, since every entity type needs one registered.
        event.registerEntityRenderer(ValtaTia.SEAT.get(), NoopRenderer::new);
    }
}
