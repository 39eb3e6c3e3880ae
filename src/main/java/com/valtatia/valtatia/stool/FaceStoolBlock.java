package com.valtatia.valtatia.stool;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** 带脸的椅子（vergil chair）：不可堆叠，坐面 8/16，掉落牛肉。 */
public final class FaceStoolBlock extends StoolBlock {
    /**
     * All six directions, because a thrown chair faces back along its flight, which can point up or
     * down.
     */
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

    public FaceStoolBlock(BlockBehaviour.Properties properties) {
        super(properties, 4.0F, 16, 8, DropKind.BEEF_CHAIR);
        // NORTH is only the default; a player placement replaces it below.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Placed by a player, the chair faces the player, horizontally. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal look turned around faces the chair toward them. Up and down are
        // never chosen here, though FACING allows them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
