/*
 * Tells a throwing player which entity is the projectile they threw.
 */
package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.ValtaTia;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.network.ServerSidePacketRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class StoolOwnerSync {
    public static final class_2960 CHANNEL = ValtaTia.id("stool_owner");

    private StoolOwnerSync() {
    }

    public static void sendToOwner(class_3222 thrower, class_1297 projectile) {
        // The payload carries only the projectile's entity id, so a handler on CHANNEL must read
        // back that one value in the same form.
        class_2540 payload = new class_2540(Unpooled.buffer());
        payload.method_10804(projectile.method_5628());
        ServerSidePacketRegistry.INSTANCE.sendToPlayer(thrower, CHANNEL, payload);
    }
}
