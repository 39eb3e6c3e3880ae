// Stand-in for Minecraft's mob category.
package net.minecraft.world.entity;

/**
 * Minecraft has more categories than these two.
 */
public enum MobCategory { MONSTER, MISC }
