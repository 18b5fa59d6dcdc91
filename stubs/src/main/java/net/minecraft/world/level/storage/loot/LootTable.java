// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /**
     * Reads JSON from the classpath on each call instead of from the server's loot registries.
     */
    public static LootTable load(ResourceKey<LootTable> key) {
        ResourceLocation id = key.location();
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return EMPTY;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new LootTable(json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read loot table " + id, e);
        }
    }

    /**
     * Every entry is read as an item with a weight and an optional set_count; conditions, quality,
     * bonus rolls and other functions are ignored, unlike Minecraft.
     */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement poolElement : pools) {
            JsonObject pool = poolElement.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement e : entries) totalWeight += weight(e.getAsJsonObject());
            for (int roll = 0; roll < rolls && totalWeight > 0; roll++) {
                int pick = random.nextInt(totalWeight);
                for (JsonElement e : entries) {
                    JsonObject entry = e.getAsJsonObject();
                    pick -= weight(entry);
                    if (pick >= 0) continue;
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                    if (item == null) throw new IllegalStateException("Unknown item in loot table: " + entry.get("name"));
                    int count = 1;
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) {
                            JsonObject function = f.getAsJsonObject();
                            if (function.get("function").getAsString().endsWith("set_count")) count = number(function.get("count"), random);
                        }
                    }
                    items.add(new ItemStack(item, count));
                    break;
                }
            }
        }
        return items;
    }

    public void fill(Container container, RandomSource random) {
        // Each stack goes whole into a random empty slot; Minecraft also splits stacks across
        // spare slots before placing them.
        List<Integer> emptySlots = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).isEmpty()) emptySlots.add(i);
        }
        for (ItemStack stack : getRandomItems(random)) {
            if (emptySlots.isEmpty()) return;
            container.setItem(emptySlots.remove(random.nextInt(emptySlots.size())), stack);
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static int number(JsonElement value, RandomSource random) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return (int) value.getAsFloat();
        JsonObject range = value.getAsJsonObject();
        int min = (int) range.get("min").getAsFloat();
        int max = (int) range.get("max").getAsFloat();
        return random.nextIntBetweenInclusive(min, max);
    }
}
