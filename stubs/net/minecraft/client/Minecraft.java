// Stand-in for Minecraft's client: its resources, its camera and the local player.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final GameRenderer gameRenderer = new GameRenderer();
    public LocalPlayer player;

    public static Minecraft getInstance() { return INSTANCE; }
    /**
     * Reads only class-path assets, with no resource packs layered over them as in Minecraft's
     * manager.
     */
    public ResourceManager getResourceManager() { return id -> { InputStream in = Minecraft.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath()); if (in == null) throw new FileNotFoundException(id.toString()); return in; }; }

    public interface ResourceManager { InputStream open(Identifier id) throws IOException; }
}
