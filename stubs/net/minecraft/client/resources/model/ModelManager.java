// Stand-in for Minecraft's model manager: hands a model JSON to the deserializer its "fabric:type" names, then bakes its geometry.
package net.minecraft.client.resources.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.fabric.api.client.model.loading.v1.UnbakedModelDeserializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.cuboid.ItemTransforms;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

public final class ModelManager {
    /**
     * This stub requires every model JSON to name a fabric:type and fails without it, unlike
     * Fabric API, which reads a model that lacks the key in the vanilla format.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ItemTransforms.class, (JsonDeserializer<ItemTransforms>) (json, type, context) -> new ItemTransforms(json.getAsJsonObject()))
            .registerTypeAdapter(UnbakedModel.class, (JsonDeserializer<UnbakedModel>) (json, type, context) -> UnbakedModelDeserializer.get(Identifier.parse(json.getAsJsonObject().get("fabric:type").getAsString())).deserialize(json.getAsJsonObject(), context))
            .create();

    public static QuadCollection bake(Identifier id, ModelState state) throws IOException {
        try (Reader json = new InputStreamReader(Minecraft.getInstance().getResourceManager().open(new Identifier(id.getNamespace(), "models/" + id.getPath() + ".json")), StandardCharsets.UTF_8)) {
            UnbakedModel model = GSON.fromJson(json, UnbakedModel.class);
            // Each material bakes to its own texture id here, whereas Minecraft looks the sprite
            // up in a stitched atlas.
            ModelBaker baker = () -> (material, name) -> new Material.Baked(material.texture());
            return model.geometry().bake(new TextureSlots(model.textureSlots().materials()), baker, state, id::toString);
        }
    }
}
