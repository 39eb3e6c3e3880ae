/*
 * Implements a stool block that holds 1 to 8 stacked layers in its state, and each added layer
 * raises its outline, seat and climb height by 2/16 of a block. Right-clicking with the same item
 * runs addOne. Below eight layers it raises STACKS once canEnsureSupport has vetted the cells
 * above; at eight it places a new one-layer base above, or recurses into a stool already standing
 * there. applySupport writes support blocks carrying the same layer count into each cell the climb
 * height overruns, and clears stale supports higher up. onPlace, neighborChanged and removal
 * re-run applySupport, and removal also destroys stools stacked above.
 */
package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.ValtaTia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 可堆叠的椅子方块。1–8 层，每层加高 2/16 格。
 * <p>
 * 超出首个方块高度的部分由上方的支撑方块（{@code STOOL_SUPPORT}）补齐；满 8 层后再叠会在上方接一个新方块。
 * 支撑方块随本方块的放置/移除/邻居变化由 {@link #onPlace}/{@link #affectNeighborsAfterRemoval}/{@link #neighborChanged} 同步。
 */
public final class StackableStoolBlock extends StoolBlock {
    /**
     * Upper bound of STACKS; at this count addOne stops adding layers and starts a new block above
     * instead.
     */
    public static final int MAX_STACKS = 8;
    /**
     * Layer count, read by effectiveSeatHeight and dropUnits and copied into every support block's
     * own STACKS value.
     */
    public static final IntegerProperty STACKS = IntegerProperty.create("stacks", 1, MAX_STACKS);

    public StackableStoolBlock(BlockBehaviour.Properties properties, float explosionStrength, int height, int seatHeight) {
        super(properties, explosionStrength, height, seatHeight, DropKind.BREAD_STOOL);
        // A freshly placed stool starts at a single layer.
        this.registerDefaultState(this.stateDefinition.any().setValue(STACKS, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STACKS);
    }

    /** 碰撞/点击随层数纵向扩展，最高占满整格。 */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Example: with a base height of 10, five layers give 10 + 4 × 2 = 18, clamped to 16, so
        // the outline never leaves its own cell.
        double top = Math.min(this.height + (state.getValue(STACKS) - 1) * 2.0, 16.0);
        return Block.box(0.0, 0.0, 0.0, 16.0, top, 16.0);
    }

    /** 攀爬高度 = 27 + (stacks-1)*2 px（每增1层多2px）。 */
    public static int collisionHeight(int stacks) {
        // Independent of the height field: 1 layer gives 27 px and 8 layers give 41 px, so even
        // one layer reaches above its own cell.
        return 27 + (stacks - 1) * 2;
    }

    /** 超出首方块(16px)部分由支撑方块补齐。 */
    private static int overhang(int stacks) {
        // Pixels above the first cell that support cells must cover: 11 at one layer up to 25 at
        // eight, positive for every valid STACKS value.
        return collisionHeight(stacks) - 16;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // 手持同款椅子才叠层，否则按基类处理。
        if (stack.getItem() != this.asItem()) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // Only the server edits the world, but both sides return SUCCESS even when addOne refuses,
        // so holding the same item never falls through to sitting.
        if (!level.isClientSide()) {
            // 先确保能落（含上方垫高支撑可放置）再扣物品，避免无效时白白消耗。
            if (this.addOne(state, level, pos)) {
                if (!player.isCreative()) stack.shrink(1);
                // Seats on this column are refreshed because their height follows the layer count.
                SeatEntity.refreshStack(level, pos);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** 给 from 位置叠 1 个：未满→加层+确保支撑；满→在其上方接一个新底方块。失败返回 false 且不改世界。 */
    private boolean addOne(BlockState from, Level level, BlockPos pos) {
        int stacks = from.getValue(STACKS);
        if (stacks < MAX_STACKS) {
            int newStacks = stacks + 1;
            // Checked before setBlock so a blocked cell leaves the stool unchanged; going from 3
            // to 4 layers raises the overhang from 15 to 17 px and so needs a second free cell.
            if (!this.canEnsureSupport(level, pos, newStacks)) return false;
            playPlacementSound(level, pos);
            level.setBlock(pos, from.setValue(STACKS, newStacks), Block.UPDATE_ALL);
            this.applySupport(level, pos, newStacks);
            return true;
        }
        // 已 8 层 → 在上方接一个新底方块
        BlockPos above = pos.above();
        BlockState aboveState = level.getBlockState(above);
        // Air or a support cell, normally the full stool's own first support, may be replaced by
        // the new base; any other block refuses.
        if (!(aboveState.isAir() || aboveState.getBlock() == ValtaTia.STOOL_SUPPORT.get())) {
            // 上方已是同款椅子：继续往它上面叠。
            if (aboveState.getBlock() == this && this.addOne(aboveState, level, above)) return true;
            return false;
        }
        // The new base needs its own support cell, checked before anything changes as for a layer.
        if (!this.canEnsureSupport(level, above, 1)) return false;
        playPlacementSound(level, above);
        // No applySupport here: setBlock runs onPlace, which rewrites the cell above the new base
        // as a one-layer support and removes any supports further up.
        level.setBlock(above, this.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    /** 检查 source 上方超出高度所需的各格是否都为空气或支撑方块。 */
    private boolean canEnsureSupport(Level level, BlockPos source, int stacks) {
        // Walks the same cells as applySupport without writing, so both agree: one cell for 1 to 3
        // layers, two for 4 to 8.
        int remaining = overhang(stacks);
        if (remaining <= 0) return true;
        BlockPos pos = source.above();
        while (remaining > 0) {
            BlockState current = level.getBlockState(pos);
            if (!current.isAir() && current.getBlock() != ValtaTia.STOOL_SUPPORT.get()) return false;
            pos = pos.above();
            // Each cell covers 16 px; at eight layers remaining goes 25, 9, -7, so two cells are
            // checked.
            remaining -= 16;
        }
        return true;
    }

    /** 按层数在 source 上方逐格放置/更新支撑方块，并清掉其上多余的支撑方块；遇到其他方块即停止。 */
    private void applySupport(Level level, BlockPos source, int stacks) {
        // Every support cell gets the stool's full STACKS, including the second cell up.
        int remaining = overhang(stacks);
        BlockPos pos = source.above();
        while (remaining > 0) {
            BlockState current = level.getBlockState(pos);
            // Stopping at a foreign block also skips the cleanup loop below, so supports beyond it
            // stay in place.
            if (!current.isAir() && current.getBlock() != ValtaTia.STOOL_SUPPORT.get()) return;
            BlockState wanted = ValtaTia.STOOL_SUPPORT.get().defaultBlockState()
                    .setValue(StoolSupportBlock.STACKS, stacks);
            // Only changed cells are written, so re-running this from neighborChanged on a correct
            // column changes nothing.
            if (current != wanted) level.setBlock(pos, wanted, Block.UPDATE_ALL);
            pos = pos.above();
            remaining -= 16;
        }
        // Supports above the needed cells no longer belong to this stool and are removed up to the
        // first non-support block.
        while (level.getBlockState(pos).getBlock() == ValtaTia.STOOL_SUPPORT.get()) {
            level.removeBlock(pos, false);
            pos = pos.above();
        }
    }

    private static void playPlacementSound(Level level, BlockPos pos) {
        // A null player sends the sound to everyone nearby; the pitch is a random value from 0 to
        // 1 per layer.
        level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat());
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        // Any neighbour change, including a support being broken, makes the top stool rebuild its
        // supports where cells are air or support.
        this.ensureSupportIfTop(level, pos, state);
    }

    /** 非顶层不管支撑；顶层按层数确保/清理上方支撑。 */
    private void ensureSupportIfTop(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return;
        // A stool stacked above owns the column's supports, so the lower one leaves them alone.
        if (level.getBlockState(pos.above()).getBlock() instanceof StackableStoolBlock) return;
        this.applySupport(level, pos, state.getValue(STACKS));
    }

    /** 公开版：重新核定支撑，仅顶层生效。 */
    public void reassertSupport(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) return;
        if (level.getBlockState(pos.above()).getBlock() instanceof StackableStoolBlock) return;
        this.applySupport(level, pos, state.getValue(STACKS));
    }

    @Override
    protected BlockPos seatAnchor(Level level, BlockPos pos) {
        BlockPos bottom = pos;
        // Climbs through any StoolBlock, not only stackable ones, so the seat goes on the highest
        // stool of a contiguous column.
        while (level.getBlockState(bottom.above()).getBlock() instanceof StoolBlock) {
            bottom = bottom.above();
        }
        return bottom;
    }

    /** 放置后：客户端对齐附近座位；服务端在被推动落位时认领途中的座位，并同步支撑。 */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (level.isClientSide()) {
            SeatEntity.snapSeatsNear(level, pos);
            return;
        }
        if (movedByPiston) {
            if (SeatEntity.DEBUG_SEAT) ValtaTia.LOGGER.info("[stool] onPlace(isMoving) pos={} state={}", pos, state);
            SeatEntity.claimTransitSeats(level, pos);
        }
        // Runs for every server placement, including the base created by addOne, without the
        // top-only check.
        this.applySupport(level, pos, state.getValue(STACKS));
    }

    /** 动态 seatY：取传入 state 的层数（state 优先，世界中该位置可能已被移除）。 */
    @Override
    protected int effectiveSeatHeight(Level level, BlockPos anchor, BlockState state) {
        // The passed state wins because during removal the world may already hold air at anchor; a
        // state lacking STACKS falls back to the world, then to one layer.
        BlockState s = (state != null && state.hasProperty(STACKS)) ? state : level.getBlockState(anchor);
        int stacks = s.hasProperty(STACKS) ? s.getValue(STACKS) : 1;
        // Example: eight layers put the seat 14 px above a one-layer seat.
        return this.seatHeight + (stacks - 1) * 2;
    }

    /** 掉落份数 = 层数（rolls × stacks）。 */
    @Override
    protected int dropUnits(BlockState state) {
        // Each layer is one drop unit, so an eight-layer bread stool gets 6 × 8 = 48 rolls before
        // the config multiplier.
        return state.getValue(STACKS);
    }

    /** 被移除时清掉上方的堆叠方块或支撑，并让下方的堆叠方块重新核定支撑。 */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // A piston move skips cleanup; onPlace at the destination re-syncs supports and seats.
        if (movedByPiston) return;

        // Stools above are destroyed with drops, and their own removal repeats this step, so the
        // whole column above collapses.
        this.removeStackedAbove(level, pos);

        BlockState below = level.getBlockState(pos.below());
        // Only when the cell is really empty does the stool below become the top, and its first
        // support goes into the cell just vacated.
        if (below.getBlock() instanceof StackableStoolBlock && level.getBlockState(pos).isAir()) {
            this.ensureSupportIfTop(level, pos.below(), below);
        }
    }

    /** 移除紧贴上方的堆叠椅子方块或支撑簇。 */
    private void removeStackedAbove(Level level, BlockPos pos) {
        BlockPos above = pos.above();
        Block aboveBlock = level.getBlockState(above).getBlock();
        if (aboveBlock == ValtaTia.STOOL_SUPPORT.get()) {
            BlockPos check = above;
            // Removes the support column without drops, stopping at the first non-support block.
            while (level.getBlockState(check).getBlock() == ValtaTia.STOOL_SUPPORT.get()) {
                level.removeBlock(check, false);
                check = check.above();
            }
        } else if (aboveBlock == this) {
            // 上方同款椅子方块随之破坏并掉落。
            level.destroyBlock(above, true);
        }
    }

}
