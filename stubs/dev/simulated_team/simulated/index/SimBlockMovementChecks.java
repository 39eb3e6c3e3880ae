// Stand-in for Simulated's block movement checks: listeners that add blocks to an assembly.
package dev.simulated_team.simulated.index;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class SimBlockMovementChecks {
    private static final List<AdditionalBlocks> ADDITIONAL_BLOCKS = new ArrayList<>();

    public static void registerAdditionalBlocks(AdditionalBlocks listener) { ADDITIONAL_BLOCKS.add(listener); }
    public static List<BlockPos> collectAdditionalBlocks(BlockState state, Level level, BlockPos pos, Set<BlockPos> visited) { return ADDITIONAL_BLOCKS.stream().flatMap(listener -> listener.getAdditionalBlocks(state, level, pos, visited).stream()).toList(); }

    public interface AdditionalBlocks { List<BlockPos> getAdditionalBlocks(BlockState state, Level level, BlockPos pos, Set<BlockPos> visited); }
}
