package fr.velrovia.backrooms.client.handler;

import fr.velrovia.backrooms.energy.ClientEnergy;
import fr.velrovia.backrooms.energy.PlayerEnergy;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;

/**
 * Client-side FOV handler for sprint visual effects and exhaustion feedback.
 *
 * <h3>Behaviour</h3>
 * <ul>
 *   <li><b>Sprint</b> — smooth FOV increase (× 1.25) when the player is sprinting with
 *       energy available. Gives a subtle sense of acceleration.</li>
 *   <li><b>Exhaustion</b> — when the energy bar hits 0, the camera FOV dips briefly
 *       (× 0.85) to simulate panting / effort, then returns to normal.</li>
 *   <li><b>Normal</b> — constant 1.0 modifier when walking/standing.</li>
 * </ul>
 *
 * <p>All transitions are smoothed with a lerp to avoid jarring jumps.</p>
 */
@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT)
public class ClientFovHandler {

    /** FOV multiplier when sprinting with energy. */
    private static final float FOV_SPRINT = 1.25f;

    /** FOV multiplier in normal walking state. */
    private static final float FOV_NORMAL = 1.0f;

    /** FOV multiplier when exhausted (energy hit 0). */
    private static final float FOV_EXHAUSTED = 0.85f;

    /** Lerp speed for smooth FOV transitions (higher = faster). */
    private static final float LERP_SPEED = 0.08f;

    /** Number of ticks the exhaustion FOV dip lasts. */
    private static final int EXHAUST_DURATION = 40; // 2 seconds

    /** Currently applied FOV modifier (smoothed). */
    private static float currentFovModifier = FOV_NORMAL;

    /** Remaining ticks for the exhaustion effect. */
    private static int exhaustTimer = 0;

    /** Tracks the previous tick's energy reading to detect transitions. */
    private static int lastEnergyValue = PlayerEnergy.STARTING_ENERGY;

    /**
     * Per-tick FOV target calculation. Handles sprint detection,
     * exhaustion trigger, and smooth interpolation.
     *
     * @param event the client tick event
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        // Reset when no world is loaded, so the next world does not start mid-sprint or mid-dip.
        if (mc.player == null || mc.level == null) {
            currentFovModifier = FOV_NORMAL;
            exhaustTimer = 0;
            return;
        }

        var player = mc.player;
        // lastEnergyValue starts at STARTING_ENERGY, so a first reading of 0 counts as a drop.
        int energy = ClientEnergy.getEnergy();

        // Detect exhaustion transition: energy just hit 0
        if (lastEnergyValue > 0 && energy <= 0) {
            // Fires once for each drop from positive to zero or below; staying at 0 does not
            // retrigger it.
            exhaustTimer = EXHAUST_DURATION;
        }
        lastEnergyValue = energy;

        // Calculate target FOV modifier
        float target;
        // Exhaustion takes priority over sprinting while the timer runs down.
        if (exhaustTimer > 0) {
            // Exhaustion effect: quick dip then recovery
            exhaustTimer--;
            target = FOV_EXHAUSTED;
        } else if (player.isSprinting() && energy > 0) {
            // Sprint: FOV increase
            target = FOV_SPRINT;
        } else {
            // Normal
            target = FOV_NORMAL;
        }

        // Smooth transition
        currentFovModifier = lerp(currentFovModifier, target, LERP_SPEED);
    }

    /**
     * Apply the smoothed FOV modifier to the camera.
     *
     * @param event the FOV modifier event
     */
    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        // Replaces the vanilla modifier outright, so vanilla sprint and speed-effect FOV changes
        // are not applied.
        event.setNewFovModifier(currentFovModifier);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Helpers
    // ═══════════════════════════════════════════════════════════════════════════

    /** Linear interpolation between {@code current} and {@code target} at {@code speed}. */
    private static float lerp(float current, float target, float speed) {
        // Each tick closes 8% of the gap. For example, 1.0 toward 1.25 gives 1.02, then about
        // 1.038; the target is approached but never exactly reached.
        return current + (target - current) * speed;
    }
}
