// Stand-in for Forge's game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;
import net.neoforged.bus.api.BusBuilder;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = IEventBus.of(BusBuilder.builder().build());
}
