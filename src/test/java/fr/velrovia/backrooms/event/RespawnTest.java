/*
 * Checks respawn placement. Dying in the Backrooms respawns the player there at 0, 1, 0, and dying
 * in the Overworld uses the normal spawn point.
 */
package fr.velrovia.backrooms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.command.BackroomsCommand;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Mourir dans les Backrooms y ramène ; mourir ailleurs ne change rien. */
class RespawnTest {

    @Test
    void respawnInTheBackroomsThenNormallyOutside() {
        Game game = new Game();
        String backrooms = Play.run(game, "/backrooms tp", "kill", "respawn");
        // The game log line confirms both the dimension and the exact block position of the
        // respawn.
        assertTrue(backrooms.contains("[game] Player in backrooms:backrooms at BlockPos{x=0, y=1, z=0}"), backrooms);
        assertEquals(BackroomsCommand.BACKROOMS_DIMENSION, game.player().level().dimension());
        assertEquals(1.0, game.player().getY());
        // Mort dans l'Overworld : réapparition normale au point de spawn
        Play.run(game, "/backrooms", "kill", "respawn");
        assertEquals(Level.OVERWORLD, game.player().level().dimension());
        // -60 is the Overworld spawn height in this test world.
        assertEquals(-60.0, game.player().getY());
    }
}
