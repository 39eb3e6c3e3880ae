/*
 * Provides the shared seat behaviour for stool-like blocks: a click sits the player, entities
 * inside are lifted onto the seat or, if mobs, seated, breaking drops a configurable amount of
 * food, and other projectiles detonate it. Where the seat goes is decided through two overridable
 * hooks: seatAnchor picks the cell and effectiveSeatHeight the height in sixteenths, while
 * dropUnits scales drops. A config flag disables the stone pier variant, which then refuses
 * clicks, drops nothing and ignores projectiles. Seat entities are handled by SeatEntity, which
 * these methods call.
 */
package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.config.ModConfig;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StoolBlock extends Block {
    /**
     * Blast strength used when a projectile hits this block, also handed to dispensed flying
     * stools.
     */
    protected final float explosionStrength;
    /**
     * Block height in pixels (1/16 block); fixes the plain outline and is the base of the
     * stackable one.
     */
    protected final int height;
    /**
     * Seat surface in pixels above the anchor's floor, e.g. 8 puts the seat half a block up.
     */
    protected final int seatHeight;
    private final DropKind dropKind;
    private final VoxelShape shape;

    public StoolBlock(BlockBehaviour.Properties properties, float explosionStrength, int height, int seatHeight, DropKind dropKind) {
        super(properties);
        this.explosionStrength = explosionStrength;
        this.height = height;
        this.seatHeight = seatHeight;
        this.dropKind = dropKind;
        // Built once since the plain stool's outline never depends on state.
        this.shape = Block.box(0.0, 0.0, 0.0, 16.0, height, 16.0);
    }

    public float explosionStrength() {
        return this.explosionStrength;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.shape;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Reads the world rather than the state, so collision vanishes while a piston is moving
        // the block.
        if (level.getBlockState(pos).getBlock() == Blocks.MOVING_PISTON) return Shapes.empty();
        return this.getShape(state, level, pos, context);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        this.handleEntityTouch(level, pos, entity);
    }

    /** 实体位于凳面所在格内时：稍低于凳面的活体被抬到凳面上，处在凳面高度的怪物直接坐下。 */
    public void handleEntityTouch(Level level, BlockPos pos, Entity entity) {
        // Riders and vehicles are skipped, so an already seated mob is not lifted or re-seated on
        // each tick it stays inside.
        if (level.isClientSide() || entity.isPassenger() || entity.isVehicle()) return;
        BlockPos anchor = this.seatAnchor(level, pos);
        BlockState top = level.getBlockState(anchor);
        // The seat height comes from the anchor's own block, which may be a different stool type
        // from this one.
        if (!(top.getBlock() instanceof StoolBlock topBlock)) return;
        int seatHeight = topBlock.effectiveSeatHeight(level, anchor, top);
        double seatTop = anchor.getY() + seatHeight / 16.0;
        double x = entity.getX();
        double z = entity.getZ();
        // x and z must lie inside the anchor's cell, half-open on the far edges.
        if (x < anchor.getX() || x >= anchor.getX() + 1 || z < anchor.getZ() || z >= anchor.getZ() + 1) return;
        double y = entity.getY();
        if (y > seatTop + 1.0) return;  // 离凳面太高，不坐
        // Example: anchor y 64 and seatHeight 8 give seatTop 64.5; a mob at 64.1 is teleported to
        // 64.501, at 64.4 it is seated, and above 65.5 nothing happens.
        if (y < seatTop - 0.2) {
            // 稍低于凳面：抬到凳面上；低于方块底部则不处理。
            if (y >= anchor.getY() - 0.2 && entity instanceof LivingEntity)
                entity.teleportTo(x, seatTop + 0.001, z);
            return;
        }
        // Players and other non-mob entities in this band are left alone.
        if (entity instanceof Mob mob) SeatEntity.sitMob(level, anchor, mob, seatHeight);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // A disabled stone pier refuses the click outright.
        if (this.isDisabledStonePier()) return InteractionResult.FAIL;
        // Sneak-use passes so the held item can be used against the stool instead.
        if (player.isSecondaryUseActive()) return InteractionResult.PASS;
        this.sit(level, state, pos, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (this.isDisabledStonePier()) return InteractionResult.FAIL;
        if (player.isSecondaryUseActive()) return InteractionResult.PASS;
        this.sit(level, state, pos, player);
        return InteractionResult.SUCCESS;
    }

    /** 让玩家坐到堆叠顶(anchor)的座位上。 */
    private void sit(Level level, BlockState state, BlockPos pos, Player player) {
        BlockPos anchor = this.seatAnchor(level, pos);
        // The anchor's current state is passed, so for a stack the top stool's layer count sets
        // the seat height.
        SeatEntity.sit(level, anchor, player, this.effectiveSeatHeight(level, anchor, level.getBlockState(anchor)));
    }

    /** 默认锚点即方块本身；堆叠凳覆盖为向上攀爬到堆顶。 */
    protected BlockPos seatAnchor(Level level, BlockPos pos) {
        return pos;
    }

    /** 该锚点当前实际 seatY（1/16格）。默认恒为静态 seatHeight；堆叠凳覆盖为按当前层数动态算（每层增 2/16）。 */
    protected int effectiveSeatHeight(Level level, BlockPos anchor, BlockState state) {
        return this.seatHeight;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // Seats resting on a broken stool are dislodged; piston moves leave them alone.
        if (!movedByPiston) SeatEntity.dislodgeSeatsOn(level, pos);
    }

    /**
     * Food item and base roll count per drop unit; each roll later has a 60% chance to yield one
     * item.
     */
    public enum DropKind {
        BREAD_STOOL(Items.BREAD, 6),
        BREAD_PIER(Items.BREAD, 32),
        BEEF_CHAIR(Items.BEEF, 7);

        private final Item item;
        private final int rolls;

        DropKind(Item item, int rolls) {
            this.item = item;
            this.rolls = rolls;
        }
    }

    /**
     * 掉落 dropKind.item：有效 rolls = dropKind.rolls × dropUnits × foodDropMultiplier；
     * 整数部分每次 roll 有 60% 概率掉 1 个；小数部分再走一次概率 roll（例 0.5 ≈ 50%）。
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        if (this.isDisabledStonePier()) return Collections.emptyList();
        double multiplier = ModConfig.get().foodDropMultiplier;
        // 0 或负数 = 不掉落
        if (multiplier <= 0) return Collections.emptyList();
        // Example: BREAD_STOOL with three layers and multiplier 1.25 gives 6 × 3 × 1.25 = 22.5, so
        // 22 rolls, or 23 half the time.
        double scaledRolls = this.dropKind.rolls * this.dropUnits(state) * multiplier;
        int whole = (int) Math.floor(scaledRolls);
        // A fresh RandomSource per call, independent of the random in the loot parameters.
        RandomSource random = RandomSource.create();
        // 小数部分再走一次概率 roll，使结果期望 = scaledRolls（例 0.5 ~ 50% 多一掷）。
        if (random.nextDouble() < scaledRolls - whole) whole++;
        int count = 0;
        // Expected count is 0.6 × scaledRolls, e.g. 13.5 items for 22.5 rolls, all in a single
        // stack.
        for (int i = 0; i < whole; i++) {
            if (random.nextFloat() < 0.6F) {
                count++;
            }
        }
        // An empty list rather than a zero-count stack.
        if (count == 0) return Collections.emptyList();
        return List.of(new ItemStack(this.dropKind.item, count));
    }

    /** 基础掉落份数倍增（默认 1）。堆叠凳覆盖：units = stacks。 */
    protected int dropUnits(BlockState state) {
        return 1;
    }

    public boolean isDisabledStonePier() {
        // Reads the item registered under this key; a missing entry would fail here before the
        // null check.
        ThrowableStoolItem stonePier = ValtaTia.STOOL_ITEMS.get("shidunzi").get();
        // True only with the config flag on and this block matching the block of the item
        // registered under that key.
        return ModConfig.get().disableStonePier && stonePier != null && stonePier.getBlock() == this;
    }

    /**
     * 被飞行椅以外的投射物击中时引爆。爆炸不破坏地形且未配置保留被击中的椅子时，先移除本方块。
     */
    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (this.isDisabledStonePier()) return;
        // Flying stools are exempt, so a thrown stool striking one does not set it off.
        if (projectile instanceof FlyingStool) return;
        // A global toggle can turn all projectile detonation off.
        if (!ExplosionHelper.isEnabled()) return;
        ModConfig config = ModConfig.get();
        if (!config.explosionDestroysTerrain && !config.preserveHitStoolWhenTerrainDamageDisabled) {
            // removeBlock leaves no drops.
            level.removeBlock(hit.getBlockPos(), false);
        }
        // The blast is centred on the hit block, with the projectile passed along as its source.
        ExplosionHelper.explode(level, projectile, Vec3.atCenterOf(hit.getBlockPos()), this.explosionStrength);
    }
}
