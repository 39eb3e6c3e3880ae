// Stand-in for Minecraft's command source (the console or a player).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public record CommandSourceStack(String name, int permissionLevel, Consumer<String> output) {
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * The broadcast flag is ignored here; Minecraft also tells operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { output.accept(message.get().getString()); }

    public void sendFailure(Component message) { output.accept("Error: " + message.getString()); }
}
