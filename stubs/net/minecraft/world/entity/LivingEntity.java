// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
    /**
     * Eye height is 0.9 of the height here, while Minecraft uses the type's eye height, 0.85 by
     * default.
     */
    public double getEyeY() { return getY() + getType().height() * 0.9; }
    @Override public boolean isPickable() { return !isRemoved(); }
}
