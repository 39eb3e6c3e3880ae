// Stand-in for Minecraft's world: block states and block entities by position, listed and ticked entities, recorded explosions and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    public final List<Blast> explosions = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final boolean clientSide;
    private long gameTime;

    protected Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity entity) { blockEntities.put(entity.getBlockPos(), entity); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /**
     * Unlike Minecraft, neighbours get no shape updates and clients are not told. Flag bit 1 only
     * triggers the neighbour-changed calls.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!clientSide && old.getBlock() != state.getBlock()) old.affectNeighborsAfterRemoval((ServerLevel) this, pos, moved);
        state.onPlace(this, pos, old, moved);
        if ((flags & 1) != 0) for (Direction d : Direction.values()) getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), state.getBlock(), moved);
        return true;
    }
    /**
     * Always leaves air here, where Minecraft leaves the position's fluid block.
     */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0)); }
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) for (ItemStack stack : state.getDrops(new LootParams.Builder((ServerLevel) this))) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        return removeBlock(pos, false);
    }
    /**
     * The collision context is ignored, and only living entities count as obstructing. Minecraft
     * checks every entity that blocks building.
     */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.getCollisionShape(this, pos);
        return shape.isEmpty() || getEntitiesOfClass(LivingEntity.class, shape.box().move(pos.getX(), pos.getY(), pos.getZ())).isEmpty();
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return entities.stream().filter(e -> type.isInstance(e) && !e.isRemoved() && box.intersects(e.getBoundingBox())).map(type::cast).toList(); }
    public void tick() {
        gameTime++;
        for (BlockEntity entity : List.copyOf(blockEntities.values())) entity.tick();
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved() && !entity.isPassenger()) { entity.tick(); tickPassengers(entity); }
        entities.removeIf(Entity::isRemoved);
    }
    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : vehicle.getPassengers()) {
            passenger.tick();
            if (passenger.getVehicle() == vehicle) passenger.setPos(vehicle.getPassengerRidingPosition(passenger));
            tickPassengers(passenger);
        }
    }

    /**
     * Only records the blast. Unlike Minecraft, nothing is damaged or destroyed.
     */
    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) { explosions.add(new Blast(source, new Vec3(x, y, z), radius, fire, interaction)); }
    public void playSound(Entity player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }
    /**
     * The sound is recorded in the list instead of being sent to players, and the given player is
     * not excluded.
     */
    public void playSound(Entity player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(sound, new Vec3(x, y, z), volume, pitch)); }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
    public record Blast(Entity source, Vec3 position, float radius, boolean fire, ExplosionInteraction interaction) { }
    public record Sound(SoundEvent sound, Vec3 position, float volume, float pitch) { }
}
