// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

/**
 * Only records layers in order and has no render method, unlike Minecraft's LayeredDraw; callers
 * read entries().
 */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }

    public record Entry(ResourceLocation id, Layer layer) {
    }

    private final List<Entry> entries = new ArrayList<>();

    public void add(ResourceLocation id, Layer layer) {
        insert(entries.size(), id, layer);
    }

    public void addAbove(ResourceLocation other, ResourceLocation id, Layer layer) {
        int at = entries.stream().map(Entry::id).toList().indexOf(other);
        if (at < 0) throw new IllegalArgumentException("no GUI layer " + other);
        insert(at + 1, id, layer);
    }

    private void insert(int at, ResourceLocation id, Layer layer) {
        if (entries.stream().anyMatch(e -> e.id().equals(id))) throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        entries.add(at, new Entry(id, layer));
    }

    public List<Entry> entries() {
        return List.copyOf(entries);
    }
}
