/*
 * Keeps a per-player record of explored map tiles as world saved data. revealAround checks each
 * 2×2-block tile whose center lies within a circle around a position. It samples the blocks at y=1
 * and y=2, stores the tile as wall or floor if it is not yet known, and marks the data dirty. save
 * writes each player's tiles as two parallel arrays, load rebuilds the maps from them, and get
 * returns the level's single shared instance.
 */
package fr.velrovia.backrooms.worldgen;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * === BACKROOMS MAP DATA v3 ===
 *
 * Stocke les tuiles explorées par chaque joueur.
 * Un "tile" = 1 case de 2 blocs (taille murs Backrooms).
 *
 * Encodage clé long : (tileX & 0xFFFFFFFFL) | ((tileZ & 0xFFFFFFFFL) << 32)
 *
 * type :
 * TYPE_UNKNOWN (0) — jamais vu
 * TYPE_FLOOR   (1) — sol / couloir
 * TYPE_WALL    (2) — mur
 */
public class BackroomsMapData extends SavedData {

    /**
     * Key under which the level's data storage saves and looks up this data.
     */
    public static final String DATA_NAME  = "backrooms_map_data_v3";
    /**
     * Edge length of a tile in blocks; worldToTile, the tile centers and the 2×2 scan in
     * revealAround all derive from it.
     */
    public static final int    TILE_SIZE  = 2;

    public static final byte TYPE_UNKNOWN = 0;
    public static final byte TYPE_FLOOR   = 1;
    public static final byte TYPE_WALL    = 2;

    /** UUID du joueur → (clé tile → type) */
    private final Map<UUID, Map<Long, Byte>> exploredTiles = new HashMap<>();

    // =========================================================================
    // ENCODAGE
    // =========================================================================

    public static long encodeTile(int tileX, int tileZ) {
        // Masking both halves to 32 bits stops a negative X from sign-extending into the Z half;
        // tileX=-1, tileZ=3 gives 0x00000003FFFFFFFF.
        return (tileX & 0xFFFFFFFFL) | ((tileZ & 0xFFFFFFFFL) << 32);
    }

    public static int decodeTileX(long encoded) {
        // The int cast restores the sign, so low bits 0xFFFFFFFF decode back to -1.
        return (int) (encoded & 0xFFFFFFFFL);
    }

    public static int decodeTileZ(long encoded) {
        // Shift, mask and cast recover Z, negative values included.
        return (int) ((encoded >> 32) & 0xFFFFFFFFL);
    }

    public static int worldToTile(int worldCoord) {
        // floorDiv rounds toward negative infinity: blocks -1 and -2 give tile -1 and block -3
        // gives -2, whereas plain division would put block -1 in tile 0 with blocks 0 and 1.
        return Math.floorDiv(worldCoord, TILE_SIZE);
    }

    // =========================================================================
    // ACCÈS
    // =========================================================================

    public Map<Long, Byte> getExploredTiles(UUID playerUuid) {
        // For a known player this returns the stored map itself; for an unknown one it returns a
        // new empty map that is not registered, so writes to it are not kept.
        return exploredTiles.getOrDefault(playerUuid, new HashMap<>());
    }

    /**
     * Returns how many tiles were newly recorded; the radius is in blocks, and a tile that is
     * already known is never classified again.
     */
    public int revealAround(ServerLevel level, UUID playerUuid,
                            int worldX, int worldZ, int radiusInBlocks) {
        int newTiles = 0;
        // Comparing squared distances avoids a square root.
        int radiusSq = radiusInBlocks * radiusInBlocks;
        int minBlockX = worldX - radiusInBlocks;
        int maxBlockX = worldX + radiusInBlocks;
        int minBlockZ = worldZ - radiusInBlocks;
        int maxBlockZ = worldZ + radiusInBlocks;
        // Tile bounds of the square around the circle: worldX=10 with radius 3 spans blocks 7..13,
        // which is tiles 3..6.
        int minTileX  = worldToTile(minBlockX);
        int maxTileX  = worldToTile(maxBlockX);
        int minTileZ  = worldToTile(minBlockZ);
        int maxTileZ  = worldToTile(maxBlockZ);

        // Creates the player's map on the first reveal, even if no tile ends up being added.
        Map<Long, Byte> tiles = exploredTiles.computeIfAbsent(playerUuid, k -> new HashMap<>());

        // One mutable position is reused for every sampled block instead of allocating one per
        // block.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int tileX = minTileX; tileX <= maxTileX; tileX++) {
            for (int tileZ = minTileZ; tileZ <= maxTileZ; tileZ++) {
                // Tile center is tileX*2+1; for tile 3 that is 7, so with worldX=10 the distance
                // dx is -3.
                int centerX = tileX * TILE_SIZE + TILE_SIZE / 2;
                int centerZ = tileZ * TILE_SIZE + TILE_SIZE / 2;
                int dx = centerX - worldX;
                int dz = centerZ - worldZ;
                if (dx * dx + dz * dz > radiusSq) continue;

                long encoded = encodeTile(tileX, tileZ);
                // The first classification of a tile is final; later calls skip it.
                if (tiles.containsKey(encoded)) continue;

                // Scan des blocs y=1 et y=2 de chaque colonne de la tuile
                int wallBlockCount = 0;
                // With TILE_SIZE 2 this always ends at 8: 2×2 columns times 2 heights.
                int totalBlockCount = 0;
                int startX = tileX * TILE_SIZE;
                int startZ = tileZ * TILE_SIZE;
                
                for (int dxScan = 0; dxScan < TILE_SIZE; dxScan++) {
                    for (int dzScan = 0; dzScan < TILE_SIZE; dzScan++) {
                        for (int yScan = 1; yScan <= 2; yScan++) {
                            // Samples only absolute heights 1 and 2, whatever the caller's Y.
                            pos.set(startX + dxScan, yScan, startZ + dzScan);
                            BlockState state = level.getBlockState(pos);
                            totalBlockCount++;
                            if (!state.isAir() && state.isSolid()) {
                                wallBlockCount++;
                            }
                        }
                    }
                }
                
                // Classification basée sur le ratio de blocs solides (mur dès 1/4 de solides)
                byte type = (wallBlockCount * 4 >= totalBlockCount) ? TYPE_WALL : TYPE_FLOOR;
                // Wall when at least a quarter of the samples are solid: with 8 samples, 2 solid
                // blocks give a wall and 1 gives floor.
                tiles.put(encoded, type);
                newTiles++;
            }
        }

        // Marks the data dirty only when something was added, so unchanged data is not rewritten.
        if (newTiles > 0) setDirty();
        return newTiles;
    }

    // =========================================================================
    // SAUVEGARDE
    // =========================================================================

    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag tag,
                                     @NotNull HolderLookup.Provider registries) {
        // Layout: "Players" holds one compound per player with PlayerUUID plus parallel Positions
        // and Types arrays.
        ListTag playersList = new ListTag();

        for (Map.Entry<UUID, Map<Long, Byte>> entry : exploredTiles.entrySet()) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putUUID("PlayerUUID", entry.getKey());

            Map<Long, Byte> tiles = entry.getValue();
            // Both arrays are filled in one pass over the entries, so index i pairs a tile key
            // with its type.
            long[] positions = new long[tiles.size()];
            byte[] types     = new byte[tiles.size()];
            int i = 0;
            for (Map.Entry<Long, Byte> tileEntry : tiles.entrySet()) {
                positions[i] = tileEntry.getKey();
                types[i]     = tileEntry.getValue();
                i++;
            }
            playerTag.putLongArray("Positions", positions);
            playerTag.putByteArray("Types",     types);
            playersList.add(playerTag);
        }

        tag.put("Players", playersList);
        return tag;
    }

    // =========================================================================
    // CHARGEMENT
    // =========================================================================

    public static BackroomsMapData load(CompoundTag tag, HolderLookup.Provider registries) {
        BackroomsMapData data = new BackroomsMapData();

        // Without a "Players" list the result is an empty record.
        if (tag.contains("Players")) {
            ListTag playersList = tag.getList("Players", Tag.TAG_COMPOUND);
            for (int i = 0; i < playersList.size(); i++) {
                CompoundTag playerTag        = playersList.getCompound(i);
                UUID        uuid             = playerTag.getUUID("PlayerUUID");
                long[]      positions        = playerTag.getLongArray("Positions");
                byte[]      types            = playerTag.getByteArray("Types");
                Map<Long, Byte> tiles        = new HashMap<>();
                // If the two arrays differ in length, the extra entries of the longer one are
                // dropped.
                int safeLength = Math.min(positions.length, types.length);
                for (int j = 0; j < safeLength; j++) {
                    tiles.put(positions[j], types[j]);
                }
                data.exploredTiles.put(uuid, tiles);
            }
        }
        return data;
    }

    // =========================================================================
    // FACTORY
    // =========================================================================

    public static BackroomsMapData get(ServerLevel level) {
        // Returns the cached instance; on the first call it loads it from storage through load, or
        // creates an empty one through the constructor.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(BackroomsMapData::new, BackroomsMapData::load),
                DATA_NAME
        );
    }
}
