package fr.velrovia.backrooms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Le bâton lumineux, 3 minutes de lumière en main ou au sol. */
class GlowstickTest {

    private static boolean lit(Game game, int x, int y, int z) {
        return game.player().serverLevel().getBlockState(new BlockPos(x, y, z)).is(Blocks.LIGHT);
    }

    private static ItemStack slot(Game game, int slot) {
        return game.player().getInventory().getItem(slot);
    }

    private static List<ItemEntity> onTheGround(Game game) {
        List<ItemEntity> items = new ArrayList<>();
        for (Entity entity : game.player().serverLevel().getAllEntities()) if (entity instanceof ItemEntity item) items.add(item);
        return items;
    }

    @Test
    void crackOneOfThreeHoldItThenDropIt() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "tp 7.5 1 7.5", "setblock 9 1 7 wooden_crate", "give glowstick 3");
        // Using a stack of three cracks one stick into slot 1. It starts at MAX_TIME, 3,600 ticks
        // (3 minutes), and reads 3,599 after one tick.
        String out = Play.run(game, "use", "tick", "inv");
        assertTrue(out.contains("slot 0: 2 backrooms:glowstick\n"));
        assertTrue(out.contains("slot 1: 1 backrooms:glowstick {backrooms:cracked=true, backrooms:glow_time=3599}"));
        // Slot 0 is selected and still uncracked, so there is no light.
        assertFalse(lit(game, 7, 2, 7));

        // en main : une lumière à hauteur des yeux
        Play.run(game, "select 1", "tick");
        assertTrue(lit(game, 7, 2, 7));
        // l'infobulle et la barre, dans l'écran d'une caisse (case 1 de la barre rapide)
        out = Play.run(game, "useon 9 1 7 west", "click 263 243", "click 263 243", "frame", "close");
        // 3,599 ticks is 179.95 seconds, which shows as 02:59.
        assertTrue(out.contains("tooltip backrooms:glowstick at 263,243: Glowstick | ✨ 02:59"));
        assertTrue(out.contains("screen CrateScreen fill 260,252 273,253 color FF55FF55"));

        // au sol : la lumière au-dessus de l'objet, le minuteur continue
        Play.run(game, "drop", "tick");
        // The timer keeps running across ticks: 3,599, then 3,598 after selecting, then 3,597 on
        // the ground.
        assertEquals(3597, GlowstickItem.getTime(onTheGround(game).get(0).getItem()));
        // On the ground the light sits one block higher than the held one.
        assertTrue(lit(game, 7, 3, 7));
        assertFalse(lit(game, 7, 2, 7));
        // l'arrêt du serveur ne laisse pas la lumière dans le monde
        game.server.stopServer();
        assertFalse(lit(game, 7, 3, 7));
    }

    @Test
    void singleStickCracksInPlaceAndAllGoOut() {
        Game game = new Game();
        // un bâton seul se fissure sur place ; un second est fissuré puis jeté
        Play.run(game, "give glowstick", "use", "give glowstick", "select 1", "use", "drop", "select 0");
        assertTrue(GlowstickItem.isCracked(slot(game, 0)));
        assertTrue(slot(game, 1).isEmpty());
        // déjà fissuré : un clic ne le remet pas à neuf
        Play.run(game, "tick", "use");
        // After one tick the time is MAX_TIME - 1; the extra use did not reset it.
        assertEquals(GlowstickItem.MAX_TIME - 1, GlowstickItem.getTime(slot(game, 0)));

        // MAX_TIME - 1 more ticks bring it to 0, and the dropped stick still exists at that point.
        Play.run(game, "tick " + (GlowstickItem.MAX_TIME - 1));
        assertEquals(0, GlowstickItem.getTime(slot(game, 0)));
        assertEquals(1, onTheGround(game).size());
        // One more tick at 0 removes both the held stick and the dropped one.
        Play.run(game, "tick");
        assertTrue(slot(game, 0).isEmpty());
        assertEquals(0, onTheGround(game).size());
        // These heights cover the player's column, including the held and dropped light positions.
        for (int y = -60; y <= -56; y++) assertFalse(lit(game, 0, y, 0));
    }
}
