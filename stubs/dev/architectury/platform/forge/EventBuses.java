// Stand-in for Architectury's registry of Forge mod event buses.
package dev.architectury.platform.forge;

import java.util.HashMap;
import java.util.Map;
import net.minecraftforge.eventbus.api.IEventBus;

public final class EventBuses {
    private static final Map<String, IEventBus> BUSES = new HashMap<>();

    public static void registerModEventBus(String id, IEventBus bus) { BUSES.put(id, bus); }
}
