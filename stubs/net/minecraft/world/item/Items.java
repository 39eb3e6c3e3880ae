// Stand-in for Minecraft's vanilla items that the mod and the host use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item BREAD = register("bread");
    public static final Item BEEF = register("beef");
    public static final Item SNOWBALL = register("snowball");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item STICK = register("stick");
    public static final Item STONE = register("stone");

    private static Item register(String path) { return BuiltInRegistries.ITEM.register(Identifier.parse(path), new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.parse(path))))); }
}
