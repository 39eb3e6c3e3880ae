/*
 * Extends a vanilla piston against a five-layer stool column. It checks that the stool and its two
 * support cells travel together and carry any seated rider. Blocked or overlong pushes must leave
 * the column untouched. The level from ServerTest is static and shared, so each test builds its
 * pile in its own z row. The tests then tick the level until the moving blocks settle.
 */
package com.valtatia.valtatia.stool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtatia.valtatia.ServerTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class PistonTest extends ServerTest {
    /**
     * Stacking gives a second support cell from four layers up, so five layers make a column three
     * cells tall.
     */
    private static final BlockState FIVE_LAYERS = block("white_bandeng").setValue(StackableStoolBlock.STACKS, 5);

    /** A five-layer white bandeng at (0, 64, z) and a piston west of it facing east. */
    private static BlockPos pile(int z) {
        BlockPos pos = new BlockPos(0, 64, z);
        level.setBlock(pos, FIVE_LAYERS, Block.UPDATE_ALL);
        level.setBlock(pos.offset(-1, 0, 0), Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        return pos;
    }

    private static boolean push(BlockPos pos) {
        // Extends the piston one cell west of pos; true means the push was accepted and the move
        // has started.
        return ((PistonBaseBlock) Blocks.PISTON).extend(level, pos.offset(-1, 0, 0));
    }

    @Test
    void pushMovesTheWholeColumnWithItsRider() {
        BlockPos pos = pile(0);
        ServerPlayer player = player(0.5, 64, 2.5);
        level.getBlockState(pos).useWithoutItem(level, player, hit(pos));
        Entity seat = player.getVehicle();
        assertTrue(push(pos));
        level.tick();
        // After one tick the seat is partway along, so it moves with the blocks rather than
        // jumping at the end.
        assertTrue(seat.getX() > 0.5 && seat.getX() < 1.5);
        level.tick();
        level.tick();
        BlockPos moved = pos.offset(1, 0, 0);
        assertEquals(FIVE_LAYERS, level.getBlockState(moved));
        assertTrue(level.getBlockState(moved.above()).getBlock() instanceof StoolSupportBlock);
        assertTrue(level.getBlockState(moved.above(2)).getBlock() instanceof StoolSupportBlock);
        assertTrue(level.getBlockState(pos).is(Blocks.PISTON_HEAD));
        assertTrue(level.getBlockState(pos.above()).isAir() && level.getBlockState(pos.above(2)).isAir());
        assertEquals(seat, player.getVehicle());
        assertEquals(1.5, seat.getX());
        // 66.1875 is 64 + (27 + 4 × 2) / 16: a one-layer seat sits 27/16 up, and each extra layer
        // adds 2/16.
        assertEquals(66.1875, seat.getY());
        assertEquals(0.5, seat.getZ());
    }

    @Test
    void blockInFrontOfAnAddedPartIsPushedAhead() {
        BlockPos pos = pile(40);
        // The stone is east of the lower support cell, not of the stool, so it is in the way only
        // because the support cell is pushed too.
        BlockPos stone = new BlockPos(1, 65, 40);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(push(pos));
        level.tick();
        level.tick();
        assertTrue(level.getBlockState(stone.offset(1, 0, 0)).is(Blocks.STONE));
        assertTrue(level.getBlockState(stone).getBlock() instanceof StoolSupportBlock);
    }

    @Test
    void blockedOrOverlongPushesAreRefused() {
        BlockPos pos = pile(10);
        level.setBlock(new BlockPos(1, 65, 10), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(push(pos));
        assertEquals(FIVE_LAYERS, level.getBlockState(pos));

        BlockPos longPile = pile(20);
        for (int x = 1; x <= 10; x++) level.setBlock(new BlockPos(x, 64, 20), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The stool and ten stones make eleven blocks, inside vanilla's twelve-block push limit,
        // so the refusal comes from the two support cells being counted as well.
        assertFalse(push(longPile));
        assertEquals(FIVE_LAYERS, level.getBlockState(longPile));

        // A lone stone row checks that ordinary pushes still work.
        BlockPos stone = new BlockPos(0, 64, 30);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(stone.offset(-1, 0, 0), Blocks.PISTON.defaultBlockState().setValue(PistonBaseBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        assertTrue(push(stone));
        level.tick();
        level.tick();
        assertTrue(level.getBlockState(stone.offset(1, 0, 0)).is(Blocks.STONE));
    }
}
