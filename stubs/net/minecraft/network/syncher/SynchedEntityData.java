// Stand-in for Minecraft's synced entity data.
package net.minecraft.network.syncher;

public final class SynchedEntityData {
    public static final class Builder { }
}
