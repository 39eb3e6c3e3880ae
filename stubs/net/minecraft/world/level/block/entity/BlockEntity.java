// Stand-in for Minecraft's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/**
 * Minecraft's block entity needs a type and state and has no tick method; this one keeps only the
 * position.
 */
public abstract class BlockEntity {
    private final BlockPos pos;
    protected BlockEntity(BlockPos pos) { this.pos = pos; }
    public BlockPos getBlockPos() { return pos; }
    public void tick() { }
}
