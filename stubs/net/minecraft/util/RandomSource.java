// Stand-in for Minecraft's random source.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource extends Random {
    public static RandomSource create() { return new RandomSource(); }
    public double triangle(double mode, double deviation) { return mode + deviation * (nextDouble() - nextDouble()); }
}
