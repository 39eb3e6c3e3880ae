package com.valtatia.valtatia;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the program on Fabric in a fresh game folder, as the start program does, once per test class. */
public abstract class ServerTest {
    @TempDir
    protected static Path gameDir;
    protected static MinecraftServer server;
    protected static ServerLevel level;
    protected static final List<String> console = new ArrayList<>();

    @BeforeAll
    static void start() {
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
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }
}
