// Stand-in for Minecraft's position interface.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
