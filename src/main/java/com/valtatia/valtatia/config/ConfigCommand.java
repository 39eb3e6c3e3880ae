/*
 * Builds a Brigadier command tree under `valtatia config` for reading, reloading and changing the
 * settings held by ModConfig. Each `set` leaf passes a field assignment to set(), which applies it
 * to the live instance and then has ModConfig.save() validate and write the file. Reload re-reads
 * the file through ModConfig.load(). A successful change or a reload ends in showConfig(), so the
 * caller sees the values as they now stand.
 */
package com.valtatia.valtatia.config;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Builds the `/valtatia config` command tree; every `set` leaf mutates the shared ModConfig
 * instance, persists it, then echoes the full config back.
 */
public final class ConfigCommand {
    private ConfigCommand() {}

    /**
     * Returns a builder that is not yet registered. Each literal under `set` is its own node, and
     * each one's name matches a ModConfig field that showConfig also lists.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // Register props into a single `set <name> <value>` subtree (one node per prop).
        LiteralArgumentBuilder<CommandSourceStack> setRoot = Commands.literal("set");
        // Boolean leaves accept only `true` or `false`, and other input fails parsing before
        // executes runs. The numeric leaves below use the same bounds that ModConfig.validate()
        // clamps to. So `craftingOutputCount 99` passes validation unchanged, while 150 is
        // rejected by the parser rather than clamped.
        setRoot.then(Commands.literal("allowThrowing")
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(c -> set(c.getSource(), config -> config.allowThrowing = BoolArgumentType.getBool(c, "value")))));
        setRoot.then(Commands.literal("allowExplosions")
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(c -> set(c.getSource(), config -> config.allowExplosions = BoolArgumentType.getBool(c, "value")))));
        setRoot.then(Commands.literal("craftingOutputCount")
                .then(Commands.argument("value", IntegerArgumentType.integer(1, 99))
                        .executes(c -> set(c.getSource(), config -> config.craftingOutputCount = IntegerArgumentType.getInteger(c, "value")))));
        setRoot.then(Commands.literal("throwCooldownTicks")
                .then(Commands.argument("value", IntegerArgumentType.integer(0, 72000))
                        .executes(c -> set(c.getSource(), config -> config.throwCooldownTicks = IntegerArgumentType.getInteger(c, "value")))));
        setRoot.then(Commands.literal("explosionDestroysTerrain")
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(c -> set(c.getSource(), config -> config.explosionDestroysTerrain = BoolArgumentType.getBool(c, "value")))));
        setRoot.then(Commands.literal("explosionCausesFire")
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(c -> set(c.getSource(), config -> config.explosionCausesFire = BoolArgumentType.getBool(c, "value")))));
        setRoot.then(Commands.literal("preserveHitStoolWhenTerrainDamageDisabled")
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(c -> set(c.getSource(), config -> config.preserveHitStoolWhenTerrainDamageDisabled = BoolArgumentType.getBool(c, "value")))));
        setRoot.then(Commands.literal("foodDropMultiplier")
                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 100.0D))
                        .executes(c -> set(c.getSource(), config -> config.foodDropMultiplier = DoubleArgumentType.getDouble(c, "value")))));
        setRoot.then(Commands.literal("disableStonePier")
                .then(Commands.argument("value", BoolArgumentType.bool())
                        .executes(c -> set(c.getSource(), config -> config.disableStonePier = BoolArgumentType.getBool(c, "value")))));
        setRoot.then(Commands.literal("seatSink")
                .then(Commands.argument("value", DoubleArgumentType.doubleArg(0.0D, 0.5D))
                        .executes(c -> set(c.getSource(), config -> config.seatSink = DoubleArgumentType.getDouble(c, "value")))));

        // Bare `config` with no subcommand only prints the current values and leaves the file
        // untouched.
        LiteralArgumentBuilder<CommandSourceStack> configRoot = Commands.<CommandSourceStack>literal("config")
                .executes(c -> showConfig(c.getSource()));
        configRoot.then(Commands.literal("reload")
                .executes(c -> {
                    // load() catches its own failures, logging them and falling back to defaults,
                    // so this handler always goes on to report success and list whatever values
                    // are now live.
                    ModConfig.load();
                    c.getSource().sendSuccess(() -> Component.literal("ValtaTia config reloaded"), true);
                    return showConfig(c.getSource());
                }));
        configRoot.then(setRoot); // `config set <name> <value>`

        // The permission check sits on the root literal, so every subcommand, including the
        // read-only bare `config`, requires gamemaster level.
        return Commands.<CommandSourceStack>literal("valtatia")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(configRoot);
    }

    /**
     * The update is applied to the shared instance before saving, so the changed value is already
     * in memory when save() runs, whether or not the write succeeds. Returns 0 on failure so
     * Brigadier counts the command as unsuccessful; otherwise it returns showConfig's 1.
     */
    private static int set(CommandSourceStack source, Consumer<ModConfig> update) {
        update.accept(ModConfig.get());
        if (!ModConfig.save()) {
            source.sendFailure(Component.literal("Failed to save ValtaTia config"));
            return 0;
        }
        // The true flag also relays this message to other operators. The listing that follows uses
        // false and goes only to the sender.
        source.sendSuccess(() -> Component.literal("ValtaTia config updated"), true);
        return showConfig(source);
    }

    /**
     * Lists every field as name=value on one line, taken from the shared instance. Returns 1 as
     * the success count.
     */
    private static int showConfig(CommandSourceStack source) {
        ModConfig config = ModConfig.get();
        source.sendSuccess(() -> Component.literal(
                "ValtaTia config: allowThrowing=" + config.allowThrowing
                        + ", allowExplosions=" + config.allowExplosions
                        + ", craftingOutputCount=" + config.craftingOutputCount
                        + ", throwCooldownTicks=" + config.throwCooldownTicks
                        + ", explosionDestroysTerrain=" + config.explosionDestroysTerrain
                        + ", explosionCausesFire=" + config.explosionCausesFire
                        + ", preserveHitStoolWhenTerrainDamageDisabled=" + config.preserveHitStoolWhenTerrainDamageDisabled
                        + ", disableStonePier=" + config.disableStonePier
                        + ", foodDropMultiplier=" + config.foodDropMultiplier
                        + ", seatSink=" + config.seatSink), false);
        return 1;
    }
}
