package fr.velrovia.backrooms.client.handler;

import fr.velrovia.backrooms.client.screen.ExitChoiceScreen;

import net.minecraft.client.Minecraft;

/**
 * Client-side handler for exit door interaction.
 * Opens the exit choice screen.
 */
public final class ClientExitDoorHandler {

    private ClientExitDoorHandler() {}

    /**
     * Open the exit choice screen for the local player.
     */
    public static void openExitScreen() {
        // Replaces whatever screen is currently open; the choice screen takes no arguments.
        Minecraft.getInstance().setScreen(new ExitChoiceScreen());
    }
}
