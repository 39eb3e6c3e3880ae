// Stand-in for Fabric Loader's implementation: reads fabric.mod.json and runs the entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.*;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.api.*;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final Set<String> mods = new HashSet<>(Set.of("minecraft", "fabricloader"));
    private Path gameDir = Path.of("").toAbsolutePath();
    private EnvType env = EnvType.SERVER;

    public Path getGameDir() { return gameDir; }
    public boolean isModLoaded(String id) { return mods.contains(id); }
    public EnvType getEnvironmentType() { return env; }

    public static void boot(Path gameDir, boolean client) {
        INSTANCE.gameDir = gameDir.toAbsolutePath();
        INSTANCE.env = client ? EnvType.CLIENT : EnvType.SERVER;
        List<JsonObject> all = metadata();
        // Only ids are recorded; dependencies and each mod's environment field are not checked as
        // Fabric Loader checks them.
        all.forEach(m -> INSTANCE.mods.add(m.get("id").getAsString()));
        for (JsonObject m : all) for (String c : entrypoints(m, "main")) ((ModInitializer) create(c)).onInitialize();
        if (client) for (JsonObject m : all) for (String c : entrypoints(m, "client")) ((ClientModInitializer) create(c)).onInitializeClient();
    }

    static List<JsonObject> metadata() {
        List<JsonObject> all = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { all.add(JsonParser.parseReader(in).getAsJsonObject()); }
            }
        } catch (Exception e) { throw new IllegalStateException("Cannot read fabric.mod.json", e); }
        return all;
    }

    static List<String> names(JsonObject m, String key, String field) {
        List<String> out = new ArrayList<>();
        // An object entry gives only the named field, so an entrypoint's adapter or a mixin
        // config's environment is ignored.
        if (m != null && m.has(key)) for (JsonElement e : m.getAsJsonArray(key)) out.add((e.isJsonObject() ? e.getAsJsonObject().get(field) : e).getAsString());
        return out;
    }

    private static List<String> entrypoints(JsonObject m, String key) { return names(m.getAsJsonObject("entrypoints"), key, "value"); }

    /**
     * Only a class with a no-argument constructor works, where Fabric's default adapter also takes
     * a static field or method reference.
     */
    private static Object create(String name) {
        try { return Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance(); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot create entrypoint " + name, e); }
    }
}
