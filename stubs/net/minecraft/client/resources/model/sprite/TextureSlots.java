// Stand-in for Minecraft's texture slots: a model's named textures, read from JSON and resolved to materials.
package net.minecraft.client.resources.model.sprite;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public record TextureSlots(Map<String, Material> materials) {
    public Material getMaterial(String name) { return materials.get(name); }
    /**
     * Treats "#" slot references as plain ids, unlike Minecraft.
     */
    public static Data parseTextureMap(JsonObject json) { Map<String, Material> slots = new HashMap<>(); if (json != null) json.entrySet().forEach(e -> slots.put(e.getKey(), new Material(Identifier.parse(e.getValue().getAsString())))); return new Data(slots); }

    public record Data(Map<String, Material> materials) { }
}
