/*
 * Checks the motion detector block through the Game. A player passing in front of an active
 * detector sets it to POWERED with signal 15 for 60 ticks, plays two sounds and posts a chat
 * alert. A phone linked to the detector also gets an action bar line and shows an alert on its
 * screen for a fixed real time. A second test checks that detectors facing away, turned off or
 * already powered do not fire, and that an unlinked phone is not told.
 */
package fr.velrovia.backrooms.blockentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.block.MotionDetectorBlock;
import fr.velrovia.backrooms.client.DetectorAlertCache;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Le détecteur de mouvement et l'alerte des téléphones liés. */
class MotionDetectorTest {

    private static int signal(Game game, BlockPos pos) {
        ServerLevel level = game.player().serverLevel();
        // Reads the weak redstone signal at pos, asked with NORTH as the side. The tests compare
        // it only against 15 and 0.
        return level.getBlockState(pos).getSignal(level, pos, Direction.NORTH);
    }

    @Test
    void unPassageDevantLeDetecteurAlerteLePhoneLie() throws InterruptedException {
        Game game = new Game();
        BlockPos pos = new BlockPos(3, 1, 8);
        // The phone lands in slot 0 and the detector in slot 1. The detector is placed at 3 1 8,
        // then the phone is used on it and then in the air. The action bar line and the ALERT text
        // that follow are what the unlinked phone in the second test never gets.
        String out = Play.run(game, "give backrooms_phone", "/backrooms tp", "tp 3.5 1 3.5", "give motion_detector", "select 1",
                "useon 3 0 8 up", "select 0", "useon 3 1 8 north", "use", "tick 5", "frame");
        assertTrue(out.contains("[sound] minecraft:block.note_block.pling at 3.5 1.5 8.5"));
        assertTrue(out.contains("[sound] minecraft:block.beacon.activate at 3.5 1.5 8.5"));
        assertTrue(out.contains("[chat] ⚠ MOTION DETECTED"));
        assertTrue(out.contains("[action bar] \uD83D\uDCE1 Detector at [3, 1, 8] triggered"));
        assertTrue(out.contains("ALERT!") && out.contains("1 ACTIVE"));
        assertEquals(15, signal(game, pos));

        // POWERED pendant 60 ticks, puis repos
        Play.run(game, "tick 59");
        assertTrue(game.player().serverLevel().getBlockState(pos).getValue(MotionDetectorBlock.POWERED));
        Play.run(game, "tick 1");
        assertFalse(game.player().serverLevel().getBlockState(pos).getValue(MotionDetectorBlock.POWERED));
        assertEquals(0, signal(game, pos));

        // L'alerte reste 3 s dans l'écran du téléphone
        Thread.sleep(DetectorAlertCache.ALERT_DISPLAY_MS + 100);
        out = Play.run(game, "frame", "close");
        assertTrue(out.contains("IDLE") && !out.contains("ALERT"));
    }

    @Test
    void dosTourneInactifEncoreAlimenteOuPhoneNonLie() {
        Game game = new Game();
        // There are three detectors: one facing south with the player north of it, one with
        // active=false, and one already powered. None of them alerts within 59 ticks.
        String out = Play.run(game, "give backrooms_phone", "/backrooms tp", "tp 3.5 1 3.5",
                "setblock 3 1 8 motion_detector[facing=south]", "setblock 8 1 3 motion_detector[facing=west,active=false]",
                "setblock 3 1 -1 motion_detector[facing=south,powered=true]", "tick 59");
        assertFalse(out.contains("MOTION DETECTED"));

        // Le détecteur alimenté revient au repos et détecte, sans alerter un phone qui ne lui est pas lié
        out = Play.run(game, "tick 6");
        // Six more ticks, 65 in all, let the powered detector at 3 1 -1 fall back to rest and
        // detect the player. With a limit of -1, split keeps the trailing empty parts, so the
        // number of pieces minus one is the number of alerts, here exactly 1.
        assertEquals(1, out.split("MOTION DETECTED", -1).length - 1);
        assertTrue(out.contains("block.note_block.pling at 3.5 1.5 -0.5"));
        assertFalse(out.contains("triggered"));
    }
}
