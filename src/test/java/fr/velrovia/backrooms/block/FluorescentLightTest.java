/*
 * Checks the fluorescent light block. A right click flips its lit state with a quiet lever click,
 * and a lamp marked flickering changes its lit state on its own as ticks pass.
 */
package fr.velrovia.backrooms.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Les néons s'allument et s'éteignent d'un clic, ceux marqués FLICKERING clignotent seuls. */
class FluorescentLightTest {

    @Test
    void clickTogglesTheLampAndFlickeringLampsFlickerByThemselves() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "setblock 8 6 8 fluorescent_light[lit=true,flickering=false]");
        // The first use turns the lit lamp off and the second one below turns it back on.
        // flickering stays false both times.
        String out = Play.run(game, "useon 8 6 8 down", "block 8 6 8");
        assertTrue(out.contains("[sound] minecraft:block.lever.click at 8.5 6.5 8.5 volume 0.3 pitch 0.60"));
        assertTrue(out.contains("fluorescent_light[lit=false,flickering=false]"));
        assertTrue(Play.run(game, "useon 8 6 8 down", "block 8 6 8").contains("lit=true,flickering=false]"));

        // un néon qui clignote, à l'étage du dessus : allumé et éteint au fil des demi-secondes
        BlockPos lamp = new BlockPos(16, 13, 8);
        Play.run(game, "setblock 16 13 8 fluorescent_light[lit=true,flickering=true]");
        Set<Boolean> seen = new HashSet<>();
        // 40 samples taken 10 ticks apart cover 400 ticks, or 20 seconds. The test only needs each
        // state to appear at least once, not any fixed rhythm.
        for (int i = 0; i < 40; i++) {
            game.tick(10);
            seen.add(game.player().serverLevel().getBlockState(lamp).getValue(FluorescentLightBlock.LIT));
        }
        assertEquals(Set.of(true, false), seen);
    }
}
