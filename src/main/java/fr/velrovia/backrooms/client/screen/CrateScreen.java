/*
 * Client screen for crate menus. It reuses the vanilla chest ContainerScreen unchanged, which
 * sizes its grid from the ChestMenu's row count.
 */
package fr.velrovia.backrooms.client.screen;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

/** Écran de la caisse : l'écran de coffre vanilla. */
public class CrateScreen extends ContainerScreen {

    public CrateScreen(ChestMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
