// Stand-in for Minecraft's projectile: owner, shooting, gravity and motion, and what it meets on the way.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
    /**
     * Unlike Minecraft, this leaves yaw and pitch unturned toward the new motion.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double spread = 0.0172275 * inaccuracy;
        setDeltaMovement(dir.add(level().getRandom().triangle(0, spread), level().getRandom().triangle(0, spread), level().getRandom().triangle(0, spread)).scale(velocity));
    }
    /**
     * The shooter's own movement is not added here, unlike Minecraft.
     */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + zRot)), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
    }
    /**
     * The owner is never hittable here, while Minecraft allows it once the projectile has left its
     * owner.
     */
    protected boolean canHitEntity(Entity entity) { return entity.isPickable() && entity != owner; }
    protected void onHit(HitResult result) { if (result instanceof BlockHitResult hit) level().getBlockState(hit.getBlockPos()).onProjectileHit(level(), hit, this); }

    /**
     * Hits come from points sampled every 0.05 blocks, not from a ray trace as in Minecraft, and
     * water adds no drag.
     */
    @Override
    public void tick() {
        Vec3 motion = getDeltaMovement();
        int steps = (int) Math.ceil(motion.length() / 0.05);
        Vec3 previous = position();
        for (int i = 1; i <= steps && !isRemoved(); i++) {
            Vec3 point = position().add(motion.scale((double) i / steps));
            HitResult hit = hitAt(previous, point);
            if (hit != null) { setPos(point); onHit(hit); return; }
            previous = point;
        }
        setPos(position().add(motion));
        setDeltaMovement(motion.scale(0.99).add(0, isNoGravity() ? 0 : -0.03, 0));
    }

    private HitResult hitAt(Vec3 previous, Vec3 point) {
        for (Entity entity : level().getEntitiesOfClass(Entity.class, new AABB(point.x, point.y, point.z, point.x, point.y, point.z).inflate(2))) {
            if (entity != this && canHitEntity(entity) && entity.getBoundingBox().inflate(0.3).contains(point)) return new EntityHitResult(entity, point);
        }
        BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
        BlockState state = level().getBlockState(pos);
        VoxelShape shape = state.getCollisionShape(level(), pos);
        if (shape.isEmpty() || !shape.box().move(pos.getX(), pos.getY(), pos.getZ()).contains(point)) return null;
        AABB box = shape.box().move(pos.getX(), pos.getY(), pos.getZ());
        Direction face = previous.x < box.minX() ? Direction.WEST : previous.x >= box.maxX() ? Direction.EAST
                : previous.y < box.minY() ? Direction.DOWN : previous.y >= box.maxY() ? Direction.UP
                : previous.z < box.minZ() ? Direction.NORTH : Direction.SOUTH;
        return new BlockHitResult(point, face, pos, false);
    }
}
