// Stand-in for Minecraft's camera.
package net.minecraft.client;

import org.joml.Quaternionf;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();
    /**
     * Always the identity rotation, never following the view as Minecraft's camera does.
     */
    public Quaternionf rotation() { return rotation; }
}
