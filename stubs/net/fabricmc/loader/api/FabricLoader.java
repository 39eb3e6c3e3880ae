// Stand-in for Fabric Loader's public API.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }
    Path getGameDir();
    default Path getConfigDir() { return getGameDir().resolve("config"); }
    boolean isModLoaded(String id);
    EnvType getEnvironmentType();
}
