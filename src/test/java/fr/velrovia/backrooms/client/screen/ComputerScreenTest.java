/*
 * Drives the computer block's screen through the Game. With no media it shows NO_SIGNAL. A floppy
 * disk in the media slot starts the NEXUS-OS terminal, which takes typed lines, and other media
 * show their own screens. The media slot belongs to ComputerBlockEntity, so an item set directly
 * on the server entity changes what the open screen draws.
 */
package fr.velrovia.backrooms.client.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.blockentity.ComputerBlockEntity;
import fr.velrovia.backrooms.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

/** L'ordinateur, sa case média et le terminal NEXUS-OS. */
class ComputerScreenTest {

    /**
     * Shared setup: enters the Backrooms, moves the player to 7.5 1 7.5 and places the computer at
     * 9 1 7, within reach for the west-side use.
     */
    private static Game atTheComputer() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "tp 7.5 1 7.5", "setblock 9 1 7 computer");
        return game;
    }

    @Test
    void insertAFloppyAndUseTheTerminal() {
        Game game = atTheComputer();
        Play.run(game, "give floppy_disk");
        String out = Play.run(game, "useon 9 1 7 west", "frame");
        assertTrue(out.contains("[screen] opened ComputerScreen"));
        assertTrue(out.contains("screen ComputerScreen blit backrooms:textures/gui/computer_gui.png 210,75 430,285"));
        assertTrue(out.contains("text \"> NO_SIGNAL\""));

        // la disquette de la barre rapide dans la case média
        out = Play.run(game, "click 245 265", "click 400 147", "frame", "type help", "key enter", "type omega nope", "key enter", "frame");
        assertTrue(out.contains("text \"NEXUS-OS v3.14 - (c) 1987 Async Inc.\" at 256,145 color FF44FF44"));
        assertTrue(out.contains("text \"/home/admin > help\""));
        assertTrue(out.contains("text \"Available commands:\""));
        assertTrue(out.contains("text \"omega: invalid passphrase.\""));

        Play.run(game, "close");
        ComputerBlockEntity computer = (ComputerBlockEntity) game.player().serverLevel().getBlockEntity(new BlockPos(9, 1, 7));
        // After the screen closes, the floppy stays in slot 0 of the block entity and does not go
        // back to the player.
        assertTrue(computer.getItem(0).is(ModItems.FLOPPY_DISK.get()));
    }

    @Test
    void eachMediaHasItsScreen() {
        Game game = atTheComputer();
        ComputerBlockEntity computer = (ComputerBlockEntity) game.player().serverLevel().getBlockEntity(new BlockPos(9, 1, 7));
        Play.run(game, "useon 9 1 7 west");

        // The screen stays open while the slot is changed on the server, so the next frame shows
        // the new media. With a VHS tape, typed text is not echoed as a command.
        computer.setItem(0, new ItemStack(ModItems.VHS_TAPE.get()));
        String out = Play.run(game, "type ls", "key enter", "frame");
        assertTrue(out.contains("text \"[ NO VIDEO SIGNAL ]\""));
        assertFalse(out.contains("> ls"));

        computer.setItem(0, new ItemStack(ModItems.BATTERY.get()));
        // A battery is not a known medium, which gives UNSUPPORTED MEDIA.
        assertTrue(Play.run(game, "frame").contains("text \"> UNSUPPORTED MEDIA\""));

        // une disquette : le terminal démarre à neuf, Échap ferme l'écran
        computer.setItem(0, new ItemStack(ModItems.FLOPPY_DISK.get()));
        out = Play.run(game, "frame", "type whoami", "key enter", "frame");
        assertTrue(out.contains("text \"Type 'help' for commands.\""));
        assertTrue(out.contains("text \"USER:        admin\""));
        assertTrue(Play.run(game, "key escape").contains("[screen] closed"));
    }
}
