/*
 * Covers stools used as thrown weapons. A survival player's use throws a FlyingStool that explodes
 * where it hits, dispensers fire stools, and a snowball that hits a placed stool sets it off. Each
 * test works in its own z row of the shared static level and finds entities through around. The
 * level's explosion and sound records are read back to check each blast. Config switches turn
 * throwing, explosions, terrain damage and the stone pier on or off and set a cooldown; each is
 * put back at the end so later tests see defaults.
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ThrowingTest extends ServerTest {
    /** A survival player at (0, 65, z) looking east at a stone wall at x = 6. */
    private static ServerPlayer playerFacingWall(int z) {
        // The wall is eight blocks high and five wide, centred on the player's row, so a stool
        // thrown east cannot miss it.
        for (int y = 62; y < 70; y++) for (int dz = -2; dz <= 2; dz++) level.setBlock(new BlockPos(6, y, z + dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = player(0.5, 65, z + 0.5);
        // A yaw of -90 degrees faces east, toward +x.
        player.setYRot(-90.0F);
        return player;
    }

    private static InteractionResult throwFrom(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.use(level, player, InteractionHand.MAIN_HAND);
    }

    private static <T extends Entity> List<T> around(Class<T> type, int z) {
        // The box spans x -10 to 40 and y 0 to 200 but only three cells each way in z, so it sees
        // a single test's row.
        return level.getEntitiesOfClass(type, new AABB(-10, 0, z - 3, 40, 200, z + 3));
    }

    private static void tickUntilNoFlyingStool(int z) {
        // Ticks at most 60 times, stopping early once no stool is left in the row, then fails if
        // one is still flying.
        for (int i = 0; i < 60 && !around(FlyingStool.class, z).isEmpty(); i++) level.tick();
        assertTrue(around(FlyingStool.class, z).isEmpty());
    }

    @Test
    void thrownStoolExplodesAtTheWall() {
        ServerPlayer player = playerFacingWall(0);
        ItemStack stools = new ItemStack(item("white_bandeng"), 3);
        assertEquals(InteractionResult.SUCCESS, throwFrom(player, stools));
        // A throw uses up one stool from the stack.
        assertEquals(2, stools.getCount());
        FlyingStool stool = around(FlyingStool.class, 0).get(0);
        // The stool leaves eastward at more than 1.8 blocks per tick.
        assertTrue(stool.getDeltaMovement().x > 1.8);
        // The list is cleared so that index 0 holds this throw's blast.
        level.explosions.clear();
        tickUntilNoFlyingStool(0);
        Level.Blast blast = level.explosions.get(0);
        assertEquals(1, level.explosions.size());
        assertEquals(4.0F, blast.radius());
        assertFalse(blast.fire());
        assertEquals(Level.ExplosionInteraction.TNT, blast.interaction());
        // The blast is within 0.35 of x = 6, the wall's west face.
        assertEquals(6.0, blast.position().x, 0.35);

        run("valtatia config set explosionDestroysTerrain false");
        throwFrom(player, stools);
        tickUntilNoFlyingStool(0);
        // The list is not cleared in between, so index 1 holds the second blast, and with terrain
        // damage off it uses NONE instead of TNT.
        assertEquals(Level.ExplosionInteraction.NONE, level.explosions.get(1).interaction());
        run("valtatia config set explosionDestroysTerrain true");
    }

    @Test
    void dispenserFiresStoolsOrSpitsThemOut() {
        BlockPos pos = new BlockPos(0, 100, 30);
        level.setBlock(pos, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
        ItemStack stools = new ItemStack(item("red_bandeng"), 5);
        DispenserBlock.dispenseFrom(level, pos, stools);
        assertEquals(4, stools.getCount());
        FlyingStool stool = around(FlyingStool.class, 30).get(0);
        // 1.2 is the dispenser's centre x of 0.5 plus 0.7 along its east facing.
        assertEquals(1.2, stool.getX(), 1.0E-9);
        assertTrue(stool.getDeltaMovement().x > 1.8);
        // The stool is discarded so the emptiness checks below see only stools from later
        // dispenses.
        stool.discard();

        run("valtatia config set allowThrowing false");
        DispenserBlock.dispenseFrom(level, pos, stools);
        // With throwing off the dispenser still takes a stool but spits it out as an item.
        assertEquals(3, stools.getCount());
        assertTrue(around(FlyingStool.class, 30).isEmpty());
        assertTrue(around(ItemEntity.class, 30).get(0).getItem().is(item("red_bandeng")));
        run("valtatia config set allowThrowing true");

        run("valtatia config set disableStonePier true");
        ItemStack pier = new ItemStack(item("shidunzi"), 2);
        DispenserBlock.dispenseFrom(level, pos, pier);
        // A disabled pier is neither fired nor taken from the stack.
        assertEquals(2, pier.getCount());
        assertTrue(around(FlyingStool.class, 30).isEmpty());
        run("valtatia config set disableStonePier false");
    }

    @Test
    void withoutExplosionsStoolsArePlacedOrDropped() {
        run("valtatia config set allowExplosions false");
        level.explosions.clear();
        ServerPlayer player = playerFacingWall(60);
        throwFrom(player, new ItemStack(item("white_bandeng"), 1));
        tickUntilNoFlyingStool(60);
        // With explosions off the stool is placed where it stopped: the cell just west of the
        // wall, at the height of the player's eyes, 65 + 1.62.
        assertEquals(block("white_bandeng"), level.getBlockState(new BlockPos(5, 66, 60)));

        ServerPlayer chairThrower = playerFacingWall(70);
        throwFrom(chairThrower, new ItemStack(item("white_vergil_chair"), 1));
        tickUntilNoFlyingStool(70);
        // A thrown chair faces west, back toward the thrower, the same facing a chair placed by
        // hand from this player gets.
        assertEquals(Direction.WEST, level.getBlockState(new BlockPos(5, 66, 70)).getValue(FaceStoolBlock.FACING));
        ItemStack chair = new ItemStack(item("red_vergil_chair"));
        chairThrower.setItemInHand(InteractionHand.MAIN_HAND, chair);
        chair.useOn(new UseOnContext(chairThrower, InteractionHand.MAIN_HAND, hit(new BlockPos(2, 64, 70))));
        assertEquals(Direction.WEST, level.getBlockState(new BlockPos(2, 64, 70)).getValue(FaceStoolBlock.FACING));

        ServerPlayer zombieThrower = playerFacingWall(80);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        // The zombie stands between the thrower and the wall, so the stool hits it and falls as a
        // single item instead of being placed, with no blast.
        zombie.setPos(3.5, 65, 80.5);
        level.addFreshEntity(zombie);
        throwFrom(zombieThrower, new ItemStack(item("white_bandeng"), 1));
        tickUntilNoFlyingStool(80);
        List<ItemEntity> drops = around(ItemEntity.class, 80);
        assertEquals(1, drops.size());
        assertEquals(1, drops.get(0).getItem().getCount());
        assertEquals(0, level.explosions.size());
        run("valtatia config set allowExplosions true");
    }

    @Test
    void stoolsMeetingInTheAirMakeOneBlast() {
        // The two stools start six blocks apart at y 150, far from any block, and move toward each
        // other at one block per tick.
        FlyingStool east = new FlyingStool(level, 10.5, 150, 90.5, new ItemStack(item("white_bandeng")), 4.0F);
        FlyingStool west = new FlyingStool(level, 16.5, 150, 90.5, new ItemStack(item("white_bandeng")), 4.0F);
        east.setDeltaMovement(new Vec3(1, 0, 0));
        west.setDeltaMovement(new Vec3(-1, 0, 0));
        level.addFreshEntity(east);
        level.addFreshEntity(west);
        int before = level.explosions.size();
        tickUntilNoFlyingStool(90);
        // The meeting makes one explosion, not one per stool.
        assertEquals(before + 1, level.explosions.size());
    }

    @Test
    void projectilesSetOffStools() {
        BlockPos bandeng = new BlockPos(0, 64, 100);
        BlockPos pier = new BlockPos(4, 64, 100);
        level.setBlock(bandeng, block("blue_bandeng"), Block.UPDATE_ALL);
        level.setBlock(pier, block("shidunzi"), Block.UPDATE_ALL);
        level.explosions.clear();
        level.sounds.clear();
        snowballOnto(bandeng);
        assertEquals(4.0F, level.explosions.get(0).radius());
        // Compared as strings, the blast sits at the centre of the hit stool's block.
        assertEquals(Vec3.atCenterOf(bandeng).toString(), level.explosions.get(0).position().toString());
        snowballOnto(pier);
        // The stone pier blows up much harder, with radius 75, and the last sound played is a low
        // anvil sound.
        assertEquals(75.0F, level.explosions.get(1).radius());
        assertEquals(SoundEvents.ANVIL_PLACE, level.sounds.get(level.sounds.size() - 1).sound());
        assertTrue(level.sounds.get(level.sounds.size() - 1).pitch() < 0.7F);

        run("valtatia config set explosionDestroysTerrain false");
        run("valtatia config set preserveHitStoolWhenTerrainDamageDisabled true");
        // With terrain damage off, preserveHitStoolWhenTerrainDamageDisabled keeps the hit stool;
        // with that flag off, the stool is removed anyway.
        snowballOnto(bandeng);
        assertFalse(level.getBlockState(bandeng).isAir());
        run("valtatia config set preserveHitStoolWhenTerrainDamageDisabled false");
        snowballOnto(bandeng);
        assertTrue(level.getBlockState(bandeng).isAir());
        run("valtatia config set explosionDestroysTerrain true");
    }

    private static void snowballOnto(BlockPos pos) {
        Snowball snowball = EntityType.SNOWBALL.create(level);
        // The snowball starts 1.5 blocks west of the block at its mid-height and flies east at one
        // block per tick.
        snowball.setPos(pos.getX() - 1.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        snowball.setDeltaMovement(new Vec3(1, 0, 0));
        level.addFreshEntity(snowball);
        // Ticks at most 10 times, stopping once the snowball is gone.
        for (int i = 0; i < 10 && !snowball.isRemoved(); i++) level.tick();
    }

    @Test
    void throwingCanBeRefused() {
        ServerPlayer player = player(0.5, 65, 120.5);
        ItemStack stools = new ItemStack(item("white_bandeng"), 5);
        run("valtatia config set allowThrowing false");
        // A refused throw returns PASS and leaves the stack whole.
        assertEquals(InteractionResult.PASS, throwFrom(player, stools));
        assertEquals(5, stools.getCount());
        run("valtatia config set allowThrowing true");

        run("valtatia config set throwCooldownTicks 40");
        throwFrom(player, stools);
        // During the 40-tick cooldown a second throw is refused; after 40 ticks a throw succeeds
        // again.
        assertEquals(InteractionResult.PASS, throwFrom(player, stools));
        assertEquals(4, stools.getCount());
        for (int i = 0; i < 40; i++) level.tick();
        assertEquals(InteractionResult.SUCCESS, throwFrom(player, stools));
        run("valtatia config set throwCooldownTicks 0");

        run("valtatia config set disableStonePier true");
        ItemStack pier = new ItemStack(item("shidunzi"), 1);
        // A disabled pier returns FAIL rather than PASS and is not used up.
        assertEquals(InteractionResult.FAIL, throwFrom(player, pier));
        assertEquals(1, pier.getCount());
        run("valtatia config set disableStonePier false");
    }
}
