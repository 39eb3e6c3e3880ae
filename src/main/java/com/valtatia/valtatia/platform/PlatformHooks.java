package com.valtatia.valtatia.platform;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Static access to the active {@link Platform}. Each loader entry point installs one implementation before
 * the shared code runs; shared code calls the statics below rather than holding a reference.
 */
public final class PlatformHooks {
    private static Platform platform;

    /**
     * Installs the active implementation. Installing a different one afterwards throws.
     */
    public static void install(Platform implementation) {
        Objects.requireNonNull(implementation, "implementation");
        // Reinstalling the same instance is allowed; a null argument throws before this check.
        if (platform != null && platform != implementation) {
            throw new IllegalStateException("A platform implementation is already installed: " + platform.name());
        }
        platform = implementation;
    }

    public static Platform get() {
        // Reads the field once so the null check and the returned value agree.
        Platform current = platform;
        if (current == null) {
            throw new IllegalStateException("No platform implementation was installed before the shared code ran");
        }
        return current;
    }

    public static Path configDir() {
        return get().configDir();
    }

    public static boolean isModLoaded(String modId) {
        return get().isModLoaded(modId);
    }

    public static boolean isClient() {
        return get().isClient();
    }

    public static String name() {
        return get().name();
    }

    private PlatformHooks() {}
}
