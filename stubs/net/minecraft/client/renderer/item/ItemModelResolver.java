// Stand-in for Minecraft's item model resolver: fills an item render state with the stack to draw.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    /**
     * Only stores the stack; Minecraft also resolves the model.
     */
    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity entity) { state.stack = stack; }
}
