// Stand-in for Minecraft's creative tab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public final class CreativeModeTab {
    private final Builder builder;
    private CreativeModeTab(Builder builder) { this.builder = builder; }
    public static Builder builder(Row row, int column) { return new Builder(); }
    public ItemStack getIconItem() { return builder.icon.get(); }
    public List<ItemStack> getDisplayItems() { List<ItemStack> items = new ArrayList<>(); builder.generator.accept(new ItemDisplayParameters(true), items::add); return items; }

    public enum Row { TOP, BOTTOM }
    public record ItemDisplayParameters(boolean hasPermissions) { }
    public interface Output { void accept(ItemStack stack); }
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters parameters, Output output); }

    public static class Builder {
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;
        /**
         * The title is ignored here, as are the row and column given to builder, while Minecraft
         * keeps all three on the tab.
         */
        public Builder title(Component title) { return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
