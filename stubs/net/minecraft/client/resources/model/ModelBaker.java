// Stand-in for Minecraft's model baker: gives the baked material for each texture.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.sprite.Material;

public interface ModelBaker {
    Materials materials();

    interface Materials { Material.Baked get(Material material, ModelDebugName name); }
}
