// Stand-in for Minecraft's baked quads of a model.
package net.minecraft.client.resources.model.geometry;

public interface QuadCollection { }
