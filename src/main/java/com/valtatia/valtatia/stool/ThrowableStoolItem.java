package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.config.ModConfig;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A stool or chair item. Used against a block it places like any block item; used in the air it
 * throws a {@link FlyingStool}.
 */
public final class ThrowableStoolItem extends BlockItem {
    public ThrowableStoolItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ModConfig config = ModConfig.get();
        // PASS rather than FAIL, so a disabled throw counts as no action instead of a refused one.
        if (!config.allowThrowing) return InteractionResult.PASS;
        // This item is only built for StoolBlock blocks; any other block fails this cast.
        StoolBlock stool = (StoolBlock) this.getBlock();
        // A disabled pier is refused here as the dispenser and the block refuse it.
        if (stool.isDisabledStonePier()) return InteractionResult.FAIL;
        ItemStack stack = player.getItemInHand(hand);
        // Only the server spawns the projectile. Both sides run the cooldown and the shrink below.
        if (!level.isClientSide()) {
            // One item flies whatever the stack size, copied before the hand's stack is shrunk.
            FlyingStool projectile = new FlyingStool(level, player, stack.copyWithCount(1), stool.explosionStrength());
            // Same speed and spread as the dispenser, since nothing names others for a hand throw.
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.0F, 1.0F);
            level.addFreshEntity(projectile);
        }
        // A cooldown of 0 or less means none.
        if (config.throwCooldownTicks > 0) player.getCooldowns().addCooldown(stack, config.throwCooldownTicks);
        // Creative players keep their stack.
        if (!player.isCreative()) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
