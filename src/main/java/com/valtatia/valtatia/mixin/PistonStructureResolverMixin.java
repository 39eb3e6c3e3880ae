package com.valtatia.valtatia.mixin;

import com.valtatia.valtatia.stool.StoolBlock;
import com.valtatia.valtatia.stool.StoolSupportBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends a successful piston push so that every stool part in the same vertical stack as a pushed stool part
 * moves too. The push fails if any added part, or the block in its way, cannot be pushed, or if the total
 * exceeds the push limit.
 */
@Mixin(PistonStructureResolver.class)
abstract class PistonStructureResolverMixin {
    private static final int VALTATIA_MAX_PUSH = 12;

    @Shadow @Final private Level level;
    @Shadow @Final private Direction pushDirection;
    @Shadow @Final private Direction pistonDirection;
    @Shadow @Final private List<BlockPos> toPush;

    @Inject(method = "resolve", at = @At("RETURN"), cancellable = true)
    private void valtatia$pushWholeStoolStack(CallbackInfoReturnable<Boolean> cir) {
        // Only widens pushes vanilla already accepted; a refused push stays refused.
        if (!cir.getReturnValueZ()) return;
        // Snapshots the size so only the originally resolved positions seed stack searches;
        // positions appended below are not scanned again as seeds.
        int validated = toPush.size();

        for (int i = 0; i < validated; i++) {
            if (!isStoolPart(level.getBlockState(toPush.get(i)))) continue;
            // Walks down to the lowest stool part, then up through the whole contiguous column, so
            // a push touching any part moves the full stack.
            BlockPos bottom = toPush.get(i);
            while (isStoolPart(level.getBlockState(bottom.below()))) bottom = bottom.below();
            for (BlockPos p = bottom; isStoolPart(level.getBlockState(p)); p = p.above()) {
                // Positions already in the list, either from vanilla or an earlier column, are
                // skipped to avoid duplicates.
                if (toPush.contains(p)) {
                    continue;
                }
                BlockState state = level.getBlockState(p);
                if (!PistonBaseBlock.isPushable(state, level, p, pushDirection, false, pistonDirection)) {
                    cir.setReturnValue(false);
                    return;
                }
                BlockPos dest = p.relative(pushDirection);
                // The destination must be air, already moving, or pushable; pushable blocks in the
                // way, up to the next air or moving cell, are pushed ahead too.
                while (!level.getBlockState(dest).isAir() && !toPush.contains(dest)) {
                    if (!PistonBaseBlock.isPushable(level.getBlockState(dest), level, dest, pushDirection, false, pistonDirection)) {
                        cir.setReturnValue(false);
                        return;
                    }
                    toPush.add(dest.immutable());
                    dest = dest.relative(pushDirection);
                }
                toPush.add(p.immutable());
                // Checked after each part and the blocks it pushes ahead are added, so with a limit
                // of 12 the push fails once a 13th position is in the list.
                if (toPush.size() > VALTATIA_MAX_PUSH) {
                    cir.setReturnValue(false);
                    return;
                }
            }
        }
    }

    private static boolean isStoolPart(BlockState state) {
        return state.getBlock() instanceof StoolBlock || state.getBlock() instanceof StoolSupportBlock;
    }
}
