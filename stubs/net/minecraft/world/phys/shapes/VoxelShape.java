// Stand-in for Minecraft's block shape: one box, or none.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB box) {
    public boolean isEmpty() { return box == null; }
    public double max(Direction.Axis axis) { return box == null ? 0 : axis == Direction.Axis.X ? box.maxX() : axis == Direction.Axis.Y ? box.maxY() : box.maxZ(); }
}
