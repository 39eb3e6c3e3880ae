// Stand-in for Minecraft's six directions.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;
    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public static Direction fromYRot(double yRot) { return new Direction[]{SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)]; }
    public static Direction getApproximateNearest(Vec3 v) {
        Direction best = NORTH;
        double most = -Double.MAX_VALUE;
        for (Direction d : values()) { double dot = v.x * d.x + v.y * d.y + v.z * d.z; if (dot > most) { most = dot; best = d; } }
        return best;
    }

    public enum Axis { X, Y, Z }
}
