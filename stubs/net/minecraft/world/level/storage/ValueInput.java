// Stand-in for Minecraft's save data reader.
package net.minecraft.world.level.storage;

public interface ValueInput { }
