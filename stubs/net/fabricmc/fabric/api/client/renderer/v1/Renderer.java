// Stand-in for Fabric API's renderer: makes the meshes models are baked into.
package net.fabricmc.fabric.api.client.renderer.v1;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableMesh;

public interface Renderer {
    MutableMesh mutableMesh();
    static Renderer get() { return MutableMesh::new; }
}
