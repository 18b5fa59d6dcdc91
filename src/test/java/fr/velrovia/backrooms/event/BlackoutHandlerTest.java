/*
 * Tests blackouts in the Backrooms. The eclairage helper records the lamps and light blocks around
 * the player. The tests start and stop blackouts with commands, check sounds and chat messages,
 * and check that every recorded block comes back exactly as before. A second test follows the
 * automatic timer tick by tick: the forced blackout ends on its own, a quiet period follows, and
 * then a random blackout starts.
 */
package fr.velrovia.backrooms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.block.FluorescentLightBlock;
import fr.velrovia.backrooms.registry.ModBlocks;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Les blackouts des Backrooms. */
class BlackoutHandlerTest {

    /** Lampes (y 6 et 13) et blocs de lumiere (y 3 et 10) a 64 blocs du joueur ; LIT ne compte pas pour une lampe qui clignote. */
    private static Map<BlockPos, BlockState> eclairage(ServerLevel level) {
        Map<BlockPos, BlockState> etats = new HashMap<>();
        // The scan covers 129 × 129 columns at four heights each.
        for (int x = -64; x <= 64; x++) {
            for (int z = -64; z <= 64; z++) {
                for (int y : new int[] {3, 6, 10, 13}) {
                    BlockState etat = level.getBlockState(new BlockPos(x, y, z));
                    boolean lampe = etat.is(ModBlocks.FLUORESCENT_LIGHT.get());
                    // A lamp that is flickering is recorded as lit, so a lamp caught mid-flicker
                    // still compares equal before and after.
                    if (lampe && etat.getValue(FluorescentLightBlock.FLICKERING)) etat = etat.setValue(FluorescentLightBlock.LIT, true);
                    if (lampe || etat.is(Blocks.LIGHT)) etats.put(new BlockPos(x, y, z), etat);
                }
            }
        }
        return etats;
    }

    @Test
    void blackoutCoupePuisRestaureTout() {
        Game game = new Game();
        Play.run(game, "/backrooms tp");
        ServerLevel level = game.player().serverLevel();
        Map<BlockPos, BlockState> avant = eclairage(level);
        String out = Play.run(game, "/backrooms blackout start");
        assertTrue(out.contains("[sound] backrooms:blackout.start") && out.contains("Blackout declenche"), out);
        // Light blocks must have become air, and each non-air block must be a lamp with LIT=false;
        // reading LIT from any other block would throw.
        avant.keySet().forEach(pos -> assertTrue(level.getBlockState(pos).isAir() || !level.getBlockState(pos).getValue(FluorescentLightBlock.LIT), pos.toString()));
        // A second start while a blackout is active is refused.
        assertTrue(Play.run(game, "/backrooms blackout start").contains("Impossible : blackout deja actif"));
        // The alarm sounds on the 60th tick after the start, not before.
        assertFalse(Play.run(game, "tick 59").contains("blackout.alarm"));
        assertTrue(Play.run(game, "tick").contains("[sound] backrooms:blackout.alarm"));
        out = Play.run(game, "/backrooms blackout stop", "tick");
        assertTrue(out.contains("Blackout termine") && out.contains("[sound] backrooms:blackout.end"), out);
        // Stopping the blackout and ticking once restores every recorded block state exactly.
        assertEquals(avant, eclairage(level));
        assertTrue(Play.run(game, "/backrooms blackout stop").contains("Aucun blackout en cours."));
        game.server.stopServer();
    }

    @Test
    void minuterieRepitPuisBlackoutAleatoire() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "block 0 6 0", "/backrooms blackout start");
        // la minuterie de 30 a 60 s rallume toute seule ; puis 5 minutes de repit ; puis 1 chance sur 12000 par tick
        int ticks = 0;
        // The loop is capped at 2000 ticks so a stuck blackout cannot hang the test.
        for (; BlackoutHandler.isBlackoutActive() && ticks < 2000; ticks++) game.tick(1);
        // At 20 ticks per second, 600 to 1200 ticks is the 30 to 60 second timer.
        assertTrue(ticks >= 600 && ticks < 1200, "duree " + ticks);
        // 6000 ticks is 5 minutes, and no blackout may start on any tick of it.
        for (ticks = 0; ticks < 6000; ticks++) {
            game.tick(1);
            assertFalse(BlackoutHandler.isBlackoutActive(), "repit " + ticks);
        }
        // At 1 chance in 12,000 per tick, the chance of no blackout in 300,000 ticks is about
        // e^-25, so the cap is effectively never reached.
        for (ticks = 0; !BlackoutHandler.isBlackoutActive() && ticks < 300_000; ticks++) game.tick(1);
        assertTrue(BlackoutHandler.isBlackoutActive(), "aucun blackout en " + ticks + " ticks");
        game.server.stopServer();
    }
}
