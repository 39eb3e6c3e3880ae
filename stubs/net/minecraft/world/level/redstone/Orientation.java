// Stand-in for Minecraft's neighbour update orientation.
package net.minecraft.world.level.redstone;

public final class Orientation { }
