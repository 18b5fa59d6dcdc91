/*
 * Runs text input through Play on a Game to check the two door blocks. The entrance door posts a
 * warning, plays the iron door sound and starts a white fade, then moves the player into the
 * Backrooms once the fade is far enough along. The exit door, used inside the Backrooms, opens
 * ExitChoiceScreen. Its Overworld button sends the player to the world spawn, while its Level 1
 * button only posts a message and highlights itself.
 */
package fr.velrovia.backrooms.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.client.screen.ExitChoiceScreen;
import fr.velrovia.backrooms.command.BackroomsCommand;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Game;

/** La porte d'entrée et la porte de sortie, ouvertes d'un clic droit. */
class DoorsTest {

    @Test
    void entranceDoorFadesToWhiteThenNoclips() {
        Game game = new Game();
        // The tick counts split the sequence in two. After 20 ticks the player must still be in
        // the Overworld, and 21 more, 41 in all, reach the noclip.
        String out = Play.run(game, "setblock 2 -60 0 backrooms_entrance_door", "useon 2 -60 0 west", "tick 20", "frame");
        assertTrue(out.contains("[chat] ⚠ You shouldn't have opened that door..."));
        assertTrue(out.contains("[sound] minecraft:block.iron_door.open"));
        // StartFadePacket est passé par son codec : fondu au blanc à moitié après 20 ticks
        assertTrue(out.contains("backrooms:fade_overlay fill 0,0 640,360 color 7FFFFFFF"));
        assertEquals(Level.OVERWORLD, game.player().level().dimension());

        out = Play.run(game, "tick 21", "frame");
        assertTrue(out.contains("[chat] 💛 You have noclipped into the Backrooms."));
        assertEquals(BackroomsCommand.BACKROOMS_DIMENSION, game.player().level().dimension());
        // The arrival height in the Backrooms is Y 2.0, the same start height that bare /backrooms
        // uses.
        assertEquals(2.0, game.player().getY());
        // puis le blanc s'efface en 40 ticks
        assertFalse(Play.run(game, "tick 40", "frame").contains("fade_overlay"));
    }

    @Test
    void exitDoorScreenSendsThePlayerHome() {
        Game game = new Game();
        // /backrooms tp from the Overworld moves the player into the Backrooms, where the exit
        // door is then placed at Y 1.
        Play.run(game, "/backrooms tp", "setblock 2 1 0 exit_door");
        String out = Play.run(game, "useon 2 1 0 west", "frame");
        assertTrue(out.contains("[screen] opened ExitChoiceScreen"));
        assertTrue(out.contains("screen ExitChoiceScreen text \"Overworld\""));
        // le fond assombri, une seule fois, sous la texture et les libellés
        assertEquals(out.indexOf("color C0101010"), out.lastIndexOf("color C0101010"));
        assertTrue(out.indexOf("color C0101010") < out.indexOf("exit_choice.png"));

        // bouton Overworld : ExitTeleportPacket vers le serveur, par son codec
        assertTrue(Play.run(game, "click 250 150").contains("[screen] closed"));
        assertEquals(Level.OVERWORLD, game.player().level().dimension());
        BlockPos spawn = game.server.overworld().getSharedSpawnPos();
        // The player lands on the centre of the shared spawn block, hence the +0.5 on X and Z.
        assertEquals(spawn.getX() + 0.5, game.player().getX());
        assertEquals(spawn.getZ() + 0.5, game.player().getZ());
    }

    @Test
    void levelOneButtonOnlyTellsItIsComing() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "setblock 2 1 0 exit_door", "useon 2 1 0 west");
        // 380,150 hits the Level 1 button, which only sends a chat line and tints its own area
        // red.
        String out = Play.run(game, "click 380 150", "frame");
        assertTrue(out.contains("[chat] 🔒 Level 1 sera disponible dans une prochaine version."));
        assertTrue(out.contains("screen ExitChoiceScreen fill 350,135 425,225 color 40FF0000"));
        // entre les deux boutons : rien
        assertEquals("", Play.run(game, "click 320 150"));
        // Neither click closed the screen or moved the player out of the Backrooms.
        assertTrue(game.client.screen instanceof ExitChoiceScreen);
        assertEquals(BackroomsCommand.BACKROOMS_DIMENSION, game.player().level().dimension());
    }
}
