// Stand-in for Minecraft's piston push resolver: the pushable cells in front of the piston, up to 12.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class PistonStructureResolver {
    private final Level level;
    private final BlockPos pistonPos;
    private final Direction pushDirection;
    private final Direction pistonDirection;
    private final List<BlockPos> toPush = new ArrayList<>();

    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending) {
        this.level = level;
        this.pistonPos = pistonPos;
        this.pistonDirection = pistonDirection;
        this.pushDirection = extending ? pistonDirection : pistonDirection.getOpposite();
    }
    /**
     * Only the straight line ahead is walked. Minecraft also drags blocks stuck to slime or honey
     * and collects blocks that break instead of moving.
     */
    public boolean resolve() {
        toPush.clear();
        for (BlockPos pos = pistonPos.relative(pistonDirection); ; pos = pos.relative(pushDirection)) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) return true;
            if (!PistonBaseBlock.isPushable(state, level, pos, pushDirection, false, pistonDirection) || toPush.size() == 12) return false;
            toPush.add(pos);
        }
    }
    public List<BlockPos> getToPush() { return toPush; }
}
