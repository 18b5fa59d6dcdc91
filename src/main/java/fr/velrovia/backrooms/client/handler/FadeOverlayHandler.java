package fr.velrovia.backrooms.client.handler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Handles the screen fade overlay (fade to white, then fade back from white).
 * Client-side only. Call startFade() to trigger the effect.
 */
@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT)
public class FadeOverlayHandler {

    /**
     * totalTicks of 0 means idle; both the tick and render paths check only this.
     */
    private static int totalTicks = 0;
    private static int currentTicks = 0;
    private static boolean fadingOut = false;

    /**
     * Start a fade effect.
     * @param durationTicks Duration of the fade to white
     */
    public static void startFade(int durationTicks) {
        // Restarts from zero even if a fade is already running.
        totalTicks = durationTicks;
        currentTicks = 0;
        fadingOut = false;
    }

    /**
     * Stop the fade immediately.
     */
    public static void stopFade() {
        totalTicks = 0;
        currentTicks = 0;
        fadingOut = false;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (totalTicks == 0) return;

        currentTicks++;

        if (!fadingOut) {
            // Fade to white phase (alpha goes from 0.0 to 1.0)
            if (currentTicks >= totalTicks) {
                // Switch to fade out phase
                fadingOut = true;
                currentTicks = 0;
                // The fade-in length comes from startFade, but the fade back is always 40 ticks.
                totalTicks = 40; // Fade out duration (2 seconds)
            }
        } else {
            // Fade out phase (alpha goes from 1.0 to 0.0)
            if (currentTicks >= totalTicks) {
                stopFade();
            }
        }
    }

    private static float getAlpha() {
        // When idle nothing is drawn, which also avoids a division by zero.
        if (totalTicks == 0) return 0f;
        float progress = (float) currentTicks / totalTicks;
        progress = Math.max(0f, Math.min(1f, progress));
        
        if (fadingOut) {
            // Fade out: 1.0 -> 0.0
            return 1f - progress;
        } else {
            // Fade to white: 0.0 -> 1.0
            return progress;
        }
    }

    // Called from BackroomsClientSetup (mod bus event)
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("backrooms", "fade_overlay"),
                FADE_OVERLAY
        );
    }

    /**
     * Although declared after registerGuiLayers, this static field is set at class load, before
     * any call.
     */
    private static final LayeredDraw.Layer FADE_OVERLAY = (guiGraphics, deltaTracker) -> {
        float alpha = getAlpha();
        if (alpha <= 0f) return;

        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // For example, alpha 0.5 gives 127, and the color becomes 0x7FFFFFFF, half-transparent
        // white.
        int alphaInt = (int)(alpha * 255) & 0xFF;
        int color = (alphaInt << 24) | 0xFFFFFF;
        guiGraphics.fill(0, 0, screenWidth, screenHeight, color);
    };
}
