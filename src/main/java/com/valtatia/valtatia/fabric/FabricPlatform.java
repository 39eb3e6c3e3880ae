/*
 * Answers the platform questions from the Fabric loader: a fixed name, the loader's config folder,
 * its mod list, and whether the environment type is the client.
 */
package com.valtatia.valtatia.fabric;

import com.valtatia.valtatia.platform.Platform;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

/** The Fabric side of {@link Platform}; every answer comes from the Fabric loader. */
public final class FabricPlatform implements Platform {
    @Override
    public String name() {
        return "Fabric";
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isClient() {
        // False on a dedicated server, where the environment type is EnvType.SERVER.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }
}
