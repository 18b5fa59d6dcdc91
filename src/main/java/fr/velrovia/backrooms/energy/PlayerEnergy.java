/*
 * Stores the authoritative energy of each player in a static UUID-keyed map, with the game-balance
 * constants for costs and regen. Every write passes through set, which clamps to the range 0 to
 * MAX_ENERGY, so add and subtract can never leave that range.
 */
package fr.velrovia.backrooms.energy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class PlayerEnergy {
    public static final int MAX_ENERGY = 100;
    public static final int STARTING_ENERGY = 100;

    public static final int COST_SPRINT_PER_SEC = 3;
    public static final int COST_JUMP = 3;
    public static final int COST_ATTACK = 3;

    public static final int REGEN_PER_SEC = 2;
    public static final int REGEN_BOOSTED_PER_SEC = 6;

    private static final Map<UUID, Integer> ENERGY_MAP = new HashMap<>();

    public static int get(Player player) {
        // A player with no entry reads as STARTING_ENERGY without an entry being created.
        return ENERGY_MAP.getOrDefault(player.getUUID(), STARTING_ENERGY);
    }

    public static void set(Player player, int value) {
        // Clamps before storing, e.g. -5 becomes 0 and 130 becomes 100.
        int clamped = Math.max(0, Math.min(MAX_ENERGY, value));
        ENERGY_MAP.put(player.getUUID(), clamped);
    }

    public static void add(Player player, int amount) {
        set(player, get(player) + amount);
    }

    /**
     * Goes through set, so 2 minus a cost of 3 ends at 0, not -1.
     */
    public static void subtract(Player player, int amount) {
        set(player, get(player) - amount);
    }

    public static boolean canSprint(Player player) {
        return get(player) > 0;
    }

    public static boolean isFull(Player player) {
        return get(player) >= MAX_ENERGY;
    }

    public static void remove(UUID uuid) {
        ENERGY_MAP.remove(uuid);
    }

    public static Map<UUID, Integer> getAll() {
        return ENERGY_MAP;
    }
}
