// Stand-in for Minecraft's entity type and its builder.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(EntityFactory<T> factory, float width, float height, float passengerAttachment) {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, 0.25F, 0.25F, 0.25F);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>(Zombie::new, 0.6F, 1.95F, 1.95F);
    /**
     * Creating a player throws NullPointerException here, whereas Minecraft's player type has a
     * factory that returns null.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F, 1.8F);
    public static final EntityType<Snowball> SNOWBALL = new EntityType<>(Snowball::new, 0.25F, 0.25F, 0.25F);

    public T create(Level level) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width, height;
        private Float attachment;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> passengerAttachments(float attachment) { this.attachment = attachment; return this; }
        /**
         * Tracking range, update interval and the noSummon flag are all ignored here.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }
        public Builder<T> noSummon() { return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, width, height, attachment == null ? height : attachment); }
    }
}
