/*
 * Draws a thrown stool as its item's model, turned by a rotation that the stool entity keeps
 * itself. On each frame extractRenderState aims the stool once, on its first draw, from the main
 * camera and the local player. It then copies the stool's advanced rotation and resolves the item
 * model into the State. submit pushes a pose, applies that rotation, submits the item with the
 * state's light and outline colour, and pops the pose so the turn never reaches later draws.
 */
package com.valtatia.valtatia.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valtatia.valtatia.stool.FlyingStool;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;

/**
 * Typed on FlyingStool and its own State, so the host makes one State per entity and refills it on
 * every frame.
 */
public final class SpinningStoolRenderer extends EntityRenderer<FlyingStool, SpinningStoolRenderer.State> {
    private final ItemModelResolver itemModelResolver;

    public SpinningStoolRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Kept from the context so that every frame resolves the item model through the same
        // resolver.
        this.itemModelResolver = context.getItemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FlyingStool stool, State state, float partialTick) {
        super.extractRenderState(stool, state, partialTick);
        // The camera and the local player are known only when drawing, so the stool is aimed on its first frame.
        if (!stool.isRotationInitialized()) {
            Minecraft minecraft = Minecraft.getInstance();
            stool.initializeRotation(minecraft.gameRenderer.getMainCamera().rotation(), minecraft.player);
        }
        // Copied, because the stool turns its own rotation further on every frame.
        state.rotation.set(stool.advanceAndGetRotation());
        // Uses the ground display context, so the stool is drawn with the item model's ground
        // transform.
        this.itemModelResolver.updateForNonLiving(state.item, stool.getItem(), ItemDisplayContext.GROUND, stool);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.mulPose(state.rotation);
        state.item.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }

    /**
     * A snapshot for one frame: extractRenderState fills it and submit only reads it, and its
     * quaternion is overwritten in place rather than replaced.
     */
    public static final class State extends EntityRenderState {
        final ItemStackRenderState item = new ItemStackRenderState();
        final Quaternionf rotation = new Quaternionf();
    }
}
