// Stand-in for Forge's list of loaded mods, handing on to the NeoForge stand-in's.
package net.minecraftforge.fml;

public final class ModList {
    public static net.neoforged.fml.ModList get() { return net.neoforged.fml.ModList.get(); }
}
