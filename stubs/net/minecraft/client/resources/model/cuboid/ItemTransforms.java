// Stand-in for Minecraft's item display transforms, kept as read from a model's "display".
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;

public record ItemTransforms(JsonObject display) {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(new JsonObject());
}
