/*
 * Keeps the neon ambiance running on the client. After every client tick, while the local player
 * is in the backrooms dimension, it makes sure one loop is playing, creating a new one when none
 * is tracked or the previous one has stopped. When there is no player or level, or the player is
 * in another dimension, it stops the loop and forgets it.
 */
package fr.velrovia.backrooms.client.sound;

import fr.velrovia.backrooms.command.BackroomsCommand;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT)
public class NeonAmbianceManager {

    /**
     * The only loop this class has started; null means none is tracked.
     */
    private static NeonAmbianceLoop currentLoop = null;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            // Le joueur n'a pas encore spawn — on stoppe tout si on était encore chargé
            stopLoop();
            return;
        }

        boolean inBackrooms = mc.player.level().dimension().equals(BackroomsCommand.BACKROOMS_DIMENSION);

        if (inBackrooms) {
            // The isStopped check also replaces a loop that stopped itself because its player was
            // removed.
            if (currentLoop == null || currentLoop.isStopped()) {
                currentLoop = new NeonAmbianceLoop(mc.player);
                mc.getSoundManager().play(currentLoop);
            }
        } else {
            stopLoop();
        }
    }

    private static void stopLoop() {
        if (currentLoop != null) {
            // Stopping through the sound manager and then clearing the field lets the next tick in
            // the backrooms create a fresh instance.
            Minecraft.getInstance().getSoundManager().stop(currentLoop);
            currentLoop = null;
        }
    }
}
