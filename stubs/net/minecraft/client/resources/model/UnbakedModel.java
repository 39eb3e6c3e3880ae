// Stand-in for Minecraft's unbaked model.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.cuboid.ItemTransforms;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.TextureSlots;

public interface UnbakedModel {
    Boolean ambientOcclusion();
    TextureSlots.Data textureSlots();
    ItemTransforms transforms();
    UnbakedGeometry geometry();
}
