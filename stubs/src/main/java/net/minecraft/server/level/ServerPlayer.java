// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private boolean disconnected;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        if (level != from) {
            from.removePlayer(this);
            level.addPlayer(this);
        }
        moveTo(x, y, z, yRot, xRot);
        if (level != from) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension()));
    }

    public boolean setGameMode(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        getAbilities().instabuild = gameMode == GameType.CREATIVE;
        getAbilities().invulnerable = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
        getAbilities().mayfly = getAbilities().invulnerable;
        return true;
    }

    public GameType gameMode() {
        return gameMode;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        connection.sendSystemMessage(message, actionBar);
    }

    @Override
    public void sendSystemMessage(Component message) {
        connection.sendSystemMessage(message, false);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        connection.openScreen(menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Always broadcasts a plain "<name> died" line, whereas Minecraft's ServerPlayer builds
        // the message from its combat tracker and sends it only when the showDeathMessages game
        // rule is on.
        server.getPlayerList().broadcastSystemMessage(Component.literal(getName().getString() + " died"));
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
    }

    public CommandSourceStack createCommandSourceStack() {
        // The permission level is fixed at 4 here, whereas Minecraft takes it from the server's
        // profile permissions for this player.
        return new CommandSourceStack(this, this, server, serverLevel(), 4);
    }
}
