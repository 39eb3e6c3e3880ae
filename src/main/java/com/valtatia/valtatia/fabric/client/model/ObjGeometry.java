package com.valtatia.valtatia.fabric.client.model;

import com.valtatia.valtatia.client.model.ObjMesh;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_2350;
import net.minecraft.class_3665;
import net.minecraft.class_777;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * Turns an {@link ObjMesh} into the baked quads an item model is drawn with. Every face
 * becomes one textured quad; each OBJ corner keeps its own UV, and the face's normal
 * decides the quad's facing.
 */
public final class ObjGeometry {

    /** Ints per vertex in a baked quad. */
    private static final int VERTEX_INTS = 8;

    /** Vertices per baked quad. */
    private static final int VERTEX_COUNT = 4;

    /** Offsets, in ints within each vertex, of the colour and the uv. */
    private static final int COLOUR_INDEX = 3;
    /**
     * With position at 0 to 2 and colour at 3, the uv pair sits at 4 and 5 of the 8 ints.
     */
    private static final int UV_INDEX = 4;

    /** White, opaque: its colour never darkens or blends the material's own texels. */
    private static final int WHITE = 0xFFFFFFFF;

    /** The colour index a quad carries when it is left untinted. */
    private static final int NO_TINT = -1;

    private ObjGeometry() {
    }

    /** Bakes every face of {@code mesh} with {@code sprite}, placed by the state's rotation. */
    public static List<class_777> build(ObjMesh mesh, class_1058 sprite, class_3665 modelState) {
        // Apply the state's rotation about the model's centre rather than its origin.
        Matrix4f transform = new Matrix4f()
                .translation(0.5f, 0.5f, 0.5f)
                .mul(modelState.method_3509().method_22936())
                .translate(-0.5f, -0.5f, -0.5f);

        // The list is sized for one quad per face; faces with no corners are skipped, so it may
        // end up shorter.
        List<ObjMesh.Face> faces = mesh.faces();
        List<class_777> quads = new ArrayList<>(faces.size());

        for (ObjMesh.Face face : faces) {
            ObjMesh.Vertex[] corners = face.vertices();
            if (corners.length == 0) {
                continue;
            }

            // The normal goes through the same rotation as the positions so the facing matches
            // where the face ends up.
            Vector3f normal = mesh.faceNormal(face).mulDirection(transform);
            // A zero normal is left as it is rather than normalized into NaN; the nearest facing
            // is still taken from it.
            if (normal.lengthSquared() > 0.0f) {
                normal.normalize();
            }
            class_2350 facing = class_2350.method_10147(normal.x, normal.y, normal.z);

            // Each quad is 4 vertices of 8 ints, 32 ints in all.
            int[] vertexData = new int[VERTEX_INTS * VERTEX_COUNT];
            for (int i = 0; i < VERTEX_COUNT; i++) {
                // A triangle repeats its last corner rather than naming a fourth.
                ObjMesh.Vertex corner = corners[Math.min(i, corners.length - 1)];
                Vector3f position = new Vector3f(mesh.position(corner)).mulPosition(transform);
                // The uv is looked up with the quad corner index too, so a repeated triangle
                // corner is passed a different index.
                Vector2f uv = mesh.uv(corner, i);

                // OBJ v grows upward while sprite v grows downward, so v is flipped: an OBJ v of
                // 0.25 becomes 0.75.
                write(vertexData, i, position, sprite, uv.x, 1.0f - uv.y);
            }

            // Tint -1 leaves the quad uncoloured, and the final true marks it as shaded.
            quads.add(new class_777(vertexData, NO_TINT, facing, sprite, true));
        }

        return quads;
    }

    private static void write(int[] vertexData, int vertex, Vector3f position, class_1058 sprite, float u, float v) {
        int base = vertex * VERTEX_INTS;

        vertexData[base] = Float.floatToRawIntBits(position.x());
        vertexData[base + 1] = Float.floatToRawIntBits(position.y());
        vertexData[base + 2] = Float.floatToRawIntBits(position.z());
        vertexData[base + COLOUR_INDEX] = WHITE;
        // u runs from the sprite's minimum to maximum on the atlas; a u of 0.5 lands midway across
        // the sprite.
        vertexData[base + UV_INDEX] = Float.floatToRawIntBits(lerp(sprite.method_4594(), sprite.method_4577(), u));
        vertexData[base + UV_INDEX + 1] = Float.floatToRawIntBits(lerp(sprite.method_4593(), sprite.method_4575(), v));
        // The remaining ints of the vertex stay zero.
    }

    private static float lerp(float from, float to, float ratio) {
        return from + (to - from) * ratio;
    }
}
