// Stand-in for Minecraft's vanilla blocks that the host uses.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(props("air").noLootTable()));
    public static final Block STONE = register("stone", new Block(props("stone")));
    public static final Block OBSIDIAN = register("obsidian", new Block(props("obsidian")));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(props("dispenser")));
    public static final Block PISTON = register("piston", new PistonBaseBlock(props("piston")));
    public static final Block PISTON_HEAD = register("piston_head", new Block(props("piston_head").noLootTable()));
    public static final Block MOVING_PISTON = register("moving_piston", new Block(props("moving_piston").noLootTable()));

    private static BlockBehaviour.Properties props(String path) { return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.parse(path))); }
    private static Block register(String path, Block block) { return BuiltInRegistries.BLOCK.register(Identifier.parse(path), block); }
}
