/*
 * An invisible filler block that sits above a stackable stool whose pile is taller than one cell.
 * Every lookup walks down through the support column to the first cell that is not a support, and
 * treats that cell as the stool. Its shape is cut from the pile's collision height, and clicks and
 * entity contact are forwarded to that stool. On a neighbour change it removes itself when its
 * footing is gone; otherwise it asks the bottom stool to reassert its supports. STACKS is the same
 * property object as StackableStoolBlock's, so the count it carries drives the shape.
 */
package com.valtatia.valtatia.stool;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 堆叠凳超出首格的部分：不可见、无掉落的支撑方块，形状为整堆碰撞高度落在本格内的部分。
 * <p>
 * A bandeng's seat lies in the cell above it, so uses and touches that reach this block are handed
 * to the stool at the bottom of its column.
 */
public final class StoolSupportBlock extends Block {
    /** Layer count of the pile below; set by {@code StackableStoolBlock.applySupport}. */
    public static final IntegerProperty STACKS = StackableStoolBlock.STACKS;

    public StoolSupportBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Holds one layer until the stool below writes the real count into it.
        this.registerDefaultState(this.stateDefinition.any().setValue(STACKS, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STACKS);
    }

    /** The first cell above the stool holds up to 16 px of the overhang, a second cell the rest. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Counts this cell's height above the bottom stool, with 1 for the first support.
        int cellsAboveBase = pos.getY() - bottomStool(level, pos).getY();
        // With a collision height of 40 px, the first cell gets 40 - 16 = 24, capped to 16 px, and
        // the second gets 40 - 32 = 8 px. A third cell would get -8, so its shape is empty.
        int top = StackableStoolBlock.collisionHeight(state.getValue(STACKS)) - 16 * cellsAboveBase;
        if (top <= 0) return Shapes.empty();
        return Block.box(0.0, 0.0, 0.0, 16.0, Math.min(top, 16), 16.0);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos stoolPos = bottomStool(level, pos);
        BlockState stool = level.getBlockState(stoolPos);
        // If the cell under the column is not a StoolBlock the click passes, as if nothing had
        // handled it.
        if (!(stool.getBlock() instanceof StoolBlock stoolBlock)) return InteractionResult.PASS;
        // Forwarded with the stool's own state and position, so the stool handles it as a click on
        // itself; the hit result is still the one on this cell.
        return stoolBlock.useWithoutItem(stool, level, stoolPos, player, hit);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos stoolPos = bottomStool(level, pos);
        BlockState stool = level.getBlockState(stoolPos);
        if (!(stool.getBlock() instanceof StoolBlock stoolBlock)) return InteractionResult.PASS;
        return stoolBlock.useItemOn(stack, stool, level, stoolPos, player, hand, hit);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        BlockPos stoolPos = bottomStool(level, pos);
        // Contact is handled at the stool's position, not at this cell's.
        if (level.getBlockState(stoolPos).getBlock() instanceof StoolBlock stool) stool.handleEntityTouch(level, stoolPos, entity);
    }

    /** Goes with its pile: with neither a stackable stool nor another support below, it is removed. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        // Only the server removes supports or rebuilds them; clients receive the resulting block
        // changes.
        if (level.isClientSide()) return;
        BlockState below = level.getBlockState(pos.below());
        // A support standing on another support is kept, because the column is judged from its
        // bottom.
        if (!(below.getBlock() instanceof StackableStoolBlock) && !(below.getBlock() instanceof StoolSupportBlock)) {
            level.removeBlock(pos, false);
            return;
        }
        // The footing is sound, so the column is handed to the stool at its bottom, which
        // reasserts its supports from its own state.
        BlockPos stoolPos = bottomStool(level, pos);
        BlockState stool = level.getBlockState(stoolPos);
        if (stool.getBlock() instanceof StackableStoolBlock stackable) stackable.reassertSupport(level, stoolPos, stool);
    }

    /** The cell below the lowest support of this column. */
    private static BlockPos bottomStool(BlockGetter level, BlockPos pos) {
        // Starts one cell down and skips every support, giving the first non-support cell below.
        // That cell is not checked to be a stool, so each caller tests its block.
        BlockPos below = pos.below();
        while (level.getBlockState(below).getBlock() instanceof StoolSupportBlock) below = below.below();
        return below;
    }
}
