/*
 * Queue entries hold the level, target position, source chunk, structure kind and a retry count. A
 * chunk load adds at most one entry, and only the first time that chunk key is seen in its
 * dimension. Ticks walk the queue in insertion order, hold back entries whose 3x3 chunk
 * neighbourhood isn't loaded, and stop once one structure reports success; server stop empties
 * both collections.
 */
package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.worldgen.BackroomsEntranceFeature;
import fr.velrovia.backrooms.worldgen.ExitRoomFeature;
import fr.velrovia.backrooms.worldgen.OfficeRoomFeature;
import fr.velrovia.backrooms.worldgen.TreeRoomFeature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Handles structure placement in the Backrooms dimension and of the
 * Backrooms entrance in the overworld.
 * Structures are queued when new chunks load and placed on server ticks,
 * with a limited number of placements per tick.
 */
@EventBusSubscriber(modid = "backrooms")
public class StructureSpawnHandler {

    private enum StructureType {
        TREE_ROOM,
        OFFICE_ROOM,
        EXIT_ROOM,
        BACKROOMS_ENTRANCE
    }

    /**
     * Only attempts changes after construction; it counts the checks on which the entry's
     * neighbouring chunks weren't all loaded.
     */
    private static class PendingStructure {
        final ServerLevel level;
        final BlockPos pos;
        final ChunkPos chunkPos;
        final StructureType type;
        int attempts = 0;

        PendingStructure(ServerLevel level, BlockPos pos, ChunkPos chunkPos, StructureType type) {
            this.level = level;
            this.pos = pos;
            this.chunkPos = chunkPos;
            this.type = type;
        }
    }

    /**
     * A concurrent queue, so iterating and removing during a tick never throws a concurrent
     * modification error.
     */
    private static final ConcurrentLinkedQueue<PendingStructure> PENDING = new ConcurrentLinkedQueue<>();

    // Processed chunk keys, tracked per dimension
    private static final Map<ResourceKey<Level>, Set<Long>> PROCESSED_CHUNKS = new HashMap<>();

    /**
     * An entry that isn't ready on 61 checks is dropped, because removal needs attempts above 60.
     */
    private static final int MAX_ATTEMPTS = 60;
    /**
     * Only successful placements count toward this limit; failed or throwing placements are
     * removed without ending the loop.
     */
    private static final int MAX_PLACEMENTS_PER_TICK = 1;

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only freshly generated chunks are considered; chunks loaded from disk are skipped.
        if (!event.isNewChunk()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        ChunkAccess chunk = event.getChunk();
        ChunkPos chunkPos = chunk.getPos();
        long chunkKey = chunkPos.toLong();

        Set<Long> processed = PROCESSED_CHUNKS.computeIfAbsent(serverLevel.dimension(), k -> new HashSet<>());
        // Keys are ChunkPos.toLong values; a second new-chunk load at the same position in the
        // same dimension queues nothing.
        if (processed.contains(chunkKey)) return;
        processed.add(chunkKey);

        int chunkX = chunkPos.x;
        int chunkZ = chunkPos.z;

        // Checks run in a fixed priority, exit room, then tree room, then office room, so a chunk
        // that qualifies for several gets only the first.
        if (serverLevel.dimension().equals(BackroomsCommand.BACKROOMS_DIMENSION)) {
            if (ExitRoomFeature.shouldSpawn(chunkX, chunkZ)) {
                BlockPos spawnPos = ExitRoomFeature.getSpawnPos(chunkX, chunkZ);
                PENDING.add(new PendingStructure(serverLevel, spawnPos, chunkPos, StructureType.EXIT_ROOM));
            } else if (TreeRoomFeature.shouldSpawn(chunkX, chunkZ)) {
                BlockPos spawnPos = TreeRoomFeature.getSpawnPos(chunkX, chunkZ);
                PENDING.add(new PendingStructure(serverLevel, spawnPos, chunkPos, StructureType.TREE_ROOM));
            } else if (OfficeRoomFeature.shouldSpawn(chunkX, chunkZ)) {
                BlockPos spawnPos = OfficeRoomFeature.getSpawnPos(chunkX, chunkZ);
                PENDING.add(new PendingStructure(serverLevel, spawnPos, chunkPos, StructureType.OFFICE_ROOM));
            }
        } else if (serverLevel.dimension().equals(Level.OVERWORLD)) {
            if (BackroomsEntranceFeature.shouldSpawn(chunkX, chunkZ)) {
                BlockPos spawnPos = BackroomsEntranceFeature.getSpawnPos(chunkX, chunkZ);
                PENDING.add(new PendingStructure(serverLevel, spawnPos, chunkPos, StructureType.BACKROOMS_ENTRANCE));
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;

        int placed = 0;
        Iterator<PendingStructure> iterator = PENDING.iterator();

        while (iterator.hasNext() && placed < MAX_PLACEMENTS_PER_TICK) {
            PendingStructure pending = iterator.next();

            // Drops entries whose level can no longer be reached through its server.
            if (pending.level.getServer() == null || pending.level.getServer().getLevel(pending.level.dimension()) == null) {
                iterator.remove();
                continue;
            }

            // Waiting entries stay in the queue and the loop moves on, so a blocked entry near the
            // head doesn't hold back later ones.
            if (!areAdjacentChunksLoaded(pending.level, pending.chunkPos)) {
                pending.attempts++;
                if (pending.attempts > MAX_ATTEMPTS) {
                    iterator.remove();
                }
                continue;
            }

            try {
                // Each feature's place call reports whether it put the structure down.
                boolean success = switch (pending.type) {
                    case TREE_ROOM -> TreeRoomFeature.place(pending.level, pending.pos);
                    case OFFICE_ROOM -> OfficeRoomFeature.place(pending.level, pending.pos);
                    case EXIT_ROOM -> ExitRoomFeature.place(pending.level, pending.pos);
                    case BACKROOMS_ENTRANCE -> BackroomsEntranceFeature.place(pending.level, pending.pos);
                };
                if (success) {
                    placed++;
                }
            } catch (Exception e) {
                // The exception is only logged and the entry is still removed below, so each ready
                // entry gets exactly one placement try.
                System.err.println("[Backrooms] Failed to place structure: " + e.getMessage());
            }

            iterator.remove();
        }
    }

    /**
     * True only if the centre chunk and all eight neighbours are loaded; for example, centre (4,
     * 7) needs chunks x 3 to 5 and z 6 to 8.
     */
    private static boolean areAdjacentChunksLoaded(ServerLevel level, ChunkPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!level.hasChunk(center.x + dx, center.z + dz)) {
                    return false;
                }
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Both collections exist only in memory, so queued entries and processed keys start empty
        // on the next server start.
        PENDING.clear();
        PROCESSED_CHUNKS.clear();
    }
}
