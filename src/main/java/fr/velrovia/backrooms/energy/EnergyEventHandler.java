/*
 * Runs the server-side energy rules for each player from game events. Every server tick it pins
 * hunger at full, drains energy while sprinting, regenerates it otherwise and pushes the current
 * value to the client every 5 ticks. Jumps and damage that a player deals cost a flat amount.
 * Energy lives in PlayerEnergy during play and is copied to and from the player's persistent data
 * at login and logout. The three UUID-keyed counter maps are shared across these handlers and
 * cleared at logout.
 */
package fr.velrovia.backrooms.energy;

import fr.velrovia.backrooms.effect.ModEffects;
import fr.velrovia.backrooms.network.EnergySyncPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "backrooms")
public class EnergyEventHandler {
    /**
     * Tick counters per player: sprint progress toward the next drain, rest progress toward the
     * next regen, and ticks since the last sync packet.
     */
    private static final Map<UUID, Integer> sprintTicks = new HashMap<>();
    private static final Map<UUID, Integer> regenTicks = new HashMap<>();
    private static final Map<UUID, Integer> syncCooldown = new HashMap<>();

    /**
     * Creative and spectator players are exempt from every energy cost and from regen.
     */
    private static boolean shouldUseEnergy(Player player) {
        return !player.isCreative() && !player.isSpectator();
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Skips the client-side tick so counting and packets happen once, on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID uuid = player.getUUID();
        FoodData food = player.getFoodData();

        // Hunger maxed at all times
        food.setFoodLevel(20);
        food.setSaturation(20.0F);

        // Creative/Spectator: always full, no drain
        if (!shouldUseEnergy(player)) {
            // Exempt players are held at the maximum each tick; they still share the 5-tick sync
            // counter with the normal path, then return before any drain or regen.
            PlayerEnergy.set(player, PlayerEnergy.MAX_ENERGY);
            int cd = syncCooldown.getOrDefault(uuid, 0) + 1;
            if (cd >= 5) {
                PacketDistributor.sendToPlayer(player,
                        new EnergySyncPacket(PlayerEnergy.MAX_ENERGY));
                cd = 0;
            }
            syncCooldown.put(uuid, cd);
            return;
        }

        // Sprint drain: -3 every 20 ticks (1 sec) while sprinting
        if (player.isSprinting()) {
            // Counts sprint ticks and drains 3 at the 20th, so a full 100 lasts about 34 seconds
            // of sprinting; stopping removes the counter, so short bursts under a second never
            // cost anything.
            int ticks = sprintTicks.getOrDefault(uuid, 0) + 1;
            if (ticks >= 20) {
                PlayerEnergy.subtract(player, PlayerEnergy.COST_SPRINT_PER_SEC);
                ticks = 0;
            }
            sprintTicks.put(uuid, ticks);
        } else {
            sprintTicks.remove(uuid);
        }

        // Stop sprint if energy reaches 0
        if (PlayerEnergy.get(player) <= 0 && player.isSprinting()) {
            player.setSprinting(false);
        }

        // Passive regen: +2 per sec or +6 with Energized, 20 ticks (1 sec), only when NOT sprinting
        if (!player.isSprinting() && !PlayerEnergy.isFull(player)) {
            int ticks = regenTicks.getOrDefault(uuid, 0) + 1;
            if (ticks >= 20) {
                int regenAmount = hasEnergizedEffect(player)
                        ? PlayerEnergy.REGEN_BOOSTED_PER_SEC
                        : PlayerEnergy.REGEN_PER_SEC;
                PlayerEnergy.add(player, regenAmount);
                ticks = 0;
            }
            regenTicks.put(uuid, ticks);
        } else {
            regenTicks.remove(uuid);
        }

        // Sync to client every 5 ticks
        int cd = syncCooldown.getOrDefault(uuid, 0) + 1;
        if (cd >= 5) {
            PacketDistributor.sendToPlayer(player,
                    new EnergySyncPacket(PlayerEnergy.get(player)));
            cd = 0;
        }
        syncCooldown.put(uuid, cd);
    }

    private static boolean hasEnergizedEffect(Player player) {
        return player.hasEffect(ModEffects.ENERGIZED);
    }

    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;
        if (!shouldUseEnergy(player)) return;

        PlayerEnergy.subtract(player, PlayerEnergy.COST_JUMP);
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingIncomingDamageEvent event) {
        // Fires on any incoming damage whose source entity is a player, so the cost falls on the
        // player who dealt it, once per damage event.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;
        if (!shouldUseEnergy(player)) return;

        PlayerEnergy.subtract(player, PlayerEnergy.COST_ATTACK);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Energy is stored inside the "PlayerPersisted" compound; a player with no saved value
        // starts at STARTING_ENERGY, and set clamps whatever was saved.
        CompoundTag data = player.getPersistentData();
        CompoundTag forgeData;
        if (data.contains("PlayerPersisted")) {
            forgeData = data.getCompound("PlayerPersisted");
        } else {
            forgeData = new CompoundTag();
        }

        if (forgeData.contains("backrooms_energy")) {
            int energy = forgeData.getInt("backrooms_energy");
            PlayerEnergy.set(player, energy);
        } else {
            PlayerEnergy.set(player, PlayerEnergy.STARTING_ENERGY);
        }

        PacketDistributor.sendToPlayer(player,
                new EnergySyncPacket(PlayerEnergy.get(player)));
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag data = player.getPersistentData();
        CompoundTag forgeData;
        if (data.contains("PlayerPersisted")) {
            forgeData = data.getCompound("PlayerPersisted");
        } else {
            forgeData = new CompoundTag();
        }

        // The compound is put back into the persistent data because a freshly created one is not
        // attached to it yet.
        forgeData.putInt("backrooms_energy", PlayerEnergy.get(player));
        data.put("PlayerPersisted", forgeData);

        // Drops the tick counters so a later login starts from zero progress.
        sprintTicks.remove(player.getUUID());
        regenTicks.remove(player.getUUID());
        syncCooldown.remove(player.getUUID());
    }
}
