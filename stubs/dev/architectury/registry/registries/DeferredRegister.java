// Stand-in for Architectury's deferred register: queued entries created in order and entered in the registry.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DeferredRegister<T> {
    private final String modId;
    private final Registry<T> registry;
    private final List<Runnable> queued = new ArrayList<>();

    private DeferredRegister(String modId, Registry<T> registry) { this.modId = modId; this.registry = registry; }
    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, BuiltInRegistries.get(key)); }
    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>();
        queued.add(() -> entry.value = registry.register(Identifier.fromNamespaceAndPath(modId, name), supplier.get()));
        return entry;
    }
    public void register() { queued.forEach(Runnable::run); queued.clear(); }

    /**
     * Offers only get(), null until register() runs; Architectury's supplier also has getId,
     * isPresent and listen.
     */
    private static final class Entry<R> implements RegistrySupplier<R> {
        private R value;
        public R get() { return value; }
    }
}
