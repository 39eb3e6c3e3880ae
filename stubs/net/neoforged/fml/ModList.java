// Stand-in for NeoForge's list of loaded mods.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

/**
 * Only ids given to add count as loaded.
 */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new HashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String id) { return ids.contains(id); }

    public void add(String id) { ids.add(id); }
}
