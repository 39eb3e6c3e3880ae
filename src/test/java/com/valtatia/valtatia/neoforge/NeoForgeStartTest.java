/*
 * Boots the mod under the NeoForge loader in a fresh temporary game directory by passing the
 * loader id, its display name, the NeoForge renderer-registration list and a platform object to
 * ServerTest.checkLoaderStart.
 */
package com.valtatia.valtatia.neoforge;

import com.valtatia.valtatia.ServerTest;
import com.valtatia.valtatia.forge.ForgePlatform;

import java.nio.file.Path;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeStartTest {
    @Test
    void neoForgeBootsTheModAsAClient(@TempDir Path gameDir) throws Exception {
        ServerTest.checkLoaderStart(gameDir, "neoforge", "NeoForge", EntityRenderersEvent.RegisterRenderers.RENDERERS, new ForgePlatform());
    }
}
