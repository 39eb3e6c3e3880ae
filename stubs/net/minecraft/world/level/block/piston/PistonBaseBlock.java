// Stand-in for Minecraft's piston: the host's extension moves the resolved cells one step.
package net.minecraft.world.level.block.piston;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class PistonBaseBlock extends Block {
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

    public PistonBaseBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    /**
     * Minecraft treats air as pushable and also checks world bounds, push reaction, hardness,
     * block entities and more blocks. Here air, obsidian and any piston part are refused, even a
     * retracted piston, and everything else passes.
     */
    public static boolean isPushable(BlockState state, Level level, BlockPos pos, Direction direction, boolean allowDestroy, Direction pistonFacing) {
        return !state.isAir() && !state.is(Blocks.OBSIDIAN) && !state.is(Blocks.PISTON) && !state.is(Blocks.PISTON_HEAD) && !state.is(Blocks.MOVING_PISTON);
    }
    public boolean extend(Level level, BlockPos pos) {
        Direction direction = level.getBlockState(pos).getValue(FACING);
        PistonStructureResolver resolver = new PistonStructureResolver(level, pos, direction, true);
        if (!resolver.resolve()) return false;
        List<BlockPos> cells = List.copyOf(resolver.getToPush());
        List<BlockState> states = cells.stream().map(level::getBlockState).toList();
        for (int i = cells.size() - 1; i >= 0; i--) level.setBlock(cells.get(i), Blocks.AIR.defaultBlockState(), 2 | UPDATE_MOVE_BY_PISTON);
        for (int i = 0; i < cells.size(); i++) {
            BlockPos destination = cells.get(i).relative(direction);
            level.setBlock(destination, Blocks.MOVING_PISTON.defaultBlockState(), 2 | UPDATE_MOVE_BY_PISTON);
            level.setBlockEntity(new PistonMovingBlockEntity(level, destination, states.get(i), direction));
        }
        level.setBlock(pos.relative(direction), Blocks.PISTON_HEAD.defaultBlockState(), UPDATE_ALL);
        return true;
    }
}
