/*
 * Decides which chunks host a tree room and builds it from the backrooms:tree_room structure
 * template. shouldSpawn picks one chunk per 15x15-chunk cell, getSpawnPos turns a chunk into a y=0
 * origin at its centre, and place builds the room at that origin. Placement runs in a fixed order:
 * clear every non-air block in the template's bounding box, stamp the template, give wooden crates
 * and cardboard boxes their loot tables, then lay carpet at y=7. One random source seeded from the
 * origin feeds both the template placement and the loot seeds.
 */
package fr.velrovia.backrooms.worldgen;

import fr.velrovia.backrooms.blockentity.CrateBlockEntity;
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

public class TreeRoomFeature {

    public static final ResourceLocation TREE_ROOM_ID =
            ResourceLocation.fromNamespaceAndPath("backrooms", "tree_room");

    /**
     * Cell width in chunks; together with SEPARATION, only the first SPACING - SEPARATION = 7
     * chunks of each axis in a cell can be picked.
     */
    private static final int SPACING = 15;
    private static final int SEPARATION = 8;
    private static final long SALT = 0xAAAA_AAAAL;
    /**
     * Absolute world Y rewritten by repairSecondFloor, whatever the placement origin's height.
     */
    private static final int FLOOR2_Y = 7;

    private static final ResourceKey<LootTable> WOODEN_CRATE_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("backrooms", "chests/wooden_crate_loot"));
    private static final ResourceKey<LootTable> CARDBOARD_BOX_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("backrooms", "chests/cardboard_box_loot"));

    // Une salle par cellule de SPACING x SPACING chunks, à un décalage pseudo-aléatoire dans la cellule
    public static boolean shouldSpawn(int chunkX, int chunkZ) {
        // floorDiv keeps negative chunks in the right cell: chunk -1 gives cell -1, which covers
        // chunks -15 to -1, where plain division would give cell 0.
        int cellX = Math.floorDiv(chunkX, SPACING);
        int cellZ = Math.floorDiv(chunkZ, SPACING);
        // The seed depends only on the cell and the salt, so every chunk in a cell recomputes the
        // same target without any shared state.
        long seed = (long) cellX * 341_873_128_712L
                + (long) cellZ * 132_897_987_541L
                + SALT;
        Random rnd = new Random(seed);
        // Offsets fall in 0..6, so for cell -1 the target lies in chunks -15..-9 and chunk -1 can
        // never be chosen.
        int offsetX = rnd.nextInt(SPACING - SEPARATION);
        int offsetZ = rnd.nextInt(SPACING - SEPARATION);
        int targetX = cellX * SPACING + offsetX;
        int targetZ = cellZ * SPACING + offsetZ;
        // Exactly one chunk per cell matches its target and returns true.
        return chunkX == targetX && chunkZ == targetZ;
    }

    /**
     * Returns false when the template cannot be loaded or placeInWorld reports failure; in the
     * second case the bounding box has already been cleared and stays cleared.
     */
    public static boolean place(ServerLevel level, BlockPos pos) {
        // Charger le template
        Optional<StructureTemplate> templateOpt = level.getStructureManager().get(TREE_ROOM_ID);
        if (templateOpt.isEmpty()) {
            System.err.println("[Backrooms] TreeRoom : tree_room.nbt introuvable dans data/backrooms/structure/ (dossier au singulier depuis 1.21 !)");
            return false;
        }

        StructureTemplate template = templateOpt.get();
        Rotation rotation = Rotation.NONE;

        // Seeding from the packed origin ties the template's randomness and every loot seed to
        // this position.
        RandomSource random = RandomSource.create(pos.asLong());

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false);

        // Pas d'offset !
        BoundingBox bbox = template.getBoundingBox(settings, pos);

        System.out.println("[Backrooms] TreeRoom placement :");
        System.out.println("  Origin: " + pos);
        System.out.println("  Size: " + template.getSize());

        // 1. NETTOYER la zone avec setBlock
        int blocksCleared = 0;
        // Clearing first means any position the template does not write ends up as air rather than
        // the previous terrain; UPDATE_CLIENTS sends the change to clients without neighbour
        // updates.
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
        System.out.println("[Backrooms] TreeRoom : " + blocksCleared + " blocs effacés");

        // 2. PLACER le template directement à la position
        boolean success = template.placeInWorld(level, pos, pos, settings, random, Block.UPDATE_CLIENTS);

        if (!success) {
            System.err.println("[Backrooms] TreeRoom : placeInWorld a échoué");
            return false;
        }

        // 3. LOOT TABLES
        assignLootTables(level, bbox, random);

        // 4. RÉPARATION SOL ÉTAGE 2
        repairSecondFloor(level, bbox);

        return true;
    }

    private static void repairSecondFloor(ServerLevel level, BoundingBox bbox) {
        // Returns without writing when the box tops out below y=7; otherwise every column of the
        // box gets carpet at y=7, overwriting whatever the template placed there.
        if (bbox.maxY() < FLOOR2_Y) return;

        BlockState floor2 = ModBlocks.DAMP_CARPET.get().defaultBlockState();
        int repaired = 0;

        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                level.setBlock(new BlockPos(x, FLOOR2_Y, z), floor2, Block.UPDATE_CLIENTS);
                repaired++;
            }
        }
        System.out.println("[Backrooms] TreeRoom : sol étage 2 restauré (" + repaired + " blocs)");
    }

    /**
     * Must run after placement because it finds containers by scanning the world; the x, y, z scan
     * order fixes which random.nextLong value each container receives.
     */
    private static void assignLootTables(ServerLevel level, BoundingBox box, RandomSource random) {
        Block woodenCrate = ModBlocks.WOODEN_CRATE.get();
        Block cardboardBox = ModBlocks.CARDBOARD_BOX.get();
        int containersFound = 0;

        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(checkPos);

                    if (state.is(woodenCrate)) {
                        BlockEntity be = level.getBlockEntity(checkPos);
                        if (be instanceof CrateBlockEntity crate) {
                            // Removes any items the template carried before the loot table and its
                            // seed are attached, then setChanged marks the block entity for
                            // saving.
                            crate.clearContent();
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
                    }
                }
            }
        }

        if (containersFound > 0) {
            System.out.println("[Backrooms] TreeRoom : loot table assignée à " + containersFound + " container(s)");
        }
    }

    public static BlockPos getSpawnPos(int chunkX, int chunkZ) {
        // Chunk coordinate times 16 plus 8 gives the centre block: chunk 3 maps to x = 56 and
        // chunk -1 to x = -8.
        int worldX = chunkX * 16 + 8;
        int worldZ = chunkZ * 16 + 8;
        return new BlockPos(worldX, 0, worldZ);
    }
}
