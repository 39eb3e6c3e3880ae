// Stand-in for NeoForge's physical side.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    static Dist dist;

    public static Dist getDist() { return dist; }
}
