/*
 * Sets up the mod when NeoForge constructs this entry class. It installs the platform
 * implementation, hands the shared code a creative tab, then runs shared initialisation and the
 * simulated-assembly integration. After that it registers a common-setup listener on the mod bus
 * and a command listener on the game bus, and on the client it also registers renderer listeners.
 */
package com.valtatia.valtatia.neoforge;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.config.ConfigCommand;
import com.valtatia.valtatia.neoforge.integration.SimulatedAssemblyIntegration;
import com.valtatia.valtatia.platform.PlatformHooks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("valtatia")
public final class ValtaTiaNeoForge {

    /**
     * Order matters: the platform must be installed before any shared code runs, and the creative
     * tab is registered before ValtaTia.init().
     */
    public ValtaTiaNeoForge(IEventBus modEventBus) {
        PlatformHooks.install(new NeoForgePlatform());

        ValtaTia.registerCreativeTab(
                CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                        .title(Component.translatable("itemGroup.mbgstoolmod"))
                        .icon(ValtaTia::creativeTabIcon)
                        .displayItems((parameters, output) -> ValtaTia.fillCreativeTab(output::accept))
                        .build());
        ValtaTia.init();
        SimulatedAssemblyIntegration.register();

        modEventBus.addListener(this::onCommonSetup);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);

        // The client class is referenced only inside this branch, so a dedicated server never
        // loads its renderer code.
        if (FMLEnvironment.getDist().isClient()) {
            ValtaTiaNeoForgeClient.register(modEventBus);
        }
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers dispenser registration to the main thread instead of running it
        // directly inside the setup event.
        event.enqueueWork(ValtaTia::registerDispenserBehaviors);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(ConfigCommand.build());
    }
}
