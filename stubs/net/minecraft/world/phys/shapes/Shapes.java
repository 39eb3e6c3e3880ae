// Stand-in for Minecraft's shape factory.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    public static VoxelShape empty() { return new VoxelShape(null); }
    public static VoxelShape block() { return box(0, 0, 0, 1, 1, 1); }
    /**
     * Minecraft throws when a min exceeds its max; no such check is made here.
     */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) { return new VoxelShape(new AABB(x0, y0, z0, x1, y1, z1)); }
}
