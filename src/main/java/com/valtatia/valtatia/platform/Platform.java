package com.valtatia.valtatia.platform;

import java.nio.file.Path;

/** The loader-specific surface the shared code needs, implemented once per loader. */
public interface Platform {

    /** A short loader name, used in error messages. */
    String name();

    /** The loader's config directory. */
    Path configDir();

    /** Whether a mod with the given id is present and loaded on this instance. */
    boolean isModLoaded(String modId);

    /** Whether this is a client (the side that can render and play). */
    boolean isClient();
}
