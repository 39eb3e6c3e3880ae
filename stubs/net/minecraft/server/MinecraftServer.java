// Stand-in for Minecraft's server: one world and the command dispatcher.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel();
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return overworld; }
}
