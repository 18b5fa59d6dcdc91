package fr.velrovia.backrooms.worldgen;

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
 * Feature OfficeRoom : petites salles aléatoires dans le monde Backrooms.
 *
 * SPAWN : une salle tous les SPACING chunks, position aléatoire dans la cellule.
 * Les mêmes coordonnées produisent toujours la même décision.
 */
public class OfficeRoomFeature {

    public static final ResourceLocation OFFICE_ROOM_ID =
            ResourceLocation.fromNamespaceAndPath("backrooms", "office_room");

    // =========================================================================
    // PARAMETRES DE SPAWN
    // Un office_room tous les SPACING chunks
    // =========================================================================

    /**
     * SPACING défini l'échelle de la grille.
     * SEPARATION est la distance min entre salle en chunks.
     */
    private static final int SPACING    = 25;
    private static final int SEPARATION = 15;
    private static final long SALT = 0xCCCC_CCCCL;

    // =========================================================================
    // PARAMETRES STRUCTURELS
    // =========================================================================

    private static final int FLOOR2_Y = 7; // Y où le sol doit être réparé

    // =========================================================================
    // LOOT TABLE
    // =========================================================================

    private static final ResourceKey<LootTable> DRAWER_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("backrooms",
                            "chests/office_drawer_loot"));

    // =========================================================================
    // SPAWN LOGIC
    // =========================================================================

    /**
     * Retourne true si un office_room doit être placé dans le chunk (chunkX, chunkZ).
     *
     * @param chunkX coordonnée X du chunk
     * @param chunkZ coordonnée Z du chunk
     */
    public static boolean shouldSpawn(int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, SPACING);
        int cellZ = Math.floorDiv(chunkZ, SPACING);
        // Same hash as the exit room but a different SALT. The result depends only on the cell,
        // never on the world seed.
        long seed = (long) cellX * 341873128712L + (long) cellZ * 132897987541L + SALT;
        Random rnd = new Random(seed);

        // Offsets are 0..9, so rooms in neighbouring cells are at least 25 - 9 = 16 chunks apart
        // along the axis where the cells differ.
        int offsetX = rnd.nextInt(SPACING - SEPARATION);
        int offsetZ = rnd.nextInt(SPACING - SEPARATION);
        // For example, chunk -1 lies in cell -1, which covers chunks -25..-1. Its target chunk is
        // one of -25..-16.
        int targetX = cellX * SPACING + offsetX;
        int targetZ = cellZ * SPACING + offsetZ;

        // Exactly one chunk per 25×25 cell returns true.
        return chunkX == targetX && chunkZ == targetZ;
    }

    // =========================================================================
    // PLACEMENT
    // =========================================================================

    /**
     * Place la salle office_room à la position origine ABSOLUE.
     *
     * Étapes :
     * 1. Vide la zone couverte par la structure
     * 2. Place le NBT
     * 3. Assigne les loot tables aux drawers
     * 4. Répare le sol Y=7 avec du carpet humide
     *
     * @param level le niveau serveur cible
     * @param pos   position d'origine absolue
     * @return true si le placement a réussi
     */
    public static boolean place(ServerLevel level, BlockPos pos) {
        Optional<StructureTemplate> templateOpt =
                level.getStructureManager().get(OFFICE_ROOM_ID);

        if (templateOpt.isEmpty()) {
            System.err.println("[Backrooms] OfficeRoom : office_room.nbt introuvable dans data/backrooms/structure/ (dossier au singulier depuis 1.21 !)");
            return false;
        }

        StructureTemplate template = templateOpt.get();

        Rotation rotation = Rotation.NONE;
        // Seeded from the origin, so placing twice at the same spot yields the same drawer loot
        // seeds.
        RandomSource random = RandomSource.create(pos.asLong());

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rotation)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(false);

        // Taken from the same settings passed to placeInWorld, so clearing, loot and floor repair
        // cover exactly the placed area.
        BoundingBox bbox = template.getBoundingBox(settings, pos);

        System.out.println("[Backrooms] OfficeRoom placement :");
        System.out.println("  Origin: " + pos);
        System.out.println("  Size: " + template.getSize());

        // Nettoyage de la zone avant placement (evite conflits avec blocs existants)
        int blocksCleared = 0;
        // Every non-air block in the box is set to air before placement, so no old blocks stay
        // where the template has air.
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
        System.out.println("[Backrooms] OfficeRoom : " + blocksCleared + " blocs effacés");

        boolean success = template.placeInWorld(level, pos, pos, settings, random, Block.UPDATE_CLIENTS);

        if (!success) {
            System.err.println("[Backrooms] OfficeRoom : placeInWorld a échoué");
            return false;
        }

        // Must follow placeInWorld, since drawers have no block entity before the template is
        // placed.
        assignLootTables(level, bbox, random);
        // Called last, so it overwrites every block the template put at Y=FLOOR2_Y inside the box.
        repairSecondFloor(level, bbox);

        return true;
    }

    // =========================================================================
    // HELPERS
    // =========================================================================

    private static void repairSecondFloor(ServerLevel level, BoundingBox bbox) {
        // Skipped when the box stays below Y=FLOOR2_Y.
        if (bbox.maxY() < FLOOR2_Y) return;
        BlockState floor2 = ModBlocks.DAMP_CARPET.get().defaultBlockState();
        int repaired = 0;
        // Covers the whole X/Z footprint of the box, not only the interior.
        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                level.setBlock(new BlockPos(x, FLOOR2_Y, z), floor2, Block.UPDATE_CLIENTS);
                repaired++;
            }
        }
        System.out.println("[Backrooms] OfficeRoom : sol étage 2 restauré (" + repaired + " blocs)");
    }

    private static void assignLootTables(ServerLevel level, BoundingBox bbox, RandomSource random) {
        Block drawer = ModBlocks.DRAWER.get();
        int drawersFound = 0;

        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int y = bbox.minY(); y <= bbox.maxY(); y++) {
                for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(checkPos);

                    // Only drawers receive a loot table here. Other containers in the template
                    // keep their saved contents.
                    if (state.is(drawer)) {
                        BlockEntity be = level.getBlockEntity(checkPos);
                        if (be instanceof DrawerBlockEntity drawerBE) {
                            // Clears the items saved in the template, so the drawer's contents
                            // come from DRAWER_LOOT.
                            drawerBE.clearContent();
                            drawerBE.setLootTable(DRAWER_LOOT, random.nextLong());
                            drawerBE.setChanged();
                            drawersFound++;
                        }
                    }
                }
            }
        }

        if (drawersFound > 0) {
            System.out.println("[Backrooms] OfficeRoom : loot table assignée à " + drawersFound + " drawer(s)");
        }
    }

    /**
     * Calcule la position de placement pour un chunk donné.
     * X/Z = centre du chunk. Y = 0.
     *
     * @param chunkX coordonnée X du chunk
     * @param chunkZ coordonnée Z du chunk
     * @return position d'origine potentielle
     */
    public static BlockPos getSpawnPos(int chunkX, int chunkZ) {
        // This is the chunk's centre block. Chunk -1 gives -8. Y=0 keeps FLOOR2_Y aligned with the
        // structure's second floor.
        int worldX = chunkX * 16 + 8;
        int worldZ = chunkZ * 16 + 8;
        return new BlockPos(worldX, 0, worldZ);
    }
}
