/*
 * Checks a Fabric start from end to end: the platform name, how many blocks, items, entity types
 * and dispenser behaviours the mod registers, the config file and command, and the creative tab.
 * Console feedback is read from the shared console list, newest last, so each assertion reads the
 * lines that the run before it added. Every test that flips disableStonePier sets it back to
 * false, because the server and its config persist across this class's tests.
 */
package com.valtatia.valtatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtatia.valtatia.platform.PlatformHooks;
import com.valtatia.valtatia.stool.StoolDispenserBehavior;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.MixinAgent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

import org.junit.jupiter.api.Test;

class FabricStartTest extends ServerTest {
    /**
     * Counts only keys in the mod's namespace, so vanilla entries do not add to the totals.
     */
    private static long count(java.util.Map<net.minecraft.resources.Identifier, ?> entries) {
        return entries.keySet().stream().filter(id -> id.getNamespace().equals(ValtaTia.MOD_ID)).count();
    }

    @Test
    void startRegistersTheMod() {
        assertTrue(MixinAgent.FAILURES.isEmpty(), () -> MixinAgent.FAILURES.toString());
        assertEquals("Fabric", PlatformHooks.name());
        assertEquals(15, count(BuiltInRegistries.BLOCK.entries()));
        assertEquals(14, count(BuiltInRegistries.ITEM.entries()));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(ValtaTia.id("flying_stool")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(ValtaTia.id("seat")));
        assertEquals(7, ValtaTia.STOOL_ITEMS.size());
        assertEquals(6, ValtaTia.VERGIL_CHAIR_ITEMS.size());
        // 13 is the 7 stool items plus the 6 vergil chair items.
        assertEquals(13, DispenserBlock.DISPENSER_REGISTRY.values().stream().filter(StoolDispenserBehavior.class::isInstance).count());
        // The config file already exists after start, before any command has run.
        assertTrue(Files.exists(gameDir.resolve("config/valtatia.json")));
        run("valtatia config");
        // The status line lists allowThrowing first.
        assertTrue(console.get(console.size() - 1).startsWith("ValtaTia config: allowThrowing=true"));
    }

    @Test
    void creativeTabHidesADisabledPier() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ValtaTia.id("stool_tab"));
        assertEquals(item("red_bandeng"), tab.getIconItem().getItem());
        run("valtatia config set disableStonePier false");
        List<ItemStack> shown = tab.getDisplayItems();
        // With the pier shown the tab holds 14 entries, and the pier is the eighth of them.
        assertEquals(14, shown.size());
        assertEquals(item("rabbit_block"), shown.get(0).getItem());
        assertEquals(item("shidunzi"), shown.get(7).getItem());
        run("valtatia config set disableStonePier true");
        // Hiding the pier removes only that entry, leaving 13.
        assertEquals(13, tab.getDisplayItems().size());
        assertFalse(tab.getDisplayItems().stream().anyMatch(stack -> stack.getItem() == item("shidunzi")));
        run("valtatia config set disableStonePier false");
    }

    @Test
    void configFileIsClampedAndFallsBack() throws Exception {
        Path file = gameDir.resolve("config/valtatia.json");
        // Gives three values out of range: -5 is raised to 1, 3 is lowered to 0.5, and 1e400,
        // beyond the range of a double, is replaced with 1.0.
        Files.writeString(file, "{\"craftingOutputCount\": -5, \"seatSink\": 3, \"foodDropMultiplier\": 1e400}");
        run("valtatia config reload");
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"craftingOutputCount\": 1,"), saved);
        assertTrue(saved.contains("\"seatSink\": 0.5"), saved);
        assertTrue(saved.contains("\"foodDropMultiplier\": 1.0,"), saved);

        // A file cut off in the middle of its object is not used, so the count becomes 64 rather
        // than 7 or the earlier 1.
        Files.writeString(file, "{\"craftingOutputCount\": 7,");
        run("valtatia config reload");
        assertTrue(console.get(console.size() - 1).contains("craftingOutputCount=64"));
        // An empty file is rewritten with the defaults.
        Files.writeString(file, "");
        run("valtatia config reload");
        assertTrue(Files.readString(file).contains("\"craftingOutputCount\": 64"));
    }

    @Test
    void configCommandSetsSavesAndRefuses() throws Exception {
        Path file = gameDir.resolve("config/valtatia.json");
        run("valtatia config set seatSink 0.25");
        assertTrue(console.get(console.size() - 1).endsWith("seatSink=0.25"));
        // Both 250 and maybe are refused, each with an Error line, and neither one is saved, as
        // the reload below shows.
        run("valtatia config set craftingOutputCount 250");
        run("valtatia config set disableStonePier maybe");
        assertTrue(console.get(console.size() - 2).startsWith("Error: "));
        assertTrue(console.get(console.size() - 1).startsWith("Error: "));
        run("valtatia config reload");
        String last = console.get(console.size() - 1);
        assertTrue(last.contains("seatSink=0.25") && last.contains("craftingOutputCount=64") && last.contains("disableStonePier=false"), last);
        assertTrue(Files.readString(file).contains("\"seatSink\": 0.25"));

        List<String> playerOut = new ArrayList<>();
        // A source with permission level 0 gets one error line and no status.
        server.getCommands().performPrefixedCommand(new CommandSourceStack("Steve", 0, playerOut::add), "valtatia config");
        assertEquals(1, playerOut.size());
        assertTrue(playerOut.get(0).startsWith("Error: "));
        // Puts seatSink back to 0 for later tests.
        run("valtatia config set seatSink 0");
    }
}
