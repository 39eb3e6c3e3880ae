// Stand-in for Fabric API's quad collection backed by a mesh.
package net.fabricmc.fabric.api.client.renderer.v1.model;

import java.util.List;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.resources.model.geometry.QuadCollection;

public record MeshQuadCollection(List<QuadEmitter.Quad> quads) implements QuadCollection { }
