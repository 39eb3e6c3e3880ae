// Stand-in for Minecraft's vanilla sounds.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent WOOD_PLACE = new SoundEvent("block.wood.place");
    public static final SoundEvent ANVIL_PLACE = new SoundEvent("block.anvil.place");
}
