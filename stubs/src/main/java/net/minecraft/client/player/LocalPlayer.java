// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public void setServerPlayer(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /**
     * Copies position, health, food, flags, game mode and items from the server player, and pushes
     * the client's selected slot the other way; Minecraft syncs through packets instead.
     */
    public void syncFromServer() {
        moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        setHealth(serverPlayer.getHealth());
        getFoodData().setFoodLevel(serverPlayer.getFoodData().getFoodLevel());
        setSprinting(serverPlayer.isSprinting());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
        gameMode = serverPlayer.gameMode();
        getAbilities().instabuild = serverPlayer.getAbilities().instabuild;
        Inventory server = serverPlayer.getInventory();
        server.selected = getInventory().selected;
        for (int i = 0; i < server.getContainerSize(); i++) getInventory().setItem(i, server.getItem(i).copy());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
    }
}
