/*
 * Tests the spray can. Clicking the side of a wall block places a wall_mark on the neighbouring
 * air block with the selected symbol and damages the can by one. Scrolling while sneaking cycles
 * the symbol and scrolling without sneaking changes the hotbar slot, with each scroll applied once
 * on the client and once on the server. Clicking the floor does nothing, and creative mode leaves
 * the can undamaged.
 */
package fr.velrovia.backrooms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

/** La bombe de peinture. */
class SprayCanTest {

    /**
     * Two stacked wallpaper blocks at x 9, facing the player standing at x 7.5.
     */
    private static Game withSprayCan() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "tp 7.5 1 7.5", "setblock 9 1 7 yellow_wallpaper", "setblock 9 2 7 yellow_wallpaper", "give spray_can");
        return game;
    }

    private static String block(Game game, int x, int y, int z) {
        // Returns the block state as text, such as "minecraft:air", so the tests compare it with
        // full state strings.
        return game.player().serverLevel().getBlockState(new BlockPos(x, y, z)).toString();
    }

    @Test
    void paintTheWallThenPaintAnotherSymbol() {
        Game game = withSprayCan();
        // Clicking the west face of 9,1,7 marks the air block at 8,1,7 on that side.
        String out = Play.run(game, "useon 9 1 7 west");
        // The sound plays at the centre of the marked block.
        assertTrue(out.contains("[sound] minecraft:entity.painting.place at 8.5 1.5 7.5"));
        assertEquals("backrooms:wall_mark[facing=west,symbol=0]", block(game, 8, 1, 7));
        // Each mark adds one damage to the can.
        assertEquals(1, game.player().getMainHandItem().getDamageValue());

        // Sneaking and scrolling selects symbol 1 before the second mark.
        Play.run(game, "sneak on", "scroll 1", "useon 9 2 7 west");
        assertEquals("backrooms:wall_mark[facing=west,symbol=1]", block(game, 8, 2, 7));
        assertEquals(2, game.player().getMainHandItem().getDamageValue());
    }

    @Test
    void symbolCyclesOnceOnEachSide() {
        Game game = withSprayCan();
        ItemStack server = game.player().getMainHandItem();
        // sans Maj : la molette change de case
        Play.run(game, "scroll 1");
        assertEquals(0, SprayCanItem.getSymbol(server));
        // Without sneaking, scroll 1 moves the hotbar from slot 0 round to 8 and leaves the symbol
        // at 0.
        assertEquals(8, game.player().getInventory().selected);

        Play.run(game, "select 0", "sneak on");
        // Scrolls through the client directly, so the client copy and the server copy can be
        // checked separately.
        game.client.scroll(1);
        // CycleSymbolPacket : une fois côté client, une fois côté serveur, pas deux
        assertEquals(1, SprayCanItem.getSymbol(game.client.player.getMainHandItem()));
        assertEquals(1, SprayCanItem.getSymbol(server));
        // While sneaking, the scroll does not change the hotbar slot.
        assertEquals(0, game.client.player.getInventory().selected);
        Play.run(game, "scroll -1", "scroll -1");
        assertEquals(2, SprayCanItem.getSymbol(server));
    }

    @Test
    void floorDoesNothingAndCreativeKeepsTheCanNew() {
        Game game = withSprayCan();
        // Clicking the top of the floor produces no output at all.
        assertEquals("", Play.run(game, "useon 7 0 7 up"));
        assertEquals("minecraft:air", block(game, 7, 1, 7));
        assertEquals(0, game.player().getMainHandItem().getDamageValue());

        Play.run(game, "gamemode creative", "useon 9 1 7 west");
        assertEquals("backrooms:wall_mark[facing=west,symbol=0]", block(game, 8, 1, 7));
        // In creative mode the mark is placed but the can takes no damage.
        assertEquals(0, game.player().getMainHandItem().getDamageValue());
    }
}
