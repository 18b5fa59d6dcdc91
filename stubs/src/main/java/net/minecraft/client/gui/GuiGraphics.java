// Stand-in for Minecraft: only what this mod calls.
// Each draw is recorded as a line in screen coordinates, clipped to the window and the scissor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> lines = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * dropShadow is ignored, and only the transformed top-left corner is recorded.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        if (area(x, y, x + font.width(text), y + font.lineHeight) != null) {
            Vector3f at = pose.current().transformPosition(new Vector3f(x, y, 0));
            lines.add(String.format("text \"%s\" at %d,%d color %06X", text, Math.round(at.x), Math.round(at.y), color));
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        int[] box = area(minX, minY, maxX, maxY);
        if (box != null) lines.add(String.format("fill %d,%d %d,%d color %06X", box[0], box[1], box[2], box[3], color));
    }

    /**
     * Records the clipped box and, for a dynamic texture, a tally of its opaque pixels instead of
     * drawing. uWidth, vHeight and the texture size are ignored.
     */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        int[] box = area(x, y, x + width, y + height);
        if (box == null) return;
        String line = String.format("blit %s %d,%d %d,%d uv %d,%d", texture, box[0], box[1], box[2], box[3], (int) uOffset, (int) vOffset);
        if (minecraft.getTextureManager().getTexture(texture) instanceof DynamicTexture dynamic) {
            line += " opaque pixels " + opaquePixels(dynamic.getPixels());
        }
        lines.add(line);
    }

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty() || area(x, y, x + 16, y + 16) == null) return;
        Vector3f at = pose.current().transformPosition(new Vector3f(x, y, 0));
        lines.add(String.format("item %s x%d at %d,%d", BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.getCount(),
                Math.round(at.x), Math.round(at.y)));
    }

    /**
     * Draws only the durability bar, as one fill; Minecraft also draws the black bar background,
     * the stack count and the cooldown overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || !stack.getItem().isBarVisible(stack)) return;
        fill(x + 2, y + 13, x + 2 + stack.getItem().getBarWidth(stack), y + 14, 0xFF000000 | stack.getItem().getBarColor(stack));
    }

    /**
     * Records the joined tooltip text at the mouse position, where Minecraft draws a box offset
     * from the cursor and kept on screen.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        String text = stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL).stream().map(Component::getString).collect(Collectors.joining(" | "));
        lines.add(String.format("tooltip %s at %d,%d: %s", BuiltInRegistries.ITEM.getKey(stack.getItem()), mouseX, mouseY, text));
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] outer = scissors.isEmpty() ? new int[] {minX, minY, maxX, maxY} : scissors.peek();
        scissors.push(new int[] {Math.max(minX, outer[0]), Math.max(minY, outer[1]), Math.min(maxX, outer[2]), Math.min(maxY, outer[3])});
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("disableScissor without enableScissor");
        scissors.pop();
    }

    public List<String> takeLines() {
        List<String> taken = List.copyOf(lines);
        lines.clear();
        return taken;
    }

    private int[] area(float minX, float minY, float maxX, float maxY) {
        float x1 = Float.MAX_VALUE, y1 = Float.MAX_VALUE, x2 = -Float.MAX_VALUE, y2 = -Float.MAX_VALUE;
        for (float[] corner : new float[][] {{minX, minY}, {maxX, minY}, {minX, maxY}, {maxX, maxY}}) {
            Vector3f p = pose.current().transformPosition(new Vector3f(corner[0], corner[1], 0));
            x1 = Math.min(x1, p.x);
            y1 = Math.min(y1, p.y);
            x2 = Math.max(x2, p.x);
            y2 = Math.max(y2, p.y);
        }
        int[] clip = scissors.isEmpty() ? new int[] {0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE} : scissors.peek();
        int[] box = {Math.max(Math.round(x1), Math.max(0, clip[0])), Math.max(Math.round(y1), Math.max(0, clip[1])),
                Math.min(Math.round(x2), Math.min(minecraft.getWindow().getGuiScaledWidth(), clip[2])),
                Math.min(Math.round(y2), Math.min(minecraft.getWindow().getGuiScaledHeight(), clip[3]))};
        return box[0] < box[2] && box[1] < box[3] ? box : null;
    }

    private static String opaquePixels(NativeImage image) {
        Map<String, Integer> colours = new TreeMap<>();
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int abgr = image.getPixelRGBA(x, y);
                if (abgr >>> 24 == 0) continue;
                count++;
                colours.merge(String.format("%08X", (abgr & 0xFF00FF00) | (abgr >> 16 & 0xFF) | (abgr & 0xFF) << 16), 1, Integer::sum);
            }
        }
        return count + " " + colours;
    }
}
