// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Packets are recorded, never sent.
     */
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public ServerPlayer(ServerLevel level) { super(level); }
}
