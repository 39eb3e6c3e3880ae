/*
 * Holds the mod's settings as one shared mutable instance and persists it as pretty-printed JSON
 * through Gson. The instance holds field defaults until load() replaces it with the file's
 * contents. Both load() and save() run validate() before writing, so written values stay inside
 * the clamped ranges.
 */
package com.valtatia.valtatia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.platform.PlatformHooks;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/** Tiny JSON config, stored as valtatia.json in the platform config directory. */
public final class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "valtatia.json";
    /**
     * Starts as defaults, and is only ever replaced by defaults() or a non-null parsed object, so
     * get() never returns null.
     */
    private static ModConfig instance = defaults();
    private static Path cachedPath;

    public boolean allowThrowing = true;
    public boolean allowExplosions = true;
    public int craftingOutputCount = 64;
    public int throwCooldownTicks = 0;
    public boolean explosionDestroysTerrain = true;
    public boolean explosionCausesFire = false;
    public boolean preserveHitStoolWhenTerrainDamageDisabled = false;
    public boolean disableStonePier = false;
    public double foodDropMultiplier = 1.0D;
    public double seatSink = 0.0D;

    private ModConfig() { }

    private static ModConfig defaults() { return new ModConfig(); }

    public static ModConfig get() { return instance; }

    public static Path path() {
        // Resolved once and cached, so the platform config directory is queried only on first use.
        if (cachedPath == null) cachedPath = PlatformHooks.configDir().resolve(FILE_NAME);
        return cachedPath;
    }

    public static void load() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    // Gson builds the object through the private no-arg constructor, so fields
                    // missing from the JSON keep their initializer values. An empty file yields
                    // null, which maps to defaults.
                    ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                    instance = loaded == null ? defaults() : loaded;
                }
            }
            instance.validate();
            // Rewrite the file so missing fields are written out with their defaults.
            saveInternal();
        } catch (Exception exception) {
            // Any exception, including one raised while rewriting the file, replaces the live
            // values with defaults, even when the file had parsed.
            instance = defaults();
            ValtaTia.LOGGER.error("Failed to load {}; using defaults", path, exception);
        }
    }

    private void validate() {
        craftingOutputCount = clamp(craftingOutputCount, 1, 99);
        throwCooldownTicks = clamp(throwCooldownTicks, 0, 72000);
        // Non-finite values are reset first because Math.min and Math.max return NaN when given
        // NaN. So NaN or Infinity for seatSink becomes 0.0, while a finite 0.8 clamps to 0.5.
        // Likewise craftingOutputCount 150 clamps to 99.
        if (!Double.isFinite(foodDropMultiplier)) foodDropMultiplier = 1.0D;
        foodDropMultiplier = clamp(foodDropMultiplier, 0.0D, 100.0D);
        if (!Double.isFinite(seatSink)) seatSink = 0.0D;
        seatSink = clamp(seatSink, 0.0D, 0.5D);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Only IOException is caught. A write error yields false and a log entry, and the caller
     * decides what to tell the user.
     */
    public static boolean save() {
        try {
            instance.validate();
            saveInternal();
            return true;
        } catch (IOException exception) {
            ValtaTia.LOGGER.error("Failed to save {}", path(), exception);
            return false;
        }
    }

    private static void saveInternal() throws IOException {
        // Rewrites the whole file with the current instance.
        try (Writer writer = Files.newBufferedWriter(path())) {
            GSON.toJson(instance, writer);
        }
    }
}
