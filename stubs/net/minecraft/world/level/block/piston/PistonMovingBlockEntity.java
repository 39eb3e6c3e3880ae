// Stand-in for Minecraft's moving piston block entity: a moved state travelling one cell over two ticks.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PistonMovingBlockEntity extends BlockEntity {
    private final Level level;
    private final BlockState movedState;
    private final Direction direction;
    private float progress;

    public PistonMovingBlockEntity(Level level, BlockPos pos, BlockState movedState, Direction direction) { super(pos); this.level = level; this.movedState = movedState; this.direction = direction; }
    public BlockState getMovedState() { return movedState; }
    /**
     * The partial tick is ignored here. Minecraft interpolates progress with it and reverses the
     * sign for a retracting piston.
     */
    public float getXOff(float partial) { return (progress - 1) * direction.getStepX(); }
    public float getYOff(float partial) { return (progress - 1) * direction.getStepY(); }
    public float getZOff(float partial) { return (progress - 1) * direction.getStepZ(); }
    @Override
    public void tick() {
        progress = Math.min(1, progress + 0.5F);
        if (progress < 1) return;
        level.removeBlockEntity(getBlockPos());
        level.setBlock(getBlockPos(), movedState, Block.UPDATE_ALL | Block.UPDATE_MOVE_BY_PISTON);
    }
}
