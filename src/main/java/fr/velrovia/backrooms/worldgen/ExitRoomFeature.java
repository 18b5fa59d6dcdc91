/*
 * Chooses at most one chunk in each 300×300-chunk cell for an exit room and places the "exit_room"
 * structure template there. shouldSpawn derives the chosen chunk from a seed computed only from
 * the cell, and getSpawnPos turns a chunk into a block origin. place clears the template's
 * bounding box to air, places the template, then assigns loot tables to crates, boxes and drawers.
 * Last, it overwrites the y=7 layer with damp carpet. Loot assignment needs the container block
 * entities that placement creates, and the carpet pass runs last so it overrides the template at
 * y=7.
 */
package fr.velrovia.backrooms.worldgen;

import fr.velrovia.backrooms.blockentity.CrateBlockEntity;
import fr.velrovia.backrooms.blockentity.DrawerBlockEntity;
import fr.velrovia.backrooms.registry.ModBlocks;

import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Feature "Exit Room" procedurale qui apparait a une position fixe et aléatoire
 * pour chaque cellule de 300x300 chunks dans le monde.
 */
public class ExitRoomFeature {

    /**
     * Template id looked up in the structure manager; place returns false when no such template is
     * found.
     */
    public static final ResourceLocation EXIT_ROOM_ID =
            ResourceLocation.fromNamespaceAndPath("backrooms", "exit_room");

    // =========================================================================
    // PARAMETRES DE SPAWN
    // =========================================================================

    /** 1 * 300 x 1 * 300 = une chance pour chaque cellule de 300 chunks */
    private static final int SPACING    = 300;

    /** Distance min entre deux exit rooms en chunks */
    private static final int SEPARATION = 200;

    /** SALT propre à cette feature pour avoir des positions décorrélées */
    private static final long SALT    = 0xEEEE_EEEEL;

    // =========================================================================
    // PARAMETRES STRUCTURELS
    // =========================================================================

    private static final int FLOOR2_Y = 7;

    // =========================================================================
    // LOOT TABLES
    // =========================================================================

    private static final ResourceKey<LootTable> WOODEN_CRATE_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("backrooms", "chests/wooden_crate_loot"));

    /**
     * Loot table for cardboard boxes, which are filled through CrateBlockEntity like wooden
     * crates.
     */
    private static final ResourceKey<LootTable> CARDBOARD_BOX_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("backrooms", "chests/cardboard_box_loot"));

    /**
     * Loot table for drawers.
     */
    private static final ResourceKey<LootTable> OFFICE_DRAWER_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("backrooms", "chests/office_drawer_loot"));

    // =========================================================================
    // SPAWN LOGIC
    // =========================================================================

    public static boolean shouldSpawn(int chunkX, int chunkZ) {
        // floorDiv puts negative chunks in the right cell: chunk -1 falls in cell -1, not 0.
        int cellX = Math.floorDiv(chunkX, SPACING);
        int cellZ = Math.floorDiv(chunkZ, SPACING);

        // The seed depends only on the cell and SALT, so every chunk of a cell computes the same
        // target; cell (0,0) is seeded with SALT alone.
        long seed = (long) cellX * 341873128712L + (long) cellZ * 132897987541L + SALT;
        Random rnd = new Random(seed);

        // Each offset lies in 0..99 (300-200), so targets sit in the first 100 chunks of their
        // cell. Targets of neighbouring cells along an axis are therefore at least 201 chunks
        // apart on it.
        int offsetX = rnd.nextInt(SPACING - SEPARATION);
        int offsetZ = rnd.nextInt(SPACING - SEPARATION);

        int targetX = cellX * SPACING + offsetX;
        int targetZ = cellZ * SPACING + offsetZ;

        // Exactly one chunk per cell matches; for chunkX=305 the cell is 1 and only chunk
        // 300+offsetX passes.
        return chunkX == targetX && chunkZ == targetZ;
    }

    // =========================================================================
    // PLACEMENT
    // =========================================================================

    public static boolean place(ServerLevel level, BlockPos pos) {
        Optional<StructureTemplate> templateOpt =
                level.getStructureManager().get(EXIT_ROOM_ID);

        // A missing template is logged, and the method returns false before touching any block.
        if (templateOpt.isEmpty()) {
            System.err.println("[Backrooms] ExitRoom : exit_room.nbt introuvable dans data/backrooms/structure/ (dossier au singulier depuis 1.21 !)");
            return false;
        }

        StructureTemplate template = templateOpt.get();

        // Rotation is fixed, and the random source is seeded from the origin, so placing at the
        // same position draws the same loot seeds.
        Rotation rotation = Rotation.NONE;
        RandomSource random = RandomSource.create(pos.asLong());

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false);

        // The box uses the same settings as placement, so clearing and the loot scan cover exactly
        // the template's footprint.
        BoundingBox bbox = template.getBoundingBox(settings, pos);

        System.out.println("[Backrooms] ExitRoom placement :");
        System.out.println("  Origin: " + pos);
        System.out.println("  Size: " + template.getSize());

        // Nettoyage de la zone avant placement (evite conflits avec blocs existants)
        int blocksCleared = 0;
        // Every non-air block in the box becomes air; UPDATE_CLIENTS sends each change to clients.
        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int y = bbox.minY(); y <= bbox.maxY(); y++) {
                for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                    BlockPos clearPos = new BlockPos(x, y, z);
                    if (!level.getBlockState(clearPos).isAir()) {
                        level.setBlock(clearPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        blocksCleared++;
                    }
                }
            }
        }
        System.out.println("[Backrooms] ExitRoom : " + blocksCleared + " blocs effacés");

        // The origin doubles as the pivot, which has no effect with Rotation.NONE; on failure the
        // area cleared above stays air.
        boolean success = template.placeInWorld(level, pos, pos, settings, random, Block.UPDATE_CLIENTS);

        if (!success) {
            System.err.println("[Backrooms] ExitRoom : placeInWorld a échoué");
            return false;
        }

        // Loot is assigned only after placement, since the containers' block entities exist only
        // once the template is in the world.
        assignLootTables(level, bbox, random);
        repairSecondFloor(level, bbox);

        return true;
    }

    /**
     * Uses absolute Y 7, not a height relative to the origin, and writes carpet at every column of
     * the box at that height, whatever the template had put there; it is skipped when the box ends
     * below y=7.
     */
    private static void repairSecondFloor(ServerLevel level, BoundingBox bbox) {
        if (bbox.maxY() < FLOOR2_Y) return;
        BlockState floor2 = ModBlocks.DAMP_CARPET.get().defaultBlockState();
        int repaired = 0;
        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                level.setBlock(new BlockPos(x, FLOOR2_Y, z), floor2, Block.UPDATE_CLIENTS);
                repaired++;
            }
        }
        System.out.println("[Backrooms] ExitRoom : sol étage 2 restauré (" + repaired + " blocs)");
    }

    /**
     * Scans the whole box; wooden crates and cardboard boxes must carry a CrateBlockEntity and
     * drawers a DrawerBlockEntity, otherwise they are skipped and not counted.
     */
    private static void assignLootTables(ServerLevel level, BoundingBox bbox, RandomSource random) {
        Block woodenCrate  = ModBlocks.WOODEN_CRATE.get();
        Block cardboardBox = ModBlocks.CARDBOARD_BOX.get();
        Block drawer       = ModBlocks.DRAWER.get();
        int containersFound = 0;

        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int y = bbox.minY(); y <= bbox.maxY(); y++) {
                for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(checkPos);

                    if (state.is(woodenCrate)) {
                        BlockEntity be = level.getBlockEntity(checkPos);
                        if (be instanceof CrateBlockEntity crate) {
                            crate.clearContent();
                            // Each crate's seed is drawn from the position-seeded random in x,
                            // then y, then z scan order, so the same origin gives each crate the
                            // same seed.
                            crate.setLootTable(WOODEN_CRATE_LOOT, random.nextLong());
                            crate.setChanged();
                            containersFound++;
                        }
                    } else if (state.is(cardboardBox)) {
                        BlockEntity be = level.getBlockEntity(checkPos);
                        if (be instanceof CrateBlockEntity crate) {
                            crate.clearContent();
                            crate.setLootTable(CARDBOARD_BOX_LOOT, random.nextLong());
                            crate.setChanged();
                            containersFound++;
                        }
                    } else if (state.is(drawer)) {
                        BlockEntity be = level.getBlockEntity(checkPos);
                        if (be instanceof DrawerBlockEntity drawerBE) {
                            drawerBE.clearContent();
                            // Drawers use the one-argument setLootTable and draw nothing from
                            // random, so they do not shift the crates' seeds.
                            drawerBE.setLootTable(OFFICE_DRAWER_LOOT);
                            drawerBE.setChanged();
                            containersFound++;
                        }
                    }
                }
            }
        }

        if (containersFound > 0) {
            System.out.println("[Backrooms] ExitRoom : loot table assignée à " + containersFound + " container(s)");
        }
    }

    /**
     * Block origin at the chunk center at y=0: chunk 2 gives x=40, and chunk -1 gives x=-8.
     */
    public static BlockPos getSpawnPos(int chunkX, int chunkZ) {
        int worldX = chunkX * 16 + 8;
        int worldZ = chunkZ * 16 + 8;
        return new BlockPos(worldX, 0, worldZ);
    }
}
