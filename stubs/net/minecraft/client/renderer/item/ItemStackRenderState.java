// Stand-in for Minecraft's item render state: submitting it records the stack and the pose it is drawn in.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class ItemStackRenderState {
    ItemStack stack;
    /**
     * Ignores light, overlay and outline colour, which Minecraft uses.
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) { collector.items.add(new SubmitNodeCollector.Item(stack, new Matrix4f(poseStack.last()))); }
}
