// Stand-in for Minecraft's model name used in error messages.
package net.minecraft.client.resources.model;

public interface ModelDebugName {
    String debugName();
}
