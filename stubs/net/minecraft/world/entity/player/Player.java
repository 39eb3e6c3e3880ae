// Stand-in for Minecraft's player: hands, sneaking, game mode, look direction and item cooldowns.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level) { super(EntityType.PLAYER, level); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    /**
     * Stays 1.62 while sneaking here; in Minecraft a crouching player's eyes sit lower.
     */
    @Override public double getEyeY() { return getY() + 1.62; }
    @Override public void tick() { cooldowns.tick(); super.tick(); }
}
