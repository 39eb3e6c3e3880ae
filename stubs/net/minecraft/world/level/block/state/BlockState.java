// Stand-in for Minecraft's block state; the host's use, placement, removal and neighbour hooks go through it.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> siblings;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> siblings) { this.block = block; this.values = values; this.siblings = siblings; }
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { if (!hasProperty(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + block); return (T) values.get(property); }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        getValue(property);
        changed.put(property, value);
        BlockState state = siblings.get(changed);
        if (state == null) throw new IllegalArgumentException(value + " is not a value of " + property.getName());
        return state;
    }
    public boolean isAir() { return block.isAir(); }
    /**
     * Minecraft asks the state's replaceable flag, so blocks such as water or short grass can be
     * replaced; here only air counts.
     */
    public boolean canBeReplaced() { return block.isAir(); }
    public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public RenderShape getRenderShape() { return block.getRenderShape(this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.getCollisionShape(this, level, pos, CollisionContext.empty()); }
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    /**
     * Null is passed as the effect applier where Minecraft supplies one, so an override that uses
     * it gets null here.
     */
    public void entityInside(Level level, BlockPos pos, Entity entity) { block.entityInside(this, level, pos, entity, null, true); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean movedByPiston) { block.onPlace(this, level, pos, old, movedByPiston); }
    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) { block.affectNeighborsAfterRemoval(this, level, pos, movedByPiston); }
    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, boolean movedByPiston) { block.neighborChanged(this, level, pos, neighbor, null, movedByPiston); }
    public void onProjectileHit(Level level, BlockHitResult hit, Projectile projectile) { block.onProjectileHit(level, this, hit, projectile); }
    public List<ItemStack> getDrops(LootParams.Builder builder) { return block.getDrops(this, builder); }
    @Override public String toString() { return block + values.toString(); }
}
