// Stand-in for Minecraft's recipe manager: the shaped crafting recipes in data/<namespace>/recipe/ on the class path.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft, only crafting_shaped JSON under file-protocol class path roots is read, and
 * each key entry must be one item id. Other recipe types are skipped, and a lookup takes no recipe
 * type or level.
 */
public class RecipeManager {
    private final List<ShapedRecipe> recipes = new ArrayList<>();

    public RecipeManager() {
        try {
            for (URL root : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
                if (!root.getProtocol().equals("file")) continue;
                try (Stream<Path> files = Files.walk(Path.of(root.toURI()), 3)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json") && f.getParent().getFileName().toString().equals("recipe")).toList()) read(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Cannot read recipes", e); }
    }
    private void read(JsonObject json) {
        if (!json.get("type").getAsString().equals("minecraft:crafting_shaped")) return;
        List<String> pattern = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
        Map<Character, Identifier> key = new HashMap<>();
        json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), Identifier.parse(e.getValue().getAsString())));
        JsonObject result = json.getAsJsonObject("result");
        recipes.add(new ShapedRecipe(pattern, key, Identifier.parse(result.get("id").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1));
    }
    public Optional<ShapedRecipe> getRecipeFor(CraftingInput input) { return recipes.stream().filter(recipe -> recipe.matches(input)).findFirst(); }
}
