/*
 * Checks how a stool pile grows when more stools of the same kind are used on it, what it drops
 * when broken, and how config changes those drops. Using a matching stool on the base or its
 * support cell raises the STACKS count kept by both cells. That adds a second support cell at four
 * layers and lifts any seated rider. Growth needs free space above and a matching colour, and
 * costs nothing in creative. Drops are random, so they are sampled many times.
 */
package com.valtatia.valtatia.stool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtatia.valtatia.ServerTest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class StackingTest extends ServerTest {
    private static int shapeHeight(BlockPos pos) {
        // Gives the top of the block's shape in sixteenths, rounded; a full block gives 16.
        return (int) Math.round(level.getBlockState(pos).getShape(level, pos).max(Direction.Axis.Y) * 16);
    }

    private static void use(ServerPlayer player, ItemStack stack, BlockPos pos) {
        // Puts the stack in the main hand and uses it on pos, so any stool the block takes comes
        // out of this same stack.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit(pos));
    }

    @Test
    void stackingGrowsThePileAndItsSupports() {
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, block("white_bandeng"), Block.UPDATE_ALL);
        ServerPlayer rider = player(0.5, 64, 2.5);
        level.getBlockState(pos).useWithoutItem(level, rider, hit(pos));
        ServerPlayer player = player(0.5, 64, 3.5);
        ItemStack stools = new ItemStack(item("white_bandeng"), 10);
        for (int layers = 2; layers <= 8; layers++) {
            // Even layer counts click the base and odd ones the support cell above, so both places
            // to click are covered.
            use(player, stools, layers % 2 == 0 ? pos : pos.above());
            assertEquals(layers, level.getBlockState(pos).getValue(StackableStoolBlock.STACKS));
            assertEquals(layers, level.getBlockState(pos.above()).getValue(StoolSupportBlock.STACKS));
            assertEquals(layers >= 4, level.getBlockState(pos.above(2)).getBlock() instanceof StoolSupportBlock);
            // The seat sits 27/16 up for one layer plus 2/16 for each extra layer; at 8 layers
            // that is 64 + 41/16 = 66.5625.
            assertEquals(64 + (27 + (layers - 1) * 2) / 16.0, rider.getVehicle().getY());
        }
        // Seven layers were added from ten stools, leaving three.
        assertEquals(3, stools.getCount());
        assertEquals(16, shapeHeight(pos.above()));
        // At 8 layers the pile is 41/16 tall: 16 in the base cell, 16 in the first support cell
        // and 9 in the second.
        assertEquals(9, shapeHeight(pos.above(2)));

        // The pile does not reach nine layers: a ninth click leaves the cell above the base
        // reporting one layer, with a one-layer support above it and air beyond.
        use(player, stools, pos);
        assertEquals(1, level.getBlockState(pos.above()).getValue(StackableStoolBlock.STACKS));
        assertEquals(1, level.getBlockState(pos.above(2)).getValue(StoolSupportBlock.STACKS));
        assertTrue(level.getBlockState(pos.above(3)).isAir());

        // Breaking a support cell on its own leaves a support there while its stool stays below.
        level.destroyBlock(pos.above(2), false);
        assertTrue(level.getBlockState(pos.above(2)).getBlock() instanceof StoolSupportBlock);

        level.destroyBlock(pos, true);
        // Breaking the base clears the whole column, and any items that fall there must all be
        // bread.
        for (int y = 0; y < 4; y++) assertTrue(level.getBlockState(pos.above(y)).isAir());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(0, 3, 0)).stream()
                .allMatch(drop -> drop.getItem().is(Items.BREAD)));
    }

    @Test
    void stackingIsRefusedOrFree() {
        BlockPos pos = new BlockPos(5, 64, 0);
        BlockState three = block("white_bandeng").setValue(StackableStoolBlock.STACKS, 3);
        level.setBlock(pos, three, Block.UPDATE_ALL);
        // Stone two cells up blocks the fourth layer, which would need that cell for its second
        // support.
        level.setBlock(pos.above(2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = player(5.5, 64, 3.5);
        ItemStack stools = new ItemStack(item("white_bandeng"), 2);
        use(player, stools, pos);
        // The refused use changes neither the pile nor the stack.
        assertEquals(three, level.getBlockState(pos));
        assertEquals(2, stools.getCount());

        level.setBlock(pos.above(2), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        player.setGameMode(GameType.CREATIVE);
        // In creative the pile grows without using up a stool.
        use(player, stools, pos);
        assertEquals(4, level.getBlockState(pos).getValue(StackableStoolBlock.STACKS));
        assertEquals(2, stools.getCount());

        // A different colour does not stack, so the click seats the player instead.
        use(player, new ItemStack(item("red_bandeng")), pos);
        assertEquals(4, level.getBlockState(pos).getValue(StackableStoolBlock.STACKS));
        assertTrue(player.getVehicle() instanceof SeatEntity);
    }

    @Test
    void dropsFollowLayersAndConfig() {
        LootParams.Builder loot = new LootParams.Builder(level);
        BlockState three = block("white_bandeng").setValue(StackableStoolBlock.STACKS, 3);
        int total = 0;
        for (int i = 0; i < 400; i++) {
            // Each draw of a three-layer pile must give at most 18 items.
            int count = count(three.getDrops(loot));
            assertTrue(count <= 18);
            total += count;
        }
        // Over 400 draws the mean should be 60% of that maximum, 10.8, give or take 0.6.
        assertEquals(0.6 * 18, total / 400.0, 0.6);
        for (int i = 0; i < 50; i++) {
            assertTrue(count(block("shidunzi").getDrops(loot)) <= 32);
            assertTrue(count(block("white_vergil_chair").getDrops(loot)) <= 7);
        }
        // foodDropMultiplier 0 empties the stool's drops, and disabling the stone pier empties the
        // pier's drops too.
        run("valtatia config set foodDropMultiplier 0");
        assertTrue(three.getDrops(loot).isEmpty());
        run("valtatia config set foodDropMultiplier 1");
        run("valtatia config set disableStonePier true");
        assertTrue(block("shidunzi").getDrops(loot).isEmpty());
        run("valtatia config set disableStonePier false");

        // A plain block drops what its loot table names; a block without one drops nothing.
        BlockPos rabbit = new BlockPos(20, 64, 0);
        BlockPos stone = new BlockPos(20, 64, 10);
        level.setBlock(rabbit, block("rabbit_block"), Block.UPDATE_ALL);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.destroyBlock(rabbit, true);
        level.destroyBlock(stone, true);
        // The box reaches ten cells each way along z, so it covers both the rabbit block and the
        // stone.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(rabbit).inflate(0, 0, 10));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(item("rabbit_block")) && drops.get(0).getItem().getCount() == 1);
    }

    private static int count(List<ItemStack> drops) {
        // Sums the item counts across all stacks rather than counting the stacks.
        return drops.stream().mapToInt(ItemStack::getCount).sum();
    }
}
