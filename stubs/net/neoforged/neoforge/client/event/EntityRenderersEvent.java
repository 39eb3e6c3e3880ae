// Stand-in for NeoForge's renderer registration events.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

public class EntityRenderersEvent {
    public static class RegisterRenderers extends Event {
        /**
         * Keeps a static map, whereas NeoForge registers with EntityRenderers.
         */
        public static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new HashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { RENDERERS.put(type, provider); }
    }
}
