/*
 * Draws the flashlight battery HUD while a flashlight is in the main hand. It registers itself as
 * a top GUI layer. It picks one of five stacked battery frames from the filled-cell count, then
 * right-aligns a percentage and a power line to the icon's left.
 */
package fr.velrovia.backrooms.client;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.velrovia.backrooms.item.FlashlightItem;
import fr.velrovia.backrooms.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * HUD overlay for the flashlight battery.
 * Always fixed in the bottom-right corner of the screen, above the XP bar.
 * Uses 5 battery frames (0-4); the frame index is the number of empty cells.
 */
@EventBusSubscriber(modid = "backrooms", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class FlashlightHudOverlay implements LayeredDraw.Layer {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("backrooms", "textures/gui/battery_hud.png");

    // Texture dimensions
    private static final int FRAME_WIDTH = 16;
    private static final int FRAME_HEIGHT = 16;
    private static final int TEXTURE_WIDTH = 16;
    /**
     * The five 16px frames are stacked vertically, so frame n starts at v = 16 * n.
     */
    private static final int TEXTURE_HEIGHT = 80; // 16 * 5 frames
    /**
     * Each 16px frame is stretched three times, giving a 48px icon on screen.
     */
    private static final int RENDER_SCALE = 3;
    private static final int RENDER_WIDTH = FRAME_WIDTH * RENDER_SCALE;   // 48px
    private static final int RENDER_HEIGHT = FRAME_HEIGHT * RENDER_SCALE; // 48px

    // Position margins
    private static final int MARGIN_RIGHT = 10;
    /**
     * These margins are in GUI-scaled pixels, measured from the right and bottom screen edges.
     */
    private static final int MARGIN_BOTTOM = 50; // au-dessus du XP bar

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Registered above every layer added before it, so the icon draws over the vanilla HUD.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("backrooms", "flashlight_hud"),
                new FlashlightHudOverlay()
        );
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        // Nothing draws while the GUI is hidden (F1).
        if (mc.options.hideGui) return;

        ItemStack stack = player.getMainHandItem();
        // Only the main hand is checked, so a flashlight held in the off-hand shows no HUD.
        if (!stack.is(ModItems.FLASHLIGHT.get())) return;

        float percent = FlashlightItem.getEnergyPercent(stack);
        boolean on = FlashlightItem.isOn(stack);

        // getFilledCells returns number of green cells (0-4), frame index = 4 - green = number of empty cells
        int frame = 4 - FlashlightItem.getFilledCells(stack);

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Position au coin bas-droit, au-dessus du XP bar
        int x = screenWidth - RENDER_WIDTH - MARGIN_RIGHT;
        // Example on a 480x270 scaled window: x = 480 - 48 - 10 = 422 and y = 270 - 48 - 50 = 172.
        int y = screenHeight - RENDER_HEIGHT - MARGIN_BOTTOM;

        // Blending lets the texture's transparent pixels show the world behind the icon.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // This draws a 48x48 destination from a 16x16 source at v = frame * 16. For example, 2
        // filled cells gives frame 2, so v = 32.
        graphics.blit(TEXTURE, x, y, RENDER_WIDTH, RENDER_HEIGHT,
                0.0F, frame * FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT,
                TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Blending is turned off again so later layers do not inherit this blend state.
        RenderSystem.disableBlend();

        // Battery percentage text
        Font font = mc.font;
        // Both text lines end 4px left of the icon, so each line is shifted left by its own width.
        int textRightEdge = x - 4;

        // The cast truncates, so 0.999 shows as 99%. A value of 0.2 or lower turns the text red.
        String pctText = (int) (percent * 100) + "%";
        ChatFormatting pctColor = percent <= 0.2f ? ChatFormatting.RED : ChatFormatting.WHITE;
        Component pctComp = Component.literal(pctText).withStyle(pctColor);
        int pctWidth = font.width(pctComp);
        // Offsets 14 and 26 place the two lines inside the 48px height of the icon.
        graphics.drawString(font, pctComp, textRightEdge - pctWidth, y + 14, 0xFFFFFF, true);

        // Power on/off indicator
        Component powerComp = Component.literal(on ? "POWER: ON" : "POWER: OFF")
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.GRAY);
        int powerWidth = font.width(powerComp);
        graphics.drawString(font, powerComp, textRightEdge - powerWidth, y + 26, 0xFFFFFF, true);
    }
}
