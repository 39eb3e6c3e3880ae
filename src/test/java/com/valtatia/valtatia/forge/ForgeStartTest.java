package com.valtatia.valtatia.forge;

import static net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.RENDERERS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.client.renderer.SpinningStoolRenderer;
import com.valtatia.valtatia.neoforge.NeoForgePlatform;
import com.valtatia.valtatia.platform.PlatformHooks;
import com.valtatia.valtatia.stool.StoolDispenserBehavior;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.DispenserBlock;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForgeStartTest {
    @TempDir
    static Path gameDir;

    @Test
    void forgeBootsTheModAsAClient() throws Exception {
        MinecraftServer server = Main.start("forge", true, gameDir);
        assertEquals("Forge", PlatformHooks.name());
        assertTrue(DispenserBlock.DISPENSER_REGISTRY.get(ValtaTia.STOOL_ITEMS.get("red").get()) instanceof StoolDispenserBehavior);
        assertInstanceOf(SpinningStoolRenderer.class, RENDERERS.get(ValtaTia.FLYING_STOOL.get()).create(new EntityRendererProvider.Context()));
        assertInstanceOf(NoopRenderer.class, RENDERERS.get(ValtaTia.SEAT.get()).create(new EntityRendererProvider.Context()));

        List<String> out = new ArrayList<>();
        server.getCommands().performPrefixedCommand(new CommandSourceStack("Server", 4, out::add), "valtatia config set allowThrowing false");
        assertTrue(out.get(out.size() - 1).startsWith("ValtaTia config: allowThrowing=false"));
        assertTrue(Files.readString(gameDir.resolve("config/valtatia.json")).contains("\"allowThrowing\": false"));
        assertThrows(IllegalStateException.class, () -> PlatformHooks.install(new NeoForgePlatform()));
    }
}
