// Stand-in for NeoForge's common setup event.
package net.neoforged.fml.event.lifecycle;

import java.util.List;
import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work;

    public FMLCommonSetupEvent(List<Runnable> work) { this.work = work; }

    /**
     * Returns nothing, unlike NeoForge's CompletableFuture.
     */
    public void enqueueWork(Runnable task) { work.add(task); }
}
