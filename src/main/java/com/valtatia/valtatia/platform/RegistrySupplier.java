/*
 * Narrows Supplier to registry-held values; get() is only redeclared.
 */
package com.valtatia.valtatia.platform;

import java.util.function.Supplier;

public interface RegistrySupplier<T> extends Supplier<T> {
    @Override
    T get();
}
