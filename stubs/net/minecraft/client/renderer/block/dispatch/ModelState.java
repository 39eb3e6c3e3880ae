// Stand-in for Minecraft's model state: the rotation a model is baked with.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Transformation;

public interface ModelState {
    Transformation transformation();
}
