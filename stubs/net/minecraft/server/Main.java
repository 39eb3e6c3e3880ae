// Stand-in for Minecraft's dedicated server start: boots the mod through the named loader, then runs console commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.common.NeoForge;
import net.minecraftforge.common.MinecraftForge;

public final class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = start(args.length > 0 ? args[0] : "fabric", args.length > 1 && args[1].equalsIgnoreCase("client"), Path.of(""));
        CommandSourceStack console = new CommandSourceStack("Server", 4, System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) if (!line.isBlank()) server.getCommands().performPrefixedCommand(console, line.trim());
    }

    public static MinecraftServer start(String loader, boolean client, Path gameDir) {
        MinecraftServer server = new MinecraftServer();
        var dispatcher = server.getCommands().getDispatcher();
        switch (loader) {
            case "fabric" -> { FabricLoaderImpl.boot(gameDir, client); CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null); }
            case "neoforge" -> { net.neoforged.fml.loading.FMLLoader.load(gameDir, client); NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(dispatcher)); }
            case "forge" -> { net.minecraftforge.fml.loading.FMLLoader.load(gameDir, client); MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(dispatcher)); }
            default -> throw new IllegalArgumentException("Unknown loader " + loader + "; expected fabric, neoforge or forge");
        }
        return server;
    }
}
