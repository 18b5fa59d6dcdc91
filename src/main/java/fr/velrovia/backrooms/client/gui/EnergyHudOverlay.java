/*
 * Draws the player's energy bar as one of 11 frames stacked vertically in one texture. The frame
 * is chosen from ClientEnergy's 0–1 percentage, inverted so a full bar is frame 0. The bar is
 * skipped in creative, in spectator and while the GUI is hidden.
 */
package fr.velrovia.backrooms.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.velrovia.backrooms.energy.ClientEnergy;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class EnergyHudOverlay implements LayeredDraw.Layer {

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("backrooms", "textures/gui/energy_bar.png");

    private static final int FRAME_WIDTH  = 93;
    private static final int FRAME_HEIGHT = 8;
    private static final int FRAME_COUNT  = 11;
    /**
     * 8 * 11 = 88px texture height.
     */
    private static final int TEXTURE_HEIGHT = FRAME_HEIGHT * FRAME_COUNT;

    // =======================
    // RENDER
    // =======================
    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();

        if (mc.player == null || mc.options.hideGui) return;
        if (mc.player.isCreative() || mc.player.isSpectator()) return;

        float pct = ClientEnergy.getEnergyPercent(); // 1.0 full -> 0.0 empty

        // convert to inverted frame index: 100% -> frame 0, 0% -> frame 10
        int frameIndex = Math.round((1.0F - pct) * 10.0F);
        // Example: pct 0.37 gives (0.63 * 10) = 6.3, which rounds to frame 6 at v = 48. The clamp
        // keeps out-of-range percentages on frames 0–10.
        frameIndex = Math.max(0, Math.min(10, frameIndex));

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // The bar starts 10px right of the screen centre and 39px above the bottom edge.
        int x = screenWidth / 2 + 10;
        int y = screenHeight - 39;

        RenderSystem.enableBlend();

        // With no destination size given, the 93x8 frame draws at 1:1 scale.
        graphics.blit(
                TEXTURE,
                x, y,
                0.0F, frameIndex * FRAME_HEIGHT,
                FRAME_WIDTH, FRAME_HEIGHT,
                FRAME_WIDTH, TEXTURE_HEIGHT
        );

        RenderSystem.disableBlend();
    }
}
