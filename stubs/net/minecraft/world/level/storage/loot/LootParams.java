// Stand-in for Minecraft's loot parameters.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public final class LootParams {
    public static final class Builder {
        public Builder(ServerLevel level) { }
    }
}
