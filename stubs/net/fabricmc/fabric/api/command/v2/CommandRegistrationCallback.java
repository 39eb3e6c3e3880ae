// Stand-in for Fabric API's command registration event.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;

public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(callbacks -> (dispatcher, registry, environment) -> callbacks.forEach(c -> c.register(dispatcher, registry, environment)));
    /**
     * Takes Object where Fabric passes a CommandBuildContext and a registration environment.
     */
    void register(CommandDispatcher<CommandSourceStack> dispatcher, Object registryAccess, Object environment);
}
