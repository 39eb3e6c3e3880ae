// Stand-in for Minecraft's texture material and its baked form.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier texture) {
    public record Baked(Identifier sprite) { }
}
