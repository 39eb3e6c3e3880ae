// Stand-in for Fabric API's quad emitter: keeps each emitted quad's corners and material.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import java.util.List;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import org.joml.Vector2f;
import org.joml.Vector3f;

public final class QuadEmitter {
    public static final int BAKE_NORMALIZED = 32;

    private final List<Quad> quads;
    private Quad quad = new Quad();

    QuadEmitter(List<Quad> quads) { this.quads = quads; }
    public QuadEmitter pos(int i, float x, float y, float z) { quad.positions[i] = new Vector3f(x, y, z); return this; }
    public QuadEmitter uv(int i, float u, float v) { quad.uvs[i] = new Vector2f(u, v); return this; }
    public QuadEmitter normal(int i, float x, float y, float z) { quad.normals[i] = new Vector3f(x, y, z); return this; }
    /**
     * Drops the face, where Fabric stores it so the quad can be culled.
     */
    public QuadEmitter cullFace(Direction face) { return this; }
    /**
     * Ignores the flags, so UVs are not remapped onto the sprite as Fabric's baking does.
     */
    public QuadEmitter materialBake(Material.Baked material, int flags) { quad.material = material; return this; }
    public void emit() { quads.add(quad); quad = new Quad(); }

    public static final class Quad {
        public final Vector3f[] positions = new Vector3f[4], normals = new Vector3f[4];
        public final Vector2f[] uvs = new Vector2f[4];
        public Material.Baked material;
    }
}
