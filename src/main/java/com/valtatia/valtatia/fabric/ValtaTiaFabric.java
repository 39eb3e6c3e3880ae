/*
 * Sets up the mod's common content on Fabric. It installs the Fabric platform hooks before any
 * other ValtaTia call, then registers the creative tab, runs ValtaTia.init, adds dispenser
 * behaviours, and registers the config command each time commands are registered.
 */
package com.valtatia.valtatia.fabric;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.config.ConfigCommand;
import com.valtatia.valtatia.platform.PlatformHooks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.network.chat.Component;

public final class ValtaTiaFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        PlatformHooks.install(new FabricPlatform());
        // The tab's items are supplied through displayItems, which delegates to
        // ValtaTia.fillCreativeTab whenever the tab's contents are built.
        ValtaTia.registerCreativeTab(
                FabricCreativeModeTab.builder()
                        .title(Component.translatable("itemGroup.mbgstoolmod"))
                        .icon(ValtaTia::creativeTabIcon)
                        .displayItems((parameters, output) -> ValtaTia.fillCreativeTab(output::accept))
                        .build()
        );
        ValtaTia.init();
        ValtaTia.registerDispenserBehaviors();
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) ->
                dispatcher.register(ConfigCommand.build()));
    }
}
