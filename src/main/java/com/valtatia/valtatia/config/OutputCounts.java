/*
 * Sets the crafting output of three specific items, the `white` and `shidunzi` stools and the
 * `white` chair, from ModConfig. The count becomes craftingOutputCount capped by the item's stack
 * limit, and the `shidunzi` stool yields nothing while disableStonePier is set. Separate entry
 * points mutate a result in place, return a possibly copied declared output, or normalize a list
 * of rolled results.
 */
package com.valtatia.valtatia.config;

import com.valtatia.valtatia.ValtaTia;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class OutputCounts {
    public static final int STOOL_MAX_STACK_SIZE = 64;

    private OutputCounts() { }

    public static boolean isManaged(ItemStack stack) {
        return isManaged(stack.getItem());
    }

    public static boolean isManaged(Item item) {
        return item == ValtaTia.STOOL_ITEMS.get("white").get()
                || item == ValtaTia.STOOL_ITEMS.get("shidunzi").get()
                || item == ValtaTia.VERGIL_CHAIR_ITEMS.get("white").get();
    }

    public static boolean isDisabled(ItemStack stack) {
        return stack.is(ValtaTia.STOOL_ITEMS.get("shidunzi").get())
                && ModConfig.get().disableStonePier;
    }

    public static int configuredCount(ItemStack stack) {
        return configuredCount(stack.getMaxStackSize());
    }

    /**
     * For example, craftingOutputCount 64 with a max stack of 16 gives 16, and 8 configured gives
     * 8.
     */
    public static int configuredCount(int maxStackSize) {
        return Math.min(ModConfig.get().craftingOutputCount, maxStackSize);
    }

    /**
     * Mutates and returns the given stack itself. A disabled result is swapped for ItemStack.EMPTY
     * rather than altered.
     */
    public static ItemStack forAssemble(ItemStack result) {
        if (result.isEmpty() || !isManaged(result)) return result;
        if (isDisabled(result)) return ItemStack.EMPTY;
        result.setCount(configuredCount(result));
        return result;
    }

    public static ItemStack asDeclaredOutput(ItemStack declared) {
        if (declared == null || declared.isEmpty() || !isManaged(declared)) return declared;
        if (isDisabled(declared)) return ItemStack.EMPTY;
        int count = configuredCount(declared);
        // Returns the original when the count already matches, and a copy otherwise, so the
        // declared stack itself is never modified.
        if (declared.getCount() == count) return declared;
        ItemStack copy = declared.copy();
        copy.setCount(count);
        return copy;
    }

    public static void normalizeRolled(List<ItemStack> results) {
        if (results == null) return;
        for (ItemStack result : results) {
            if (!result.isEmpty() && isManaged(result)) {
                // The list's elements are changed in place, not replaced. A count of 0 is how a
                // disabled result becomes empty.
                result.setCount(isDisabled(result) ? 0 : configuredCount(result));
            }
        }
    }
}
