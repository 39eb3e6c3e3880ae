// Stand-in for Minecraft's block placement context.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context.player, context.hand, context.hit); }
    @Override public BlockPos getClickedPos() { BlockPos pos = super.getClickedPos(); return getLevel().getBlockState(pos).canBeReplaced() ? pos : pos.relative(getClickedFace()); }
}
