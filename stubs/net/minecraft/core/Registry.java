// Stand-in for Minecraft's registry: entries by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();
    public <V extends T> V register(Identifier id, V value) { if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id); return value; }
    public T getValue(Identifier id) { return entries.get(id); }
    public Map<Identifier, T> entries() { return entries; }
}
