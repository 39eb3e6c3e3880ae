// Stand-in for Minecraft's pose stack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Matrix4f()); }
    public void pushPose() { poses.push(new Matrix4f(poses.peek())); }
    public void popPose() { poses.pop(); }
    /**
     * Unlike Minecraft's, this rotates no normal matrix.
     */
    public void mulPose(Quaternionfc rotation) { poses.peek().rotate(rotation); }
    public Matrix4f last() { return poses.peek(); }
}
