package fr.velrovia.backrooms.client.handler;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;

/**
 * Client-side handler for Backrooms dimension music.
 * <p>
 * Suppresses music selection while in the Backrooms dimension and stops
 * the current track when entering it.
 */
@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT)
public class BackroomsMusicHandler {

    /**
     * Same key as in BackroomsFogHandler; both must change together if the dimension id changes.
     */
    private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("backrooms", "backrooms")
    );

    /**
     * Tracks whether the player was in the Backrooms dimension on the previous tick.
     * Used to detect dimension transitions (entering vs leaving).
     */
    private static boolean wasInBackrooms = false;

    /**
     * Prevent instantiation.
     */
    private BackroomsMusicHandler() {}

    /**
     * Checks whether the local player is currently in the Backrooms dimension.
     *
     * @return true if the player is in the Backrooms dimension, false otherwise
     */
    private static boolean isInBackrooms() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null && mc.level.dimension() == BACKROOMS_DIM;
    }

    /**
     * Selects no music while in the Backrooms dimension.
     *
     * @param event the SelectMusicEvent
     */
    @SubscribeEvent
    public static void onSelectMusic(SelectMusicEvent event) {
        if (isInBackrooms()) {
            // Null selects no track. This only keeps new tracks from starting, so a track already
            // playing is stopped by the tick handler instead.
            event.setMusic(null);
        }
    }

    /**
     * Stops the current music track when entering the Backrooms dimension.
     * This ensures no vanilla music from the overworld keeps playing.
     *
     * @param event the ClientTickEvent.Post event
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        boolean inBackrooms = isInBackrooms();

        // Only act on the transition from outside to inside the Backrooms
        if (inBackrooms && !wasInBackrooms) {
            // Runs only on the entering tick, since selection is already suppressed while inside.
            Minecraft.getInstance().getMusicManager().stopPlaying();
        }

        // Updated every tick, including ticks with no level, so leaving and coming back stops the
        // music again.
        wasInBackrooms = inBackrooms;
    }
}
