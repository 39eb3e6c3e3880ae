/*
 * Checks that Create's block-movement rules treat a stool and the support cell above it as one
 * unit. A three-layer white bandeng is placed on the shared level. The movement and attachment
 * checks are then asked about the stool, its support cell and a plain stone for comparison.
 */
package com.valtatia.valtatia.integration;

import static com.simibubi.create.api.contraption.BlockMovementChecks.CheckResult.PASS;
import static com.simibubi.create.api.contraption.BlockMovementChecks.CheckResult.SUCCESS;
import static com.simibubi.create.api.contraption.BlockMovementChecks.isBlockAttachedTowards;
import static com.simibubi.create.api.contraption.BlockMovementChecks.isMovementAllowed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtatia.valtatia.ServerTest;
import com.valtatia.valtatia.stool.StackableStoolBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class ContraptionChecksTest extends ServerTest {
    @Test
    void createMovesStoolColumnsWhole() {
        BlockPos pos = new BlockPos(0, 64, 0), top = pos.above();
        level.setBlock(pos, block("white_bandeng").setValue(StackableStoolBlock.STACKS, 3), Block.UPDATE_ALL);
        // Both states are read back after placing, so support is whatever block the stool put in
        // the cell above it.
        BlockState bandeng = level.getBlockState(pos), support = level.getBlockState(top);
        assertEquals(SUCCESS, isMovementAllowed(support, level, top));
        // PASS means the mod gives no answer for an ordinary block and leaves the decision to
        // Create's other rules.
        assertEquals(PASS, isMovementAllowed(Blocks.STONE.defaultBlockState(), level, pos.below()));
        // Attachment holds along the column, from the stool up to its support cell and from that
        // cell back down, but not sideways to the north.
        assertEquals(SUCCESS, isBlockAttachedTowards(bandeng, level, pos, Direction.UP));
        assertEquals(PASS, isBlockAttachedTowards(bandeng, level, pos, Direction.NORTH));
        assertEquals(SUCCESS, isBlockAttachedTowards(support, level, top, Direction.DOWN));
    }
}
