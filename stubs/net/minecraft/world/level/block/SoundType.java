// Stand-in for Minecraft's block sound types.
package net.minecraft.world.level.block;

/**
 * This is an enum here, but the real SoundType is a class with its own sounds, volume and pitch.
 */
public enum SoundType { WOOD, WOOL, STONE }
