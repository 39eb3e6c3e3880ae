// Stand-in for NeoForge's game folders.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    static Path gameDir;

    /**
     * Null before FMLLoader.load; CONFIGDIR then throws.
     */
    public Path get() { return this == GAMEDIR ? gameDir : GAMEDIR.get().resolve("config"); }
}
