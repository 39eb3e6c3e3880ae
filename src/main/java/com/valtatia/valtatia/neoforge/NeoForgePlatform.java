/*
 * Answers the platform questions for NeoForge: a fixed name, the config folder from FMLPaths, the
 * loaded check of the mod list, and the physical side from FMLEnvironment.
 */
package com.valtatia.valtatia.neoforge;

import com.valtatia.valtatia.platform.Platform;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

/** The {@link Platform} answered by NeoForge: its config folder, mod list and physical side. */
public final class NeoForgePlatform implements Platform {
    @Override
    public String name() {
        return "NeoForge";
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isClient() {
        // Uses the physical side, so a client running its integrated server still answers true.
        return FMLEnvironment.getDist().isClient();
    }
}
