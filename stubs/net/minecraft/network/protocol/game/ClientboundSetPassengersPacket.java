// Stand-in for Minecraft's passenger list packet.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetPassengersPacket(int vehicle, List<Integer> passengers) implements Packet {
    public ClientboundSetPassengersPacket(Entity vehicle) { this(vehicle.getId(), vehicle.getPassengers().stream().map(Entity::getId).toList()); }
}
