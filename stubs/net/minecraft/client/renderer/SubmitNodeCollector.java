// Stand-in for Minecraft's collector of what a frame draws: records each item and its pose.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public final List<Item> items = new ArrayList<>();

    public record Item(ItemStack stack, Matrix4f pose) { }
}
