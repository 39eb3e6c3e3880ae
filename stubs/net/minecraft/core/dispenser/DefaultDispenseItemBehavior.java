// Stand-in for Minecraft's default dispenser behaviour: spits one item out.
package net.minecraft.core.dispenser;

import net.minecraft.core.Position;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    public final ItemStack dispense(BlockSource source, ItemStack stack) { return execute(source, stack); }
    /**
     * No sound, particles or random throw velocity here, unlike Minecraft.
     */
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Position at = DispenserBlock.getDispensePosition(source);
        source.level().addFreshEntity(new ItemEntity(source.level(), at.x(), at.y(), at.z(), stack.copyWithCount(1)));
        stack.shrink(1);
        return stack;
    }
}
