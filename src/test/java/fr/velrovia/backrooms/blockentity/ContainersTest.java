/*
 * Checks the crate, cardboard box and drawer block entities through the Game. Items put in through
 * the crate screen stay in the block entity after the screen closes. A pending loot table fills a
 * box or a drawer when it is first opened, and the table reference is then cleared.
 */
package fr.velrovia.backrooms.blockentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Caisses, cartons et tiroirs. */
class ContainersTest {

    @Test
    void crateScreenKeepsWhatIsPutInIt() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "tp 7.5 1 7.5", "setblock 9 1 7 wooden_crate", "give battery 5");
        // The two clicks pick up the five batteries from the first hotbar slot and drop them into
        // a crate slot. The empty slot 0 afterwards shows they moved.
        String out = Play.run(game, "useon 9 1 7 west", "click 245 243", "click 245 118", "close");
        assertTrue(out.contains("[screen] opened CrateScreen"));
        assertTrue(game.player().getInventory().getItem(0).isEmpty());

        // Reopening after a close shows the same five batteries, so the contents live in the block
        // entity and not in the menu.
        out = Play.run(game, "useon 9 1 7 west", "frame", "close", "block 9 1 7");
        assertTrue(out.contains("screen CrateScreen text \"Wooden Crate\" at 240,102"));
        assertTrue(out.contains("screen CrateScreen item backrooms:battery x5 at 240,114"));
        assertTrue(out.contains("CrateBlockEntity [5 backrooms:battery]"));
    }

    @Test
    void lootFillsBoxesAndDrawersAtFirstOpening() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "tp 7.5 1 7.5", "setblock 9 1 7 cardboard_box", "setblock 9 1 5 drawer");
        CrateBlockEntity box = (CrateBlockEntity) game.player().serverLevel().getBlockEntity(new BlockPos(9, 1, 7));
        DrawerBlockEntity drawer = (DrawerBlockEntity) game.player().serverLevel().getBlockEntity(new BlockPos(9, 1, 5));
        // The box gets the fixed seed 7, so its roll repeats from run to run. The drawer uses the
        // form without a seed.
        box.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("backrooms:chests/cardboard_box_loot")), 7L);
        drawer.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse("backrooms:chests/office_drawer_loot")));
        // Before any opening the drawer reports only its table.
        assertTrue(Play.run(game, "block 9 1 5").contains("DrawerBlockEntity loot table backrooms:chests/office_drawer_loot (not opened yet)"));

        String out = Play.run(game, "useon 9 1 7 west", "frame", "close", "useon 9 1 5 west", "frame", "close");
        assertTrue(out.contains("screen CrateScreen text \"Cardboard Box\""));
        assertTrue(out.contains("screen CrateScreen item backrooms:"));
        assertTrue(out.contains("screen DrawerScreen text \"Drawer\""));
        assertTrue(out.contains("screen DrawerScreen item backrooms:"));
        // Opening uses up both tables: each becomes null, and each container now holds at least
        // one item.
        assertNull(box.getLootTable());
        assertNull(drawer.getLootTable());
        assertFalse(box.isEmpty() || drawer.isEmpty());
    }
}
