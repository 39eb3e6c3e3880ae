package com.valtatia.valtatia.fabric.client;

import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_897;
import net.minecraft.class_898;

/**
 * Renderer that draws no model of its own for the entity.
 */
public final class InvisibleRenderer<T extends class_1297> extends class_897<T> {
    public InvisibleRenderer(class_898 dispatcher) {
        super(dispatcher);
    }

    @Override
    public class_2960 method_3931(T entity) {
        // The block atlas is returned only because a texture must be named; this renderer draws no
        // model that samples it.
        return class_1059.field_5275;
    }
}
