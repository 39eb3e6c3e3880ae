/*
 * Boots the mod under the Forge loader in a fresh temporary game directory by passing the loader
 * id, its display name, the Forge renderer-registration list and a platform object to
 * ServerTest.checkLoaderStart.
 */
package com.valtatia.valtatia.forge;

import com.valtatia.valtatia.ServerTest;
import com.valtatia.valtatia.neoforge.NeoForgePlatform;

import java.nio.file.Path;

import net.minecraftforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForgeStartTest {
    @Test
    void forgeBootsTheModAsAClient(@TempDir Path gameDir) throws Exception {
        ServerTest.checkLoaderStart(gameDir, "forge", "Forge", EntityRenderersEvent.RegisterRenderers.RENDERERS, new NeoForgePlatform());
    }
}
