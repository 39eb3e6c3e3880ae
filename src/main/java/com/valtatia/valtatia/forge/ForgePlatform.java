/*
 * Answers the platform questions for Forge: a fixed name, the config folder from FMLPaths, the
 * loaded check of the mod list, and the physical side from FMLLoader.
 */
package com.valtatia.valtatia.forge;

import com.valtatia.valtatia.platform.Platform;

import java.nio.file.Path;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/** The {@link Platform} answered by Forge: its config folder, mod list and physical side. */
public final class ForgePlatform implements Platform {
    @Override
    public String name() {
        return "Forge";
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
        return FMLLoader.getDist().isClient();
    }
}
