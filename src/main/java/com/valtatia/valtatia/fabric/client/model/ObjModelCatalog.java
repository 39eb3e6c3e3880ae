package com.valtatia.valtatia.fabric.client.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.client.model.ObjMesh;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_793;

/**
 * Finds the OBJ display models defined in the resource pack and caches them by the path of
 * their json file.
 */
public final class ObjModelCatalog {

    /** The {@code fabric:type} value that marks a json model as an OBJ model. */
    private static final String DESERIALIZER_ID = "valtatia:obj";

    /**
     * Both the model id and every parent or mesh reference must carry this namespace to be
     * followed.
     */
    private static final String NAMESPACE = "valtatia";
    private static final String NAMESPACE_PREFIX = NAMESPACE + ":";

    private static final String MODEL_DIR = "models/";
    private static final String ITEM_DIR = "item/";

    private static final String JSON_SUFFIX = ".json";

    /** How many parent links are followed when looking for an OBJ model. */
    private static final int MAX_PARENT_DEPTH = 4;

    /** A located OBJ model: the wrapper json it was named by, and the mesh beneath it. */
    public record Source(String jsonPath, ObjMesh mesh, class_793 template) {
    }

    private final class_3300 resources;
    /**
     * Misses are stored as empty Optionals, so a path that is not an OBJ model is read only once;
     * null from get means not yet looked at.
     */
    private final Map<String, Optional<Source>> cache = new HashMap<>();

    ObjModelCatalog(class_3300 resources) {
        this.resources = resources;
    }

    /**
     * Resolves {@code modelId} to the OBJ model it names: the requested path first, then the
     * {@code item/} directory.
     *
     * @return the source, or {@code null} when the model is not an OBJ model of ours
     */
    public Source find(class_2960 modelId) {
        // Ids from any other namespace return null at once, without touching the cache or the
        // resource pack.
        if (!NAMESPACE.equals(modelId.method_12836())) {
            // Only models in our own namespace are considered.
            return null;
        }

        // Variant suffixes are removed, so a model id with and without a variant resolves to the
        // same json file.
        String path = cleanPath(modelId);
        // Ids without a directory usually name item models, hence the second lookup under item/.
        Optional<Source> source = resolve(MODEL_DIR + path + JSON_SUFFIX, 0);
        if (source.isEmpty()) {
            // Fall back to the item/ directory.
            source = resolve(MODEL_DIR + ITEM_DIR + path + JSON_SUFFIX, 0);
        }
        return source.orElse(null);
    }

    /** Strips a model variant's {@code #...} suffix. */
    private static String cleanPath(class_2960 modelId) {
        String path = modelId.method_12832();
        int variant = path.indexOf('#');
        return variant < 0 ? path : path.substring(0, variant);
    }

    private Optional<Source> resolve(String jsonPath, int depth) {
        Optional<Source> cached = cache.get(jsonPath);
        if (cached != null) {
            return cached;
        }

        JsonObject json = readJson(jsonPath);
        Optional<Source> source = json == null ? Optional.empty() : build(json, jsonPath);
        // Parent links are followed only while the json exists and is not itself an OBJ model, up
        // to four levels beyond the first file.
        if (source.isEmpty() && json != null && depth < MAX_PARENT_DEPTH) {
            String parent = string(json, "parent");
            // Parents outside our namespace end the search; their models are never read here.
            if (parent != null && parent.startsWith(NAMESPACE_PREFIX)) {
                source = resolve(MODEL_DIR + parent.substring(NAMESPACE_PREFIX.length()) + JSON_SUFFIX, depth + 1);
            }
        }

        // Each path on the chain caches the result found through its parents, so later lookups
        // from any of them stop here.
        cache.put(jsonPath, source);
        return source;
    }

    private Optional<Source> build(JsonObject json, String jsonPath) {
        if (!DESERIALIZER_ID.equals(string(json, "fabric:type"))) {
            return Optional.empty();
        }

        String meshRef = string(json, "model");
        // The mesh is looked up by the reference's path, which names the file directly, with no
        // models/ prefix or suffix added.
        if (meshRef == null || !meshRef.startsWith(NAMESPACE_PREFIX)) {
            ValtaTia.LOGGER.warn("OBJ model {} has no usable \"model\" reference", jsonPath);
            return Optional.empty();
        }

        class_3298 mesh = resource(meshRef.substring(NAMESPACE_PREFIX.length()));
        if (mesh == null) {
            // A model naming a mesh that does not exist would never render; say so.
            ValtaTia.LOGGER.warn("OBJ model {} references the missing mesh {}", jsonPath, meshRef);
            return Optional.empty();
        }

        try (BufferedReader reader = mesh.method_43039()) {
            // The template is parsed from the same json, so its textures and display settings
            // carry into the baked model.
            return Optional.of(new Source(jsonPath, ObjMesh.parse(reader), class_793.method_3430(json.toString())));
        } catch (IOException | RuntimeException exception) {
            ValtaTia.LOGGER.error("Unable to load the OBJ model {}", jsonPath, exception);
            return Optional.empty();
        }
    }

    /** Reads a json file from the resource pack, or {@code null} when it is not there. */
    private JsonObject readJson(String jsonPath) {
        class_3298 resource = resource(jsonPath);
        if (resource == null) {
            return null;
        }
        try (Reader reader = resource.method_43039()) {
            JsonElement element = JsonParser.parseReader(reader);
            // A file whose top level is not a json object throws here and is reported as
            // unreadable.
            return element.getAsJsonObject();
        } catch (IOException | RuntimeException exception) {
            ValtaTia.LOGGER.error("Unable to read the model {}", jsonPath, exception);
            return null;
        }
    }

    private class_3298 resource(String path) {
        // An invalid path makes the id null, and it counts as a missing resource.
        class_2960 id = class_2960.method_12829(NAMESPACE_PREFIX + path);
        return id == null ? null : resources.method_14486(id).orElse(null);
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
    }
}
