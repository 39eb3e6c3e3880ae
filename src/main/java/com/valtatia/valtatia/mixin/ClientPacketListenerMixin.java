/*
 * Hooks the client's handling of entity spawn packets so that the flying stool and seat types get
 * built in the client world. The injection runs at the head of the handler and never cancels it,
 * so the handler's own code still runs for every packet afterwards.
 */
package com.valtatia.valtatia.mixin;

import com.valtatia.valtatia.ValtaTia;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2596;
import net.minecraft.class_2600;
import net.minecraft.class_2604;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class ClientPacketListenerMixin {
    /**
     * Client world held by the listener, used both to construct the entity and to add it.
     */
    @Shadow
    private class_638 field_3699;

    @Inject(method = "method_11112", at = @At("HEAD"))
    private void valtatia$spawnModdedEntity(class_2604 packet, CallbackInfo callback) {
        // Reschedule onto the client thread before touching the world.
        class_2600.method_11074((class_2596) packet, (class_634) (Object) this, class_310.method_1551());
        class_1299<?> type = packet.method_11169();
        // Any other type returns here and is left to the handler's own code.
        if (type != ValtaTia.FLYING_STOOL.get() && type != ValtaTia.SEAT.get()) {
            return;
        }

        class_1297 entity = type.method_5883(field_3699);
        if (entity == null) {
            ValtaTia.LOGGER.warn("Unable to create the client-side entity for {}", type);
            return;
        }

        entity.method_18003(packet.method_11175(), packet.method_11174(), packet.method_11176());
        entity.method_24203(packet.method_11175(), packet.method_11174(), packet.method_11176());
        // Angles arrive as 256 steps per turn, so a packet value of 64 becomes 64 * 360 / 256 = 90
        // degrees.
        entity.field_5965 = packet.method_11171() * 360.0F / 256.0F;
        entity.field_6031 = packet.method_11168() * 360.0F / 256.0F;
        entity.method_5838(packet.method_11167());
        entity.method_5826(packet.method_11164());
        // The entity is added under the packet's id, the same id set on it two lines above.
        field_3699.method_2942(packet.method_11167(), entity);
    }
}
