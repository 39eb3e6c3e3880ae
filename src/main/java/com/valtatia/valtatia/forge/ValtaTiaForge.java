/*
 * Bootstraps the mod on Forge. The constructor installs the Forge platform hooks, ties the mod
 * event bus to Architectury under the "valtatia" id, gives the shared ValtaTia code a built
 * creative tab and then runs ValtaTia.init. It then adds two listeners: common setup queues
 * dispenser behaviors, and command registration adds the config command.
 */
package com.valtatia.valtatia.forge;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.config.ConfigCommand;
import com.valtatia.valtatia.platform.PlatformHooks;

import dev.architectury.platform.forge.EventBuses;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge entry point for the "valtatia" mod id; the same id must match the mod event bus
 * registration and the client subscriber.
 */
@Mod("valtatia")
public final class ValtaTiaForge {

    public ValtaTiaForge() {
        PlatformHooks.install(new ForgePlatform());

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        EventBuses.registerModEventBus("valtatia", modEventBus);

        ValtaTia.registerCreativeTab(CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                .title(Component.translatable("itemGroup.mbgstoolmod"))
                .icon(ValtaTia::creativeTabIcon)
                .displayItems((params, output) -> ValtaTia.fillCreativeTab(output::accept))
                .build());

        ValtaTia.init();

        modEventBus.addListener(this::onCommonSetup);
        // Command registration fires on the game-wide Forge bus, not on the mod bus that carries
        // setup events.
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Common setup may run off the main thread, so enqueueWork moves dispenser registration
        // onto the main thread.
        event.enqueueWork(ValtaTia::registerDispenserBehaviors);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(ConfigCommand.build());
    }
}
