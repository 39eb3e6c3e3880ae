// Stand-in for Minecraft's entity: position, motion, riding, removal, and the block cells it stands in.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private final List<Entity> passengers = new ArrayList<>();
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed, noGravity, shiftKeyDown;
    private Entity vehicle;
    protected boolean noPhysics;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public final void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public AABB getBoundingBox() { double r = type.width() / 2; return new AABB(x - r, y, z - r, x + r, y + type.height(), z + r); }
    public boolean isPickable() { return false; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; passengers.forEach(p -> p.vehicle = null); List<Entity> riders = List.copyOf(passengers); passengers.clear(); riders.forEach(p -> p.dismountFrom(this)); stopRiding(); }

    /**
     * Only block-inside callbacks run here; the stored delta movement and gravity never move the
     * entity.
     */
    public void tick() {
        AABB box = getBoundingBox().inflate(-1.0E-7);
        BlockPos min = BlockPos.containing(box.minX(), box.minY(), box.minZ()), max = BlockPos.containing(box.maxX(), box.maxY(), box.maxZ());
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) if (!removed) level.getBlockState(pos).entityInside(level, pos, this);
    }

    /**
     * No cycle or capacity check here, unlike Minecraft, so an entity can start riding its own
     * rider, and a vehicle takes any number of passengers.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        if (vehicle == this || this.vehicle == vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getPassengerRidingPosition(this));
        return true;
    }
    public void stopRiding() { Entity old = vehicle; if (old == null) return; vehicle = null; old.passengers.remove(this); dismountFrom(old); }
    private void dismountFrom(Entity old) { if (this instanceof LivingEntity living) setPos(old.getDismountLocationForPassenger(living)); }
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Vec3 getPassengerRidingPosition(Entity passenger) { return position().add(0, type.passengerAttachment(), 0); }
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(x, getBoundingBox().maxY(), z); }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    protected void readAdditionalSaveData(ValueInput input) { }
    protected void addAdditionalSaveData(ValueOutput output) { }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
