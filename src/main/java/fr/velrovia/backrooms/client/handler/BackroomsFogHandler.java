package fr.velrovia.backrooms.client.handler;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side fog handler for the Backrooms dimension.
 * <p>
 * Overrides the default Minecraft fog with a thick, noticeable fog effect
 * for all players except spectators.
 */
@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT)
public class BackroomsFogHandler {

    /**
     * ResourceKey instances are interned, so the == comparison against dimension() holds for equal
     * ids.
     */
    private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("backrooms", "backrooms")
    );

    // Fog distances, much closer than vanilla
    private static final float FOG_NEAR = 12.0f;
    /**
     * Fog begins 12 blocks from the camera and is fully opaque by 44 blocks.
     */
    private static final float FOG_FAR  = 44.0f;

    /**
     * Prevent instantiation.
     */
    private BackroomsFogHandler() {}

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
     * Overrides the vanilla fog during rendering for non-spectator
     * players inside the Backrooms dimension.
     *
     * @param event the RenderFog event
     */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!isInBackrooms()) return;

        // Only when the camera is not inside a fluid or powder snow
        if (event.getType() != FogType.NONE) return;

        // Spectators see normally
        if (event.getCamera().getEntity().isSpectator()) return;

        // A spherical shape keeps the fog distance the same in every direction, vertical included.
        event.setNearPlaneDistance(FOG_NEAR);
        event.setFarPlaneDistance(FOG_FAR);
        event.setFogShape(FogShape.SPHERE);
        // Cancelling is what makes the changed distances and shape apply; without it the vanilla
        // values stay.
        event.setCanceled(true);
    }

    /**
     * Forces the fog color to near-black for an ominous, oppressive atmosphere.
     *
     * @param event the ComputeFogColor event
     */
    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        // Unlike the distance override, the color applies to spectators and inside fluids too.
        if (!isInBackrooms()) return;

        // Very dark warm tint
        event.setRed(0.02f);
        event.setGreen(0.018f);
        event.setBlue(0.008f);
    }
}
