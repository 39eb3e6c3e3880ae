/*
 * Exercises sitting on stools and chairs. Using a stool or its support cell spawns a SeatEntity
 * for the user to ride, and the seat height depends on the block. The seat goes away once it is
 * empty or the stool is broken. The valtatia config command changes seat sinking and the stone
 * pier, and each setting is put back so later tests on the shared level see defaults. Mobs that
 * reach the seat height are seated with no click.
 */
package com.valtatia.valtatia.stool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtatia.valtatia.ServerTest;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SittingTest extends ServerTest {
    private static BlockPos place(String path, int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        level.setBlock(pos, block(path), Block.UPDATE_ALL);
        return pos;
    }

    private static int seatsAround(BlockPos pos) {
        // Counts seats in the block's cell and three cells above and below it, which takes in any
        // support cells.
        return level.getEntitiesOfClass(SeatEntity.class, new AABB(pos).inflate(0, 3, 0)).size();
    }

    @Test
    void playerSitsOnStoolAndSupportCell() {
        BlockPos pos = place("red_bandeng", 0);
        ServerPlayer player = player(0.5, 64, 2.5);
        assertEquals(InteractionResult.SUCCESS, level.getBlockState(pos).useWithoutItem(level, player, hit(pos)));
        SeatEntity seat = (SeatEntity) player.getVehicle();
        assertEquals(0.5, seat.getX());
        // A one-layer bandeng seats the rider at 64 + 27/16 = 65.6875, centred on the block.
        assertEquals(65.6875, seat.getY());
        assertEquals(0.5, seat.getZ());

        player.stopRiding();
        // Dismounting leaves the player at least 1/32 above the seat height.
        assertTrue(player.getY() >= 65.6875 + 0.03125);
        level.tick();
        assertTrue(seat.isRemoved());

        ItemStack bread = new ItemStack(net.minecraft.world.item.Items.BREAD);
        // Bread is not a stool, so using it on the support cell seats the player on the stool
        // below at the same height.
        level.getBlockState(pos.above()).useItemOn(bread, level, player, InteractionHand.MAIN_HAND, hit(pos.above()));
        assertEquals(65.6875, player.getVehicle().getY());
        level.destroyBlock(pos, false);
        assertFalse(player.isPassenger());
        assertEquals(0, seatsAround(pos));
    }

    @Test
    void seatRules() {
        BlockPos pos = place("white_bandeng", 3);
        ServerPlayer first = player(3.5, 64, 2.5);
        ServerPlayer second = player(3.5, 64, 2.5);
        level.getBlockState(pos).useWithoutItem(level, first, hit(pos));
        level.getBlockState(pos).useWithoutItem(level, second, hit(pos));
        // A seat holds one rider, so the second click leaves the second player standing.
        assertNull(second.getVehicle());

        double unsunk = first.getY();
        run("valtatia config set seatSink 0.25");
        level.tick();
        // seatSink lowers the seated rider by its value, and the change shows after one tick.
        assertEquals(unsunk - 0.25, first.getY(), 1.0E-9);
        run("valtatia config set seatSink 0");

        ServerPlayer sneaking = player(6.5, 64, 2.5);
        sneaking.setShiftKeyDown(true);
        BlockPos chair = place("white_vergil_chair", 6);
        // A sneaking player gets PASS and no seat is spawned.
        assertEquals(InteractionResult.PASS, level.getBlockState(chair).useWithoutItem(level, sneaking, hit(chair)));
        assertEquals(0, seatsAround(chair));
        sneaking.setShiftKeyDown(false);
        level.getBlockState(chair).useWithoutItem(level, sneaking, hit(chair));
        // The vergil chair seats lower, at 64.5, and the stone pier further down seats at 65.0.
        assertEquals(64.5, sneaking.getVehicle().getY());

        BlockPos pier = place("shidunzi", 9);
        ServerPlayer pierSitter = player(9.5, 64, 2.5);
        run("valtatia config set disableStonePier true");
        // With the pier disabled, using it returns FAIL rather than PASS and seats nobody.
        assertEquals(InteractionResult.FAIL, level.getBlockState(pier).useWithoutItem(level, pierSitter, hit(pier)));
        assertNull(pierSitter.getVehicle());
        run("valtatia config set disableStonePier false");
        level.getBlockState(pier).useWithoutItem(level, pierSitter, hit(pier));
        assertEquals(65.0, pierSitter.getVehicle().getY());
    }

    @Test
    void mobsAreSeatedOrLiftedWhenTheyStepIn() {
        BlockPos pos = place("green_bandeng", 12);
        Zombie sitter = EntityType.ZOMBIE.create(level);
        sitter.setPos(12.5, 65.6875, 0.5);
        level.addFreshEntity(sitter);
        level.tick();
        assertTrue(sitter.getVehicle() instanceof SeatEntity);

        // The first zombie is removed and a tick passes so its empty seat goes too, leaving the
        // spot free for the climber.
        sitter.discard();
        level.tick();
        Zombie climber = EntityType.ZOMBIE.create(level);
        climber.setPos(12.5, 65.0, 0.5);
        level.addFreshEntity(climber);
        level.tick();
        // A mob that enters the stool is first lifted to 65.6885, 0.001 above the 65.6875 seat
        // height, and is seated only on the next tick.
        assertEquals(65.6885, climber.getY(), 1.0E-9);
        assertFalse(climber.isPassenger());
        level.tick();
        assertTrue(climber.getVehicle() instanceof SeatEntity);
    }
}
