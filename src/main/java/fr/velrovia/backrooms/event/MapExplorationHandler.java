/*
 * Every tenth server tick, looks up the Backrooms level and, for each player in it who carries the
 * phone item in any inventory slot, asks that level's map data to reveal a radius of 30 blocks
 * around the player's block X and Z, keyed by the player's UUID.
 */
package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.registry.ModItems;
import fr.velrovia.backrooms.worldgen.BackroomsMapData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Tick serveur : pour chaque joueur dans la dimension Backrooms qui possède
 * un téléphone dans son inventaire, révèle la zone autour de lui sur la map.
 * Le téléphone n'a pas besoin d'être tenu en main.
 */
@EventBusSubscriber(modid = "backrooms")
public class MapExplorationHandler {

    /**
     * Counts server ticks, not per-level ticks, and is reset to zero each time it reaches the
     * interval, so a check runs on ticks 10, 20, 30 and so on.
     */
    private static int tickCounter = 0;
    private static final int CHECK_INTERVAL_TICKS = 10;
    private static final int REVEAL_RADIUS = 30;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        if (tickCounter < CHECK_INTERVAL_TICKS) return;
        tickCounter = 0;

        if (event.getServer() == null) return;

        ServerLevel backroomsLevel = event.getServer().getLevel(BackroomsCommand.BACKROOMS_DIMENSION);
        // Returns early when the dimension isn't loaded, so no map data is fetched for it.
        if (backroomsLevel == null) return;

        BackroomsMapData mapData = BackroomsMapData.get(backroomsLevel);

        for (ServerPlayer player : backroomsLevel.players()) {
            if (!hasPhoneInInventory(player)) continue;

            int x = player.getBlockX();
            int z = player.getBlockZ();
            mapData.revealAround(backroomsLevel, player.getUUID(), x, z, REVEAL_RADIUS);
        }
    }

    /**
     * Scans every slot index the inventory reports and stops at the first phone stack; an
     * inventory with no phone gives false.
     */
    private static boolean hasPhoneInInventory(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(ModItems.BACKROOMS_PHONE.get())) {
                return true;
            }
        }
        return false;
    }
}
