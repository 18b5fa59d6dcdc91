/*
 * Client screen for the drawer menu. It is the vanilla chest screen as is, drawing as many rows as
 * the ChestMenu reports.
 */
package fr.velrovia.backrooms.client.screen;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

/** Écran du tiroir : l'écran de coffre vanilla. */
public class DrawerScreen extends ContainerScreen {

    public DrawerScreen(ChestMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }
}
