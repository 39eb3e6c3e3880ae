// Stand-in for Minecraft's inside-block effect applier.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier { }
