/*
 * A thrown projectile that carries a block item and settles its landing on the server. With
 * explosions enabled, every hit detonates at the hit point with this stool's strength, after
 * possibly removing a struck stool block or discarding a struck flying stool. With explosions
 * disabled, a block hit tries to place the carried block beside the struck face, and any other hit
 * drops it as an item. The rotation members hold a display orientation, which must be initialised
 * before it is advanced.
 */
package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FlyingStool extends ThrowableItemProjectile {
    /**
     * The type-only constructor keeps this default of 4, and the other two constructors set it
     * from their argument.
     */
    private float explosionStrength = 4.0f;
    /**
     * Null until initializeRotation runs, so advanceAndGetRotation needs that call first.
     */
    private Quaternionf rotation;
    private boolean rotationInitialized;
    public FlyingStool(EntityType<? extends FlyingStool> type, Level level) {
        super(type, level);
    }

    public FlyingStool(Level level, LivingEntity owner, ItemStack stack, float explosionStrength) {
        super(ValtaTia.FLYING_STOOL.get(), owner, level, stack);
        this.explosionStrength = explosionStrength;
    }

    public FlyingStool(Level level, double x, double y, double z, ItemStack stack, float explosionStrength) {
        super(ValtaTia.FLYING_STOOL.get(), x, y, z, level, stack);
        this.explosionStrength = explosionStrength;
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);

        // The client does only the base hit handling; placing, dropping and exploding happen on
        // the server.
        if (level().isClientSide()) {
            return;
        }

        if (ExplosionHelper.isEnabled()) {
            if (result instanceof BlockHitResult blockHit) {
                ModConfig config = ModConfig.get();
                // With terrain damage off, the blast would leave a struck stool block standing, so
                // that block is removed first unless the config asks to keep it.
                if (!config.explosionDestroysTerrain
                        && !config.preserveHitStoolWhenTerrainDamageDisabled
                        && level().getBlockState(blockHit.getBlockPos()).getBlock() instanceof StoolBlock) {
                    level().removeBlock(blockHit.getBlockPos(), false);
                }
            } else if (result instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof FlyingStool otherStool) {
                // A struck flying stool is removed without an explosion or drop of its own, so
                // only this stool's blast happens.
                otherStool.discard();
            }
            ExplosionHelper.explode(level(), this, result.getLocation(), explosionStrength);
        } else {
            // A hit that is not a block hit drops this stool's item. A struck flying stool drops
            // its item too, so two colliding stools leave two items.
            if (!(result instanceof BlockHitResult blockHit)) {
                if (result instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof FlyingStool otherStool) {
                    otherStool.dropAndDiscard();
                }
                dropAndDiscard();
                return;
            }
            placeOrDrop(blockHit);
        }
        // Reached after an explosion or after placeOrDrop, which may already have discarded this
        // stool while dropping its item.
        discard();
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Other flying stools can be hit even where the base check would reject them; the owner
        // never can.
        return entity != this.getOwner() && (entity instanceof FlyingStool || super.canHitEntity(entity));
    }

    /** Places the carried block where the projectile stopped, or drops it as a single item if it cannot. */
    private void placeOrDrop(BlockHitResult hit) {
        ItemStack projectileItem = getItem().copyWithCount(1);
        if (!(projectileItem.getItem() instanceof BlockItem blockItem)) {
            dropAndDiscard();
            return;
        }
        // The block goes into the cell next to the struck face. For example, hitting the top of a
        // block at y=64 targets y=65.
        BlockPos target = hit.getBlockPos().relative(hit.getDirection());
        BlockState state = blockItem.getBlock().defaultBlockState();
        if (state.getBlock() instanceof FaceStoolBlock) {
            // A face stool faces back the way it came. For example, if it moves mostly along +X,
            // the nearest direction is EAST and the stool faces WEST.
            Direction facing = Direction.getApproximateNearest(this.getDeltaMovement()).getOpposite();
            state = state.setValue(FaceStoolBlock.FACING, facing);
        }
        // Because of short-circuiting, setBlock runs only once the cell is replaceable, the state
        // can survive there and nothing obstructs it. Any failure, including setBlock returning
        // false, drops the item instead.
        if (!level().getBlockState(target).canBeReplaced()
                || !state.canSurvive(level(), target)
                || !level().isUnobstructed(state, target, CollisionContext.empty())
                || !level().setBlock(target, state, Block.UPDATE_ALL)) {
            dropAndDiscard();
        }
    }

    private void dropAndDiscard() {
        // Only one item is dropped, whatever count the carried stack holds.
        ItemStack stack = getItem().copyWithCount(1);
        level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), stack));
        discard();
    }

    @Override
    protected Item getDefaultItem() {
        // The item the projectile falls back to for its item data is the "white" entry of the
        // stool-item map.
        return ValtaTia.STOOL_ITEMS.get("white").get();
    }

    public boolean isRotationInitialized() {
        return this.rotationInitialized;
    }

    public void initializeRotation(Quaternionf cameraOrientation, Entity localPlayer) {
        // The local thrower's own stool, or one with almost no velocity, copies the camera
        // orientation.
        if (this.getOwner() == localPlayer || this.getDeltaMovement().lengthSqr() <= 1.0E-8) {
            this.rotation = new Quaternionf(cameraOrientation);
        } else {
            // Turn to the horizontal heading first, then pitch towards the actual velocity
            Vector3f forward = new Vector3f(0.0f, 0.0f, 1.0f);
            Vector3f velocity = this.getDeltaMovement().toVector3f();
            Vector3f horizontal = new Vector3f(velocity.x, 0.0f, velocity.z);
            if (horizontal.lengthSquared() > 1.0E-8f) {
                // rotateTo post-multiplies, so forward-to-horizontal applies first and
                // horizontal-to-velocity second. For example, velocity (1,1,0) yaws +Z to +X and
                // then pitches up 45 degrees.
                this.rotation = new Quaternionf().rotateTo(horizontal, velocity).rotateTo(forward, horizontal);
            } else {
                // For a straight up or down velocity there is no horizontal heading, so a single
                // rotation from +Z is used.
                this.rotation = new Quaternionf().rotateTo(forward, velocity);
            }
        }
        this.rotationInitialized = true;
    }

    public Quaternionf advanceAndGetRotation() {
        // Each call adds a further 0.2 radians about the stool's local X axis, so the spin rate
        // follows how often this is called.
        this.rotation.rotateX(-0.2f);
        return this.rotation;
    }
}
