/*
 * Sends players who died in the Backrooms back there after they respawn. When a player is cloned
 * on death, the old player's dimension id is written into the new player's PlayerPersisted
 * compound. On respawn that entry is read and removed, and if it names the Backrooms while the
 * player is elsewhere, they are teleported to the Backrooms at the same X and Z.
 */
package fr.velrovia.backrooms.event;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "backrooms")
public class RespawnHandler {

    private static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private static final String DEATH_DIM_KEY = "backrooms:death_dimension";

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;

        Player originalPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();

        ResourceLocation deathDim = originalPlayer.level().dimension().location();

        // getCompound returns an empty compound when the tag is missing, so the compound is
        // written back with put to make sure it is stored.
        CompoundTag persistedData = newPlayer.getPersistentData().getCompound(PERSISTED_NBT_TAG);
        persistedData.putString(DEATH_DIM_KEY, deathDim.toString());
        newPlayer.getPersistentData().put(PERSISTED_NBT_TAG, persistedData);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag persistedData = player.getPersistentData().getCompound(PERSISTED_NBT_TAG);
        if (!persistedData.contains(DEATH_DIM_KEY)) return;

        String deathDimStr = persistedData.getString(DEATH_DIM_KEY);
        // Removed before any of the checks, so a death dimension is used for one respawn only,
        // even when no teleport follows.
        persistedData.remove(DEATH_DIM_KEY);

        if (!deathDimStr.equals("backrooms:backrooms")) return;

        MinecraftServer server = player.server;
        if (server == null) return;

        ResourceKey<Level> backroomsKey = ResourceKey.create(
                Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("backrooms", "backrooms"));
        ServerLevel backroomsLevel = server.getLevel(backroomsKey);
        if (backroomsLevel == null) return;

        // Skips the teleport if the player already respawned inside the Backrooms.
        if (player.level().dimension().equals(backroomsKey)) return;

        // Téléportation directe vers les Backrooms
        double x = player.getX();
        double z = player.getZ();
        // Height is fixed at 1.0, while X, Z and both rotations are kept from the respawn point.
        double y = 1.0;
        player.teleportTo(backroomsLevel, x, y, z, player.getYRot(), player.getXRot());
    }
}
