package fr.velrovia.backrooms.client.handler;

import fr.velrovia.backrooms.client.screen.BackroomsPhoneScreen;
import fr.velrovia.backrooms.network.RequestMapDataPacket;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side handler for opening the BackroomsPhoneScreen.
 * Follows the same pattern as ClientExitDoorHandler.
 */
public final class ClientPhoneScreenHandler {

    private ClientPhoneScreenHandler() {}

    /**
     * Open the phone screen for the local player.
     * Also sends a packet to the server to request the current map data.
     */
    public static void openPhoneScreen() {
        // The request goes out first, and the screen opens right away without waiting for the
        // reply.
        PacketDistributor.sendToServer(new RequestMapDataPacket());
        Minecraft.getInstance().setScreen(new BackroomsPhoneScreen());
    }
}
