/*
 * Fires stool block items from a dispenser as FlyingStool projectiles, and falls back to the
 * default drop-out when throwing is disabled in config or the item is not a stool.
 */
package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.config.ModConfig;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

/** 让椅子物品从发射器作为飞行椅射出。 */
public final class StoolDispenserBehavior extends DefaultDispenseItemBehavior {
    @Override
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        // 禁止椅子发射或非椅子物品 → 回退默认行为（直接把物品掉出/喷出）。
        if (!ModConfig.get().allowThrowing || !(stack.getItem() instanceof BlockItem blockItem)
                || !(blockItem.getBlock() instanceof StoolBlock stoolBlock)) {
            return super.execute(source, stack);
        }
        // A disabled stone pier is neither fired nor dropped; the stack comes back unchanged.
        if (stoolBlock.isDisabledStonePier()) return stack;
        ServerLevel level = source.level();
        Direction direction = source.state().getValue(DispenserBlock.FACING);
        // 发射口放在方块正前方，避免从发射器内部穿出。
        Position exit = DispenserBlock.getDispensePosition(source);
        // The projectile carries a one-item copy and the stool's explosion strength.
        FlyingStool projectile = new FlyingStool(level, exit.x(), exit.y(), exit.z(), stack.copyWithCount(1), stoolBlock.explosionStrength());
        // Adds 0.1 upward to the facing vector for a slight arc, at speed 2 and inaccuracy 1.
        projectile.shoot(direction.getStepX(), direction.getStepY() + 0.1, direction.getStepZ(), 2.0F, 1.0F);
        level.addFreshEntity(projectile);
        stack.shrink(1);
        return stack;
    }
}
