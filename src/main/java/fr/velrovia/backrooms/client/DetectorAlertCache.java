package fr.velrovia.backrooms.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Cache client-side pour stocker les positions et temps des alertes des detecteurs.
 */
public class DetectorAlertCache {

    // Map pour stocker pour chaque position du detecteur, le timestamp de la dernière alerte
    private static final Map<BlockPos, Long> lastAlerts = new HashMap<>();

    // Temps en millisecondes pour afficher l'alerte ("en alerte")
    public static final long ALERT_DISPLAY_MS = 3000L;

    /**
     * Enregistre l'alerte d'un detecteur.
     * Affiche également un message dans l'action bar du joueur
     */
    public static void recordAlert(BlockPos pos) {
        // A repeated alert at the same position overwrites the previous time, so the display
        // window starts again.
        lastAlerts.put(pos, System.currentTimeMillis());

        // Envoi un message dans l'action bar
        Minecraft mc = Minecraft.getInstance();
        // The time is recorded even with no local player; only the message and the sound need one.
        if (mc.player != null) {
            mc.player.displayClientMessage(
                    Component.literal("\uD83D\uDCE1 Detector at [" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + "] triggered")
                            .withStyle(ChatFormatting.RED),
                    true // true = action bar
            );
            // Volume 0.4 and pitch 1.8: a quiet, high-pitched beep.
            mc.player.playSound(SoundEvents.NOTE_BLOCK_BIT.value(), 0.4f, 1.8f);
        }
    }

    /**
     * Vérifie si le detecteur a déclenché une alerte dans les derniers X millisecondes
     */
    public static boolean isInAlert(BlockPos pos) {
        Long lastTime = lastAlerts.get(pos);
        if (lastTime == null) return false;
        // The bound is inclusive, so an alert exactly 3000 ms old still counts.
        return System.currentTimeMillis() - lastTime <= ALERT_DISPLAY_MS;
    }

    /**
     * Retourne le timestamp de la derniere alerte (0 si jamais déclenché)
     */
    public static long getLastAlertTime(BlockPos pos) {
        // 0 marks a detector that never triggered; any elapsed-time check against it reads as long
        // expired.
        return lastAlerts.getOrDefault(pos, 0L);
    }

    /**
     * Nettoie le cache
     */
    public static void clear() {
        lastAlerts.clear();
    }
}
