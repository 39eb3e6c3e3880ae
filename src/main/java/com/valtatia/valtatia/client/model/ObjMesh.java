/*
 * Parses Wavefront OBJ text into immutable lists of positions, texture coordinates, unit normals
 * and faces, and offers lookups that turn face corners back into vectors. Reading is single-pass:
 * each face reference is converted to zero-based indices against the element counts seen so far,
 * so faces store indices rather than vectors. Faces with more than four corners are fanned into
 * triangles while triangles and quads stay whole. Corners without a texture index get a fixed
 * unit-square UV by corner position, and faceNormal derives a normal from a face's first three
 * corners.
 */
package com.valtatia.valtatia.client.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2f;
import org.joml.Vector3f;

public final class ObjMesh {
    private final List<Vector3f> positions;
    private final List<Vector2f> uvs;
    private final List<Vector3f> normals;
    private final List<Face> faces;

    private ObjMesh(List<Vector3f> positions, List<Vector2f> uvs, List<Vector3f> normals, List<Face> faces) {
        this.positions = positions;
        this.uvs = uvs;
        this.normals = normals;
        this.faces = faces;
    }

    /**
     * Blank and "#" lines are skipped and unknown keywords are ignored; a malformed number throws
     * NumberFormatException and a line missing components throws ArrayIndexOutOfBoundsException.
     */
    public static ObjMesh parse(BufferedReader reader) throws IOException {
        List<Vector3f> positions = new ArrayList<>();
        List<Vector2f> uvs = new ArrayList<>();
        List<Vector3f> normals = new ArrayList<>();
        List<Face> faces = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;
            String[] parts = trimmed.split("\\s+");
            switch (parts[0]) {
                case "v" -> positions.add(new Vector3f(parse(parts[1]), parse(parts[2]), parse(parts[3])));
                // The second texture coordinate is optional and defaults to 0; any third one is
                // ignored.
                case "vt" -> uvs.add(new Vector2f(parse(parts[1]), parts.length > 2 ? parse(parts[2]) : 0.0F));
                case "vn" -> normals.add(new Vector3f(parse(parts[1]), parse(parts[2]), parse(parts[3])).normalize());
                // Current counts are passed so negative references resolve against only the
                // elements read above this line.
                case "f" -> addFace(faces, parts, positions.size(), uvs.size(), normals.size());
                default -> {
                }
            }
        }
        return new ObjMesh(List.copyOf(positions), List.copyOf(uvs), List.copyOf(normals), List.copyOf(faces));
    }

    /**
     * A bare "f" yields no corners and is dropped; a pentagon fans into (0,1,2), (0,2,3), (0,3,4).
     */
    private static void addFace(List<Face> faces, String[] parts, int positions, int uvs, int normals) {
        Vertex[] vertices = new Vertex[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            vertices[i - 1] = parseRef(parts[i], positions, uvs, normals);
        }
        if (vertices.length == 0) return;
        if (vertices.length <= 4) {
            faces.add(new Face(vertices));
            return;
        }
        // Polygons with more than four corners are split into a triangle fan.
        for (int i = 1; i < vertices.length - 1; i++) {
            faces.add(new Face(new Vertex[]{vertices[0], vertices[i], vertices[i + 1]}));
        }
    }

    private static Vertex parseRef(String token, int positions, int uvs, int normals) {
        // The -1 limit keeps empty fields, so "3//5" splits into "3", "", "5" and gives position
        // 2, no texture (-1), normal 4.
        String[] indices = token.split("/", -1);
        int position = resolveIndex(indices[0], positions);
        int texture = indices.length > 1 && !indices[1].isEmpty() ? resolveIndex(indices[1], uvs) : -1;
        int normal = indices.length > 2 && !indices[2].isEmpty() ? resolveIndex(indices[2], normals) : -1;
        return new Vertex(position, texture, normal);
    }

    // OBJ indices are 1-based; negative ones count back from the end of the list read so far.
    private static int resolveIndex(String value, int size) {
        int index = Integer.parseInt(value);
        return index > 0 ? index - 1 : size + index;
    }

    private static float parse(String value) {
        return Float.parseFloat(value);
    }

    public List<Vector3f> positions() {
        return positions;
    }

    public List<Vector2f> uvs() {
        return uvs;
    }

    public List<Vector3f> normals() {
        return normals;
    }

    public List<Face> faces() {
        return faces;
    }

    public Vector3f position(Vertex vertex) {
        return positions.get(vertex.position());
    }

    /**
     * The corner's position in its face picks the fallback UV when the vertex has no texture
     * index.
     */
    public Vector2f uv(Vertex vertex, int corner) {
        return vertex.texture() >= 0 ? uvs.get(vertex.texture()) : fallbackUv(corner);
    }

    /**
     * Corners 0 to 3 walk the unit square as (0,0), (0,1), (1,1), (1,0); any other value, negative
     * included, gets (1,0).
     */
    public static Vector2f fallbackUv(int corner) {
        return switch (corner) {
            case 0 -> new Vector2f(0, 0);
            case 1 -> new Vector2f(0, 1);
            case 2 -> new Vector2f(1, 1);
            default -> new Vector2f(1, 0);
        };
    }

    /**
     * Uses (b-a)×(c-a) on copies, so stored positions are not changed; a=(0,0,0), b=(1,0,0),
     * c=(0,0,-1) gives (0,1,0). Faces under three corners or with collinear corners get straight
     * up.
     */
    public Vector3f faceNormal(Face face) {
        Vertex[] vertices = face.vertices();
        if (vertices.length < 3) {
            return new Vector3f(0, 1, 0);
        }
        Vector3f a = position(vertices[0]);
        Vector3f b = position(vertices[1]);
        Vector3f c = position(vertices[2]);
        Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
        return normal.lengthSquared() == 0 ? normal.set(0, 1, 0) : normal.normalize();
    }

    /**
     * As a record over an array, equals and hashCode compare the array by identity, not by
     * contents.
     */
    public record Face(Vertex[] vertices) {
    }

    /**
     * Zero-based indices into the mesh lists, with -1 meaning no texture or no normal.
     */
    public record Vertex(int position, int texture, int normal) {
    }
}
