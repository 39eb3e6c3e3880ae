// Stand-in for Fabric API's model deserializers, registered under the id a model JSON names in "fabric:type".
package net.fabricmc.fabric.api.client.model.loading.v1;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;

public interface UnbakedModelDeserializer {
    Map<Identifier, UnbakedModelDeserializer> REGISTERED = new HashMap<>();

    UnbakedModel deserialize(JsonObject json, JsonDeserializationContext context);
    static void register(Identifier id, UnbakedModelDeserializer deserializer) { REGISTERED.put(id, deserializer); }
    static UnbakedModelDeserializer get(Identifier id) { return REGISTERED.get(id); }
}
