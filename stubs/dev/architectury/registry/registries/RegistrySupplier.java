// Stand-in for Architectury's registry supplier, joined to the mod's own supplier type.
package dev.architectury.registry.registries;

public interface RegistrySupplier<T> extends com.valtatia.valtatia.platform.RegistrySupplier<T> { }
