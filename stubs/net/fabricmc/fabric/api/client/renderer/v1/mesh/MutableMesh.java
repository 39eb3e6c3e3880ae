// Stand-in for Fabric API's mutable mesh: keeps the quads its emitter emits.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import java.util.ArrayList;
import java.util.List;

public final class MutableMesh {
    private final List<QuadEmitter.Quad> quads = new ArrayList<>();
    private final QuadEmitter emitter = new QuadEmitter(quads);

    public QuadEmitter emitter() { return emitter; }
    public List<QuadEmitter.Quad> immutableCopy() { return List.copyOf(quads); }
}
