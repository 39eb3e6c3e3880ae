/*
 * A shared harness for server tests. start brings up one Fabric server in a temporary game folder
 * before a class's tests, and the static server, level and console stay in place for every test of
 * that class, so config changes carry over from test to test. run sends console commands at
 * permission level 4 and appends their feedback to console. The helpers look up the mod's blocks
 * and items, place players and build a hit on top of a block. checkLoaderStart starts another
 * loader the same way and asserts its setup.
 */
package com.valtatia.valtatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtatia.valtatia.client.renderer.SpinningStoolRenderer;
import com.valtatia.valtatia.platform.Platform;
import com.valtatia.valtatia.platform.PlatformHooks;
import com.valtatia.valtatia.stool.StoolDispenserBehavior;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the program on Fabric in a fresh game folder, as the start program does, once per test class. */
public abstract class ServerTest {
    /**
     * Static, so JUnit gives one folder per class, shared by all of its tests.
     */
    @TempDir
    protected static Path gameDir;
    protected static MinecraftServer server;
    protected static ServerLevel level;
    /**
     * Never cleared, and static in the base class, so it gathers feedback from every subclass in
     * this JVM; tests read only its last lines.
     */
    protected static final List<String> console = new ArrayList<>();

    @BeforeAll
    static void start() {
        // Passing false starts a server and not a client.
        server = Main.start("fabric", false, gameDir);
        level = server.overworld();
    }

    /** Runs a console line with operator rights; its feedback lands in {@link #console}. */
    protected static void run(String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack("Server", 4, console::add), line);
    }

    protected static BlockState block(String path) {
        return BuiltInRegistries.BLOCK.getValue(ValtaTia.id(path)).defaultBlockState();
    }

    protected static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(ValtaTia.id(path));
    }

    protected static ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    protected static BlockHitResult hit(BlockPos pos) {
        // Aims at the block's centre on its top face, with the inside flag set to false.
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /**
     * Starts another loader as a client in its own JVM and checks what its start must do: the mod's
     * init and common setup, both renderers, the command saving to that loader's config folder, and
     * a second platform refused.
     */
    public static void checkLoaderStart(Path dir, String loader, String name, Map<EntityType<?>, EntityRendererProvider<?>> renderers, Platform other) throws Exception {
        // Passing true starts a client, so the renderer providers can be built.
        MinecraftServer started = Main.start(loader, true, dir);
        assertEquals(name, PlatformHooks.name());
        // The red stool's dispenser behaviour is the mod's, which shows that common setup ran.
        assertInstanceOf(StoolDispenserBehavior.class, DispenserBlock.DISPENSER_REGISTRY.get(ValtaTia.STOOL_ITEMS.get("red").get()));
        // Flying stools get the spinning renderer and seats get one that draws nothing.
        assertInstanceOf(SpinningStoolRenderer.class, renderers.get(ValtaTia.FLYING_STOOL.get()).create(new EntityRendererProvider.Context()));
        assertInstanceOf(NoopRenderer.class, renderers.get(ValtaTia.SEAT.get()).create(new EntityRendererProvider.Context()));
        List<String> out = new ArrayList<>();
        started.getCommands().performPrefixedCommand(new CommandSourceStack("Server", 4, out::add), "valtatia config set allowThrowing false");
        assertTrue(out.get(out.size() - 1).startsWith("ValtaTia config: allowThrowing=false"));
        // Saved to the config folder under dir, the folder of the loader that was started.
        assertTrue(Files.readString(dir.resolve("config/valtatia.json")).contains("\"allowThrowing\": false"));
        // Installing a second platform once one is set must throw.
        assertThrows(IllegalStateException.class, () -> PlatformHooks.install(other));
    }
}
