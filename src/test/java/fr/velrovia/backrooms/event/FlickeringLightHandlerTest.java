/*
 * Checks that only lamps generated with FLICKERING=true change state. A forced blackout is stopped
 * at once, so no random blackout can interfere for 5 minutes. The test samples a grid of lamps,
 * watches it over 400 ticks and then compares which lamps changed with their flag at the start.
 */
package fr.velrovia.backrooms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.block.FluorescentLightBlock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Les lampes FLICKERING=true generees aux deux etages clignotent. */
class FlickeringLightHandlerTest {

    @Test
    void seulesLesLampesQuiClignotentBasculent() {
        Game game = new Game();
        // un blackout force puis arrete laisse 5 minutes sans blackout aleatoire
        Play.run(game, "/backrooms tp", "block 0 6 0", "/backrooms blackout start", "/backrooms blackout stop", "tick");
        ServerLevel level = game.player().serverLevel();
        Map<BlockPos, BlockState> lampes = new HashMap<>();
        // Samples x and z from -16 to 16 in steps of 8, a 5 × 5 grid, at each NEON_YS height.
        for (int x = -16; x <= 16; x += 8) {
            for (int z = -16; z <= 16; z += 8) {
                for (int y : BlackoutHandler.NEON_YS) lampes.put(new BlockPos(x, y, z), level.getBlockState(new BlockPos(x, y, z)));
            }
        }
        Set<BlockPos> basculees = new HashSet<>();
        // 40 scans of 10 ticks each cover 400 ticks.
        for (int scan = 0; scan < 40; scan++) {
            Play.run(game, "tick 10");
            lampes.forEach((pos, etat) -> {
                // Reference comparison works because Minecraft keeps one shared instance per block
                // state.
                if (level.getBlockState(pos) != etat) basculees.add(pos);
            });
        }
        assertFalse(basculees.isEmpty());
        // A lamp must have toggled exactly when it started with FLICKERING=true.
        lampes.forEach((pos, etat) -> assertEquals(etat.getValue(FluorescentLightBlock.FLICKERING), basculees.contains(pos), pos + " " + etat));
        game.server.stopServer();
    }
}
