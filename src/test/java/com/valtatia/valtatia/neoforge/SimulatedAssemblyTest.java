/*
 * Starts a NeoForge server in a temporary directory and asks the Simulated mod's movement checks
 * which extra blocks must travel with a given block. A three-layer stool should pull in its
 * support cell, and the support cell should pull in the stool. A block already visited adds
 * nothing, and neither does plain stone.
 */
package com.valtatia.valtatia.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.stool.StackableStoolBlock;

import dev.simulated_team.simulated.index.SimBlockMovementChecks;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimulatedAssemblyTest {
    /**
     * The field is static, so JUnit makes one directory for the whole class rather than one per
     * test.
     */
    @TempDir
    static Path gameDir;

    @Test
    void simulatedCarriesAStoolWithItsSupport() {
        ServerLevel level = Main.start("neoforge", false, gameDir).overworld();
        BlockPos pos = new BlockPos(0, 64, 0), stone = new BlockPos(3, 64, 0);
        level.setBlock(pos, BuiltInRegistries.BLOCK.getValue(ValtaTia.id("white_bandeng")).defaultBlockState().setValue(StackableStoolBlock.STACKS, 3), Block.UPDATE_ALL);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(List.of(pos.above()), extra(level, pos, Set.of()));
        assertEquals(List.of(pos), extra(level, pos.above(), Set.of()));
        // The visited set stops the pair from pulling each other in again: once the support cell
        // is collected, the stool adds nothing more.
        assertEquals(List.of(), extra(level, pos, Set.of(pos.above())));
        // The stone at x = 3 stands apart from the stool and has no partner cell.
        assertEquals(List.of(), extra(level, stone, Set.of()));
    }

    /**
     * Reads the live state at pos, so each call sees what the level holds at that moment.
     */
    private static List<BlockPos> extra(ServerLevel level, BlockPos pos, Set<BlockPos> visited) {
        return SimBlockMovementChecks.collectAdditionalBlocks(level.getBlockState(pos), level, pos, visited);
    }
}
