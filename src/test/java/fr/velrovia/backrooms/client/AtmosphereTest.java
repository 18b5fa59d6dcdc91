/*
 * Checks the client-side atmosphere as the player moves between dimensions. Outside there is
 * default fog and game music. Inside, a close, dark spherical fog comes with the looping neon
 * ambience and no music. Spectators get the default fog again. On leaving, the loop stops and game
 * music comes back.
 */
package fr.velrovia.backrooms.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Brouillard, musique et ambiance néon des Backrooms côté client. */
class AtmosphereTest {

    @Test
    void fogMusicAndNeonAmbiance() {
        Game game = new Game();
        String outside = Play.run(game, "tick", "frame");
        // The trailing newline pins the end of the fog line, so a colour with extra digits or
        // extra fields would not match.
        assertTrue(outside.contains("fog 0..192 CYLINDER color 0.7,0.8,1\n") && outside.contains("music minecraft:music.game"), outside);
        String entering = Play.run(game, "/backrooms tp", "tick", "frame");
        assertTrue(entering.contains("[sound] backrooms:ambient.neon_ambiance (looping)") && entering.contains("[music] stopped"), entering);
        assertTrue(entering.contains("fog 12..44 SPHERE color 0.02,0.018,0.008") && entering.contains("music none"), entering);
        // Les spectateurs voient sans brouillard
        assertTrue(Play.run(game, "gamemode spectator", "frame").contains("fog 0..192 CYLINDER"));
        String leaving = Play.run(game, "gamemode survival", "/backrooms", "tick", "frame");
        assertTrue(leaving.contains("[sound] stopped backrooms:ambient.neon_ambiance") && leaving.contains("music minecraft:music.game"), leaving);
    }
}
