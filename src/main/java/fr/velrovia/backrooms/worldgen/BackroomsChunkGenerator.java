package fr.velrovia.backrooms.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.velrovia.backrooms.block.FluorescentLightBlock;
import fr.velrovia.backrooms.registry.ModBlocks;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Génère les Backrooms en 2 étages Level 0.
 *
 * ÉTAGE 1 (Y=0 à Y=6) :
 * - Salles classiques, couloirs (horizontal & vertical), grandes salles, murs CONNECTÉS
 *
 * ÉTAGE 2 (Y=7 à Y=13) :
 * - Mêmes pièces mais POSITIONS DIFFÉRENTES (seed différent)
 * - Des ESCALIERS relient l'étage 1 à l'étage 2
 *
 * Types de pièces :
 * - Salles classiques : pièces cubiques avec portes
 * - Couloirs horizontaux : espaces étroits ouest-est
 * - Couloirs verticaux : espaces étroits nord-sud
 * - Grandes salles : murs fusionnés avec les cellules voisines
 */
public class BackroomsChunkGenerator extends ChunkGenerator {

    /**
     * Only the biome source is serialized; the layout is derived from coordinates alone.
     */
    public static final MapCodec<BackroomsChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(ins -> ins.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
    ).apply(ins, BackroomsChunkGenerator::new));

    // === Constantes ÉTAGE 1 (Y=0 à Y=6) ===
    private static final int FLOOR1_Y = 0;        // Y du sol étage 1
    private static final int CEILING1_Y = 6;      // Y du plafond étage 1 (hauteur 6)

    // === Constantes ÉTAGE 2 (Y=7 à Y=13) ===
    private static final int FLOOR2_Y = 7;        // Y du sol étage 2
    private static final int CEILING2_Y = 13;     // Y du plafond étage 2 (hauteur 6)

    /**
     * Cells are 15 blocks wide and do not line up with 16-block chunks, so all cell maths uses
     * world coordinates.
     */
    private static final int GRID_SIZE = 15;          // Taille de la grille (pièces)

    // Paramètres des portes (CLASSIC ROOMS)
    private static final int DOOR_WIDTH = 5;          // Largeur de porte en blocs
    private static final float WALL_HAS_DOOR_RATIO = 0.6f;  // 60% des murs ont une porte

    // Paramètres pour murs CONNECTÉS (fusionnés)
    private static final float WALL_FUSION_RATIO = 0.15f;  // 15% des cases de bord fusionnent leurs murs

    // Couloirs (corridors)
    private static final float CORRIDOR_RATIO = 0.08f;  // 8% des cases sont des couloirs
    // Note: L'orientation (horizontal/vertical) est déterminée par isCorridorHorizontal()

    // Grandes salles
    private static final float BIG_ROOM_RATIO = 0.10f;  // 10% des cases sont des grandes salles

    // Paramètres escalier
    private static final float STAIR_RATIO = 0.008f;             // 0.8% des cases contiennent un escalier
    /**
     * Added to both hash coordinates for every floor-2 decision except stair cells.
     */
    private static final int FLOOR2_SEED_OFFSET = 7654321;      // Décale les positions de l'étage 2

    // Escalier : construit au centre de la cellule, orienté vers l'est
    private static final int STAIR_MIN_X = 4;
    private static final int STAIR_MAX_X = 10;
    private static final int STAIR_MIN_Z = 6;
    private static final int STAIR_MAX_Z = 8;
    private static final int STAIR_HOLE_MIN_X = 6;
    // Passage du bloc bas au bloc haut (monte uniquement de 1)
    // Lumière toutes les 8 blocs
    public static final int LIGHT_SPACING = 8;

    // Lampes auxiliaires en dessous du plafond de chaque étage
    private static final int AUX_LIGHT_1_Y = 3;   // Étage 1 : y=6, auxiliaire à y=3
    private static final int AUX_LIGHT_2_Y = 10;  // Étage 2 : y=13, auxiliaire à y=10

    // Paramètres zones mortes
    private static final int DEAD_ZONE_SIZE = 32;
    private static final float DEAD_ZONE_RATIO = 0.10f;
    private static final float DEAD_BROKEN_RATIO = 0.80f;    // 80% hors service
    private static final float DEAD_FLICKERING_RATIO = 0.92f; // 12% clignotant
    private static final float NORMAL_BROKEN_RATIO = 0.03f;  // 3% hors service
    private static final float NORMAL_FLICKERING_RATIO = 0.10f; // 7% clignotant

    public BackroomsChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public void applyCarvers(WorldGenRegion level, long seed, RandomState random,
                             BiomeManager biomeManager, StructureManager structureManager,
                             ChunkAccess chunk, GenerationStep.Carving step) {
        // Pas de carving
    }

    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structureManager,
                            RandomState random, ChunkAccess chunk) {
        int chunkStartX = chunk.getPos().getMinBlockX();
        int chunkStartZ = chunk.getPos().getMinBlockZ();

        BlockState carpet = ModBlocks.DAMP_CARPET.get().defaultBlockState();
        BlockState tile = ModBlocks.CEILING_TILE.get().defaultBlockState();
        BlockState fluoLight = ModBlocks.FLUORESCENT_LIGHT.get().defaultBlockState();
        BlockState wallpaper = ModBlocks.YELLOW_WALLPAPER.get().defaultBlockState();
        BlockState stairs = ModBlocks.DAMP_CARPET_STAIRS.get().defaultBlockState()
                .setValue(StairBlock.FACING, Direction.EAST);
        BlockState auxLight = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15);

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int worldX = chunkStartX + lx;
                int worldZ = chunkStartZ + lz;
                // floorMod and floorDiv keep negative coordinates in range: worldX = -1 is local
                // 14 of cell -1.
                int cellX = Math.floorMod(worldX, GRID_SIZE);
                int cellZ = Math.floorMod(worldZ, GRID_SIZE);
                int roomX = Math.floorDiv(worldX, GRID_SIZE);
                int roomZ = Math.floorDiv(worldZ, GRID_SIZE);

                // Limites de l'escalier (partagées entre le rendu et le trou de l'étage 2)
                boolean stairCell = isStairCell(roomX, roomZ);
                // Stair cells ignore the floor seed offset, so the run lands in the same cell on
                // both floors. isCorridor and isBigRoom reject stair cells, and the run at x
                // 4..10, z 6..8 stays clear of the west and north edges, so no wall cuts through
                // it.
                boolean inStairRun = stairCell && cellZ >= STAIR_MIN_Z && cellZ <= STAIR_MAX_Z
                        && cellX >= STAIR_MIN_X && cellX <= STAIR_MAX_X;
                // Each step rises one block per column eastward: cellX 4 gives y=1 and cellX 10
                // gives y=7. That top step is the floor-2 level, so the stair climbs into the
                // upper floor. -1 marks columns outside the run.
                int stairY = inStairRun ? (FLOOR1_Y + 1 + (cellX - STAIR_MIN_X)) : -1;
                // The hole covers cellX 6..10, where the steps sit at y=3..7. Floor 1's ceiling
                // and floor 2's carpet are left out over the higher steps so the climb has
                // headroom.
                boolean inStairHole = stairCell && cellZ >= STAIR_MIN_Z && cellZ <= STAIR_MAX_Z
                        && cellX >= STAIR_HOLE_MIN_X && cellX <= STAIR_MAX_X;

                // ========== ÉTAGE 1 (Y=0 à Y=6) ==========

                // Sol étage 1
                pos.set(worldX, FLOOR1_Y, worldZ);
                chunk.setBlockState(pos, carpet, false);

                // Murs étage 1
                if (isWallAt(worldX, worldZ, 0)) {
                    // Walls fill y 1..5, between the carpet at 0 and the ceiling at 6.
                    for (int y = 1; y < CEILING1_Y; y++) {
                        pos.set(worldX, y, worldZ);
                        chunk.setBlockState(pos, wallpaper, false);
                    }
                }

                // Escalier : blocs de mur sous le pas, puis l'escalier
                if (inStairRun) {
                    // Wallpaper fills every block under a step so the run is solid rather than a
                    // floating line of stairs.
                    for (int y = FLOOR1_Y + 1; y < stairY; y++) {
                        pos.set(worldX, y, worldZ);
                        chunk.setBlockState(pos, wallpaper, false);
                    }
                    pos.set(worldX, stairY, worldZ);
                    chunk.setBlockState(pos, stairs, false);
                }

                // Plafond étage 1 : omis dans le trou d'escalier et sous le pas d'escalier
                if (!inStairHole && stairY != CEILING1_Y) {
                    placeCeiling(chunk, pos, worldX, worldZ, CEILING1_Y, AUX_LIGHT_1_Y, 0,
                            tile, fluoLight, auxLight, isWallAt(worldX, worldZ, 0), inStairRun);
                }

                // ========== ÉTAGE 2 (Y=7 à Y=13) ==========

                // Sol étage 2 : omis dans le trou d'escalier et au bloc haut de l'escalier
                if (!inStairHole && stairY != FLOOR2_Y) {
                    pos.set(worldX, FLOOR2_Y, worldZ);
                    chunk.setBlockState(pos, carpet, false);
                }

                // Murs étage 2 (seed différent = pièces différentes)
                if (isWallAt(worldX, worldZ, FLOOR2_SEED_OFFSET)) {
                    for (int y = FLOOR2_Y + 1; y < CEILING2_Y; y++) {
                        pos.set(worldX, y, worldZ);
                        chunk.setBlockState(pos, wallpaper, false);
                    }
                }

                // Plafond étage 2
                placeCeiling(chunk, pos, worldX, worldZ, CEILING2_Y, AUX_LIGHT_2_Y, FLOOR2_SEED_OFFSET,
                        tile, fluoLight, auxLight, isWallAt(worldX, worldZ, FLOOR2_SEED_OFFSET), false);
            }
        }
    }

    /**
     * Place un bloc de plafond aux coordonnées données
     */
    private void placeCeiling(ChunkAccess chunk, BlockPos.MutableBlockPos pos,
                              int worldX, int worldZ, int ceilingY, int auxLightY, int seedOffset,
                              BlockState tile, BlockState fluoLight, BlockState auxLight,
                              boolean wallAtPos, boolean hasStairAbove) {
        pos.set(worldX, ceilingY, worldZ);

        // floorMod includes negative coordinates, so worldX = -8 also carries a light.
        boolean isLight = Math.floorMod(worldX, LIGHT_SPACING) == 0
                       && Math.floorMod(worldZ, LIGHT_SPACING) == 0;

        if (!isLight) {
            chunk.setBlockState(pos, tile, false);
            return;
        }

        int zoneX = Math.floorDiv(worldX, DEAD_ZONE_SIZE);
        int zoneZ = Math.floorDiv(worldZ, DEAD_ZONE_SIZE);
        // Dead zones are 32×32-block squares, and about 10% of them get the high broken ratios.
        // Floor 2 shifts this hash, so its dead zones fall elsewhere.
        float zoneNoise = hash(zoneX + 777444 + seedOffset, zoneZ + 555222 + seedOffset);
        boolean isDeadZone = zoneNoise < DEAD_ZONE_RATIO;

        float lightNoise = hash(worldX + 999000 + seedOffset, worldZ + 999000 + seedOffset);
        // Both thresholds apply to one noise value cumulatively. In a normal zone the light is
        // broken below 0.03, flickers from 0.03 to 0.10 and is steady above that. A dead zone uses
        // 0.80 and 0.92, leaving 8% steady.
        float brokenThreshold  = isDeadZone ? DEAD_BROKEN_RATIO  : NORMAL_BROKEN_RATIO;
        float flickerThreshold = isDeadZone ? DEAD_FLICKERING_RATIO : NORMAL_FLICKERING_RATIO;

        BlockState lightState = fluoLight;
        boolean lightOn = false;
        if (lightNoise < brokenThreshold) {
            lightState = lightState.setValue(FluorescentLightBlock.LIT, false)
                                   .setValue(FluorescentLightBlock.FLICKERING, false);
        } else if (lightNoise < flickerThreshold) {
            lightState = lightState.setValue(FluorescentLightBlock.LIT, true)
                                   .setValue(FluorescentLightBlock.FLICKERING, true);
        } else {
            lightState = lightState.setValue(FluorescentLightBlock.LIT, true)
                                   .setValue(FluorescentLightBlock.FLICKERING, false);
            lightOn = true;
        }

        chunk.setBlockState(pos, lightState, false);

        // Only steady lights get the invisible level-15 light block. It is skipped in wall columns
        // and over the stair run, where y=3 or y=10 would overwrite wallpaper or a step.
        if (lightOn && !wallAtPos && !hasStairAbove) {
            pos.set(worldX, auxLightY, worldZ);
            chunk.setBlockState(pos, auxLight, false);
        }
    }

    /**
     * Retourne true si la cellule de grille est l'emplacement d'un escalier.
     */
    private boolean isStairCell(int roomX, int roomZ) {
        float h = hash(roomX + 880000, roomZ + 880000);
        return h < STAIR_RATIO;
    }

    /**
     * Détermine si une cellule est un couloir
     */
    private boolean isCorridor(int roomX, int roomZ, int seedOffset) {
        // Les cellules d'escalier ne peuvent pas être des couloirs
        if (isStairCell(roomX, roomZ)) return false;
        float h = hash(roomX + 300000 + seedOffset, roomZ + 300000 + seedOffset);
        return h < CORRIDOR_RATIO;
    }

    /**
     * Détermine l'orientation du couloir (true = horizontal ouest-est, false = vertical nord-sud)
     */
    private boolean isCorridorHorizontal(int roomX, int roomZ, int seedOffset) {
        float h = hash(roomX + 400000 + seedOffset, roomZ + 400000 + seedOffset);
        return h < 0.5f;  // 50% horizontal, 50% vertical
    }

    /**
     * Détermine si une cellule est une grande salle
     */
    private boolean isBigRoom(int roomX, int roomZ, int seedOffset) {
        // Les cellules d'escalier et les couloirs ne peuvent pas être des grandes salles
        if (isStairCell(roomX, roomZ)) return false;
        if (isCorridor(roomX, roomZ, seedOffset)) return false;
        float h = hash(roomX + 600000 + seedOffset, roomZ + 600000 + seedOffset);
        return h < BIG_ROOM_RATIO;
    }

    /**
     * Détermine si le mur OUEST d'une cellule est fusionné (connecté à la cellule W).
     * Utilisé uniquement quand localX == 0 (frontière avec la cellule W).
     */
    private boolean isWestWallFused(int roomX, int roomZ, int seedOffset) {
        // Couloir (origine ou cellule W) → jamais fusionné
        if (isCorridor(roomX,     roomZ, seedOffset)) return false;
        if (isCorridor(roomX - 1, roomZ, seedOffset)) return false;
        // Grande salle (origine ou cellule W) → toujours fusionné
        if (isBigRoom(roomX,      roomZ, seedOffset)) return true;
        if (isBigRoom(roomX - 1,  roomZ, seedOffset)) return true;
        // Reached only when neither side is a corridor or big room. Corridors take precedence over
        // big rooms, so a big room next to a corridor keeps its wall.
        float h = hash(roomX + 500000 + seedOffset, roomZ + seedOffset);
        return h < WALL_FUSION_RATIO;
    }

    /**
     * Détermine si le mur NORD d'une cellule est fusionné (connecté à la cellule N).
     * Utilisé uniquement quand localZ == 0 (frontière avec la cellule N).
     */
    private boolean isNorthWallFused(int roomX, int roomZ, int seedOffset) {
        // Couloir (origine ou cellule N) → jamais fusionné
        if (isCorridor(roomX, roomZ,     seedOffset)) return false;
        if (isCorridor(roomX, roomZ - 1, seedOffset)) return false;
        // Grande salle (origine ou cellule N) → toujours fusionné
        if (isBigRoom(roomX,  roomZ,     seedOffset)) return true;
        if (isBigRoom(roomX,  roomZ - 1, seedOffset)) return true;
        float h = hash(roomX + seedOffset, roomZ + 500000 + seedOffset);
        return h < WALL_FUSION_RATIO;
    }

    /**
     * Détermine si une position (worldX, worldZ) doit avoir un mur
     * Prend en compte les portes, les murs fusionnés, les couloirs et les grandes salles
     */
    private boolean isWallAt(int worldX, int worldZ, int seedOffset) {
        int localX = Math.floorMod(worldX, GRID_SIZE);
        int localZ = Math.floorMod(worldZ, GRID_SIZE);
        int roomX = Math.floorDiv(worldX, GRID_SIZE);
        int roomZ = Math.floorDiv(worldZ, GRID_SIZE);

        // === COULOIR : murs longitudinaux sur les bords, passage crosswise central ===
        if (isCorridor(roomX, roomZ, seedOffset)) {
            boolean horizontal = isCorridorHorizontal(roomX, roomZ, seedOffset);
            // (15 - 5) / 2 = 5, so the open strip is indices 5..9, centred in the 15-block cell.
            // Every block outside it is wall, and the edge rules below never apply to a corridor
            // cell.
            int passStart = (GRID_SIZE - DOOR_WIDTH) / 2;
            int passEnd   = passStart + DOOR_WIDTH - 1;
            if (horizontal) {
                return localZ < passStart || localZ > passEnd;
            } else {
                return localX < passStart || localX > passEnd;
            }
        }

        // Only a cell's west and north edges carry walls. Its east and south edges are the
        // neighbours' west and north, so each boundary is decided once, by the cell to its east or
        // south.
        boolean onWest = localX == 0;
        boolean onNorth = localZ == 0;
        if (!onWest && !onNorth) return false;

        // === COIN NORD-OUEST : mur présent sauf si les deux murs sont fusionnés ===
        if (onWest && onNorth) {
            // The corner block is removed only when both adjoining walls are fused.
            if (isWestWallFused(roomX, roomZ, seedOffset) && isNorthWallFused(roomX, roomZ, seedOffset)) {
                return false;
            }
            return true;
        }

        // === MUR OUEST (localX == 0) ===
        // isWestWallFused vérifie aussi si la cellule W est un couloir/grande salle.
        if (onWest) {
            if (isWestWallFused(roomX, roomZ, seedOffset)) return false;
            return !isInWestDoor(roomX, roomZ, localZ, seedOffset);
        }

        // === MUR NORD (localZ == 0) ===
        // Symétrique au mur ouest, avec les conditions nord/sud.
        if (onNorth) {
            if (isNorthWallFused(roomX, roomZ, seedOffset)) return false;
            return !isInNorthDoor(roomX, roomZ, localX, seedOffset);
        }

        return false;
    }

    /**
     * Vérifie si localZ est dans la zone de porte du mur OUEST
     */
    private boolean isInWestDoor(int roomX, int roomZ, int localZ, int seedOffset) {
        // Le mur a-t-il une porte ?
        float hasDoor = hash(roomX + 70000 + seedOffset, roomZ + seedOffset);
        if (hasDoor >= WALL_HAS_DOOR_RATIO) return false;

        // Position de la porte
        float doorPos = hash(roomX + 71000 + seedOffset, roomZ + seedOffset);
        // doorPos 0..1 maps to a start of 1..10. For example, doorPos 0.5 gives 1 + 4 = 5, so the
        // door covers 5..9. A door never includes index 0, which keeps the corner block, and it
        // ends at 14 at most.
        int doorStart = 1 + (int)(doorPos * (GRID_SIZE - DOOR_WIDTH - 1));
        return localZ >= doorStart && localZ < doorStart + DOOR_WIDTH;
    }

    /**
     * Vérifie si localX est dans la zone de porte du mur NORD
     */
    private boolean isInNorthDoor(int roomX, int roomZ, int localX, int seedOffset) {
        // Le mur a-t-il une porte ?
        float hasDoor = hash(roomX + seedOffset, roomZ + 70000 + seedOffset);
        if (hasDoor >= WALL_HAS_DOOR_RATIO) return false;

        // Position de la porte
        float doorPos = hash(roomX + seedOffset, roomZ + 71000 + seedOffset);
        int doorStart = 1 + (int)(doorPos * (GRID_SIZE - DOOR_WIDTH - 1));
        return localX >= doorStart && localX < doorStart + DOOR_WIDTH;
    }

    /**
     * Depends only on its two ints and never on the world seed, so the layout is the same in every
     * world and continuous across chunk borders. Each caller adds its own constant (300000,
     * 500000, 70000...) so different decisions for the same cell draw different values.
     */
    private float hash(int x, int z) {
        int h = x * 374761393 + z * 668265263;
        h = (h ^ (h >> 13)) * 1274126177;
        h = h ^ (h >> 16);
        // Java int arithmetic wraps on overflow, so the mixing is deterministic. Masking the sign
        // bit and dividing gives a value from 0 to 1, both ends included.
        return (h & 0x7FFFFFFF) / (float) 0x7FFFFFFF;
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion level) {
        // Pas de mobs
    }

    @Override
    public int getGenDepth() {
        return 256;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random,
                                                         StructureManager structureManager,
                                                         ChunkAccess chunk) {
        // No noise stage: every block is placed in buildSurface.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int getSeaLevel() {
        return 0;
    }

    @Override
    public int getMinY() {
        return 0;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return CEILING2_Y;
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        return new NoiseColumn(0, new BlockState[0]);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        info.add("Backrooms ChunkGenerator (2 etages)");
    }
}
