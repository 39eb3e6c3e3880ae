package com.valtatia.valtatia.fabric.client.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The vertex data parsed from an OBJ file, converted to a fixed quad format.
 *
 * <p>Every face is emitted as a quad of UV-mapped vertices. A triangle repeats
 * its last corner; an n-gon is fanned into triangles around its first corner.
 */
final class ObjMesh {
    /** Corners per emitted quad. */
    private static final int CORNERS = 4;

    /** Values per corner: position, then texture coordinate. */
    private static final int STRIDE = 5;

    private final List<float[]> quads = new ArrayList<>();

    private ObjMesh() {
    }

    /**
     * Reads until end of stream; malformed numbers become 0 and faces with an unresolvable
     * position are dropped, so bad input shrinks the mesh rather than throwing.
     */
    static ObjMesh parse(BufferedReader reader) throws IOException {
        ObjMesh mesh = new ObjMesh();
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();

        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }

            // A line of only whitespace was already skipped, so tokens[0] is always a keyword.
            String[] tokens = line.split("\\s+");
            switch (tokens[0]) {
                case "v" -> {
                    // Short vertex lines are ignored, which shifts the indices of every later entry.
                    if (tokens.length >= 4) {
                        positions.add(new float[] {parse(tokens[1]), parse(tokens[2]), parse(tokens[3])});
                    }
                }
                case "vt" -> {
                    // v is optional in OBJ and defaults to 0.
                    if (tokens.length >= 2) {
                        uvs.add(new float[] {parse(tokens[1]), tokens.length >= 3 ? parse(tokens[2]) : 0.0F});
                    }
                }
                case "f" -> {
                    // A face needs at least three corners; shorter ones are skipped.
                    if (tokens.length >= 4) {
                        mesh.addFace(tokens, positions, uvs);
                    }
                }
                default -> {
                    // normals, groups and materials describe nothing we render.
                }
            }
        }
        return mesh;
    }

    List<float[]> quads() {
        return quads;
    }

    /** Offset of a corner within a flattened quad. */
    static int offset(int corner) {
        return corner * STRIDE;
    }

    private void addFace(String[] tokens, List<float[]> positions, List<float[]> uvs) {
        int vertexCount = tokens.length - 1;
        List<float[]> corners = new ArrayList<>(vertexCount);
        for (int i = 0; i < vertexCount; i++) {
            float[] corner = corner(tokens[1 + i], positions, uvs);
            if (corner == null) {
                // One bad corner discards the whole face, so no quad is ever built from a partial
                // face.
                return;
            }
            corners.add(corner);
        }

        // Triangles and quads fit one quad directly; a pentagon yields three quads, a hexagon
        // four.
        if (vertexCount <= CORNERS) {
            quads.add(pad(corners));
            return;
        }
        for (int i = 1; i + 1 < vertexCount; i++) {
            List<float[]> triangle = new ArrayList<>(3);
            triangle.add(corners.get(0));
            triangle.add(corners.get(i));
            triangle.add(corners.get(i + 1));
            quads.add(pad(triangle));
        }
    }

    private static float[] pad(List<float[]> corners) {
        float[] flat = new float[CORNERS * STRIDE];
        for (int i = 0; i < CORNERS; i++) {
            // Short lists repeat their last corner, e.g. a triangle fills slots 0, 1, 2, 2.
            float[] corner = corners.get(Math.min(i, corners.size() - 1));
            System.arraycopy(corner, 0, flat, offset(i), STRIDE);
        }
        return flat;
    }

    /**
     * Resolves one face corner such as {@code 3}, {@code 3/2} or {@code 3/2/1}.
     * Missing texture coordinates map to {@code -1, -1}.
     */
    private static float[] corner(String token, List<float[]> positions, List<float[]> uvs) {
        // The -1 limit keeps empty fields, so "3//1" gives an empty texture part instead of
        // reading the normal index.
        String[] parts = token.split("/", -1);
        float[] position = at(positions, parts[0]);
        if (position == null) {
            return null;
        }
        float[] uv = parts.length > 1 ? at(uvs, parts[1]) : null;
        return new float[] {position[0], position[1], position[2],
                uv == null ? -1.0F : uv[0], uv == null ? -1.0F : uv[1]};
    }

    private static float[] at(List<float[]> values, String index) {
        if (index == null || index.isEmpty()) {
            return null;
        }
        int parsed;
        try {
            parsed = Integer.parseInt(index);
        } catch (NumberFormatException exception) {
            return null;
        }
        // Negative indices count back from the end, 1-based.
        int resolved = parsed > 0 ? parsed - 1 : values.size() + parsed;
        return resolved >= 0 && resolved < values.size() ? values.get(resolved) : null;
    }

    private static float parse(String token) {
        try {
            return Float.parseFloat(token);
        } catch (NumberFormatException exception) {
            return 0.0F;
        }
    }
}
