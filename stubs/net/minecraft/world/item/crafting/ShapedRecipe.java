// Stand-in for Minecraft's shaped crafting recipe.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ShapedRecipe {
    private final List<String> pattern;
    private final Map<Character, Identifier> key;
    private final Identifier result;
    private final int count;

    public ShapedRecipe(List<String> pattern, Map<Character, Identifier> key, Identifier result, int count) { this.pattern = pattern; this.key = key; this.result = result; this.count = count; }
    /**
     * Unlike Minecraft, the mirrored pattern is never tried, so an asymmetric recipe matches only
     * as written.
     */
    public boolean matches(CraftingInput input) {
        for (int dx = 0; dx <= input.width() - pattern.get(0).length(); dx++) for (int dy = 0; dy <= input.height() - pattern.size(); dy++) if (matchesAt(input, dx, dy)) return true;
        return false;
    }
    private boolean matchesAt(CraftingInput input, int dx, int dy) {
        for (int x = 0; x < input.width(); x++) for (int y = 0; y < input.height(); y++) {
            int px = x - dx, py = y - dy;
            Identifier wanted = px < 0 || py < 0 || py >= pattern.size() || px >= pattern.get(py).length() ? null : key.get(pattern.get(py).charAt(px));
            ItemStack stack = input.getItem(x, y);
            if (wanted == null ? !stack.isEmpty() : !stack.is(BuiltInRegistries.ITEM.getValue(wanted))) return false;
        }
        return true;
    }
    public ItemStack assemble(CraftingInput input) { return new ItemStack(BuiltInRegistries.ITEM.getValue(result), count); }
}
