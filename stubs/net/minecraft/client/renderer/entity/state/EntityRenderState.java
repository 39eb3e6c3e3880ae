// Stand-in for Minecraft's entity render state.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public int lightCoords = 0xF000F0;
    public int outlineColor;
}
