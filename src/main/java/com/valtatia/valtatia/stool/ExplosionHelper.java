package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.config.ModConfig;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

final class ExplosionHelper {

    /**
     * Whether stool impacts should explode.
     */
    static boolean isEnabled() {
        return ModConfig.get().allowExplosions;
    }

    /**
     * Detonates at the impact point on the server when explosions are allowed; terrain damage and fire follow
     * the config. Very strong blasts also play a low anvil sound.
     */
    static void explode(Level level, Entity source, Vec3 position, float strength) {
        ModConfig config = ModConfig.get();
        // Explosions only happen on the server; the client and disabled config return without
        // effect.
        if (level.isClientSide() || !config.allowExplosions) {
            return;
        }
        Level.ExplosionInteraction interaction = config.explosionDestroysTerrain
            ? Level.ExplosionInteraction.TNT
            : Level.ExplosionInteraction.NONE;
        level.explode(source, position.x, position.y, position.z,
                strength, config.explosionCausesFire, interaction);
        // Pitch scales inversely with strength: at 75 it is (37.5 to 47.5)/75, about 0.5 to 0.63,
        // so bigger blasts sound lower.
        if (strength > 50.0F) {
            level.playSound(null, position.x, position.y, position.z,
                    SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS,
                    4.0F, (37.5F + level.getRandom().nextFloat() * 10.0F) / strength);
        }
    }

    private ExplosionHelper() {}
}
