/*
 * Enters the Backrooms dimension by teleport and checks the blocks of its two stacked floors. Text
 * commands run through Play against a Game report block ids, and the test matches them for wall,
 * doorway and stair positions. It then reads the server level directly over a 96 by 96 area to
 * check carpet at y 0 and 7, ceilings at y 6 and 13, and light blocks under lamps.
 */
package fr.velrovia.backrooms.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.block.FluorescentLightBlock;
import fr.velrovia.backrooms.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Les Backrooms generees en deux etages de salles jaunes. */
class BackroomsChunkGeneratorTest {

    @Test
    void deuxEtagesDeSallesEclairees() {
        Game game = new Game();
        // murs sur la grille de 15 avec une porte de 5 blocs ; escalier de moquette du sol 1 au sol 2
        String out = Play.run(game, "/backrooms tp", "block 8 1 0", "block 9 1 0", "block 13 1 0", "block 14 1 0",
                "block -356 1 -38", "block -350 7 -38");
        for (String bloc : new String[] {"8 1 0: backrooms:yellow_wallpaper", "9 1 0: minecraft:air", "13 1 0: minecraft:air",
                "14 1 0: backrooms:yellow_wallpaper", "-356 1 -38: backrooms:damp_carpet_stairs", "-350 7 -38: backrooms:damp_carpet_stairs"}) {
            assertTrue(out.contains(bloc), bloc);
        }
        ServerLevel level = game.player().serverLevel();
        int eteintes = 0;
        int clignotantes = 0;
        for (int x = -48; x < 48; x++) {
            for (int z = -48; z < 48; z++) {
                assertTrue(level.getBlockState(new BlockPos(x, 0, z)).is(ModBlocks.DAMP_CARPET.get()));
                assertTrue(level.getBlockState(new BlockPos(x, 7, z)).is(ModBlocks.DAMP_CARPET.get()));
                for (int y : new int[] {6, 13}) {
                    BlockState plafond = level.getBlockState(new BlockPos(x, y, z));
                    BlockState dessous = level.getBlockState(new BlockPos(x, y - 3, z));
                    // Java's % keeps the sign, but -48 % 8 is still 0 while -3 % 8 is -3. So lamps
                    // are expected at every multiple of 8 from -48 to 40, on both sides of the
                    // origin.
                    if (x % 8 != 0 || z % 8 != 0) {
                        assertTrue(plafond.is(ModBlocks.CEILING_TILE.get()) && !dessous.is(Blocks.LIGHT), x + " " + y + " " + z);
                        continue;
                    }
                    // une lampe tous les 8 blocs ; un bloc de lumiere sous chaque lampe allumee, hors des murs
                    assertTrue(plafond.is(ModBlocks.FLUORESCENT_LIGHT.get()), x + " " + y + " " + z);
                    boolean lit = plafond.getValue(FluorescentLightBlock.LIT);
                    boolean clignote = plafond.getValue(FluorescentLightBlock.FLICKERING);
                    if (!lit) eteintes++;
                    if (clignote) clignotantes++;
                    // The light block three below a lamp must exist exactly when the lamp is lit,
                    // not flickering, and that cell is not wallpaper. For example, a lit, steady
                    // lamp above a wall gives no light block.
                    assertEquals(lit && !clignote && !dessous.is(ModBlocks.YELLOW_WALLPAPER.get()), dessous.is(Blocks.LIGHT), x + " " + y + " " + z);
                }
            }
        }
        // At least one unlit lamp and one flickering lamp must occur in the area, so lamp states
        // cannot all be the same.
        assertTrue(eteintes > 0 && clignotantes > 0, eteintes + " eteintes, " + clignotantes + " clignotantes");
        game.server.stopServer();
    }
}
