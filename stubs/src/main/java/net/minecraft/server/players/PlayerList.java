// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /**
     * Only attaches the connection, registers the player and posts the login event. Unlike
     * Minecraft, this stub loads no saved player data.
     */
    public void placeNewPlayer(ServerGamePacketListenerImpl connection, ServerPlayer player) {
        player.connection = connection;
        players.add(player);
        if (!player.serverLevel().players().contains(player)) player.serverLevel().addPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        player.serverLevel().removePlayer(player);
        players.remove(player);
        player.disconnect();
    }

    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.serverLevel().removePlayer(old);
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(server, overworld, old.getName().getString());
        player.setGameMode(old.gameMode());
        player.connection = old.connection;
        player.connection.player = player;
        if (old.getPersistentData().contains("PlayerPersisted")) {
            player.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted"));
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepAllPlayerData));
        // Always respawns at the overworld's shared spawn in this stub, ignoring any bed or
        // respawn point that Minecraft would use.
        BlockPos spawn = overworld.getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        overworld.addPlayer(player);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAllPlayerData));
        return player;
    }

    public void broadcastSystemMessage(Component message) {
        for (ServerPlayer player : players) player.sendSystemMessage(message);
    }
}
