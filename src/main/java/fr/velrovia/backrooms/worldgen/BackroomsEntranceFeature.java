package fr.velrovia.backrooms.worldgen;

import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Logique de spawn déterministe de l'Entrée Backrooms.
 *
 * Les entrées apparaissent à une position pseudo-aléatoire mais reproductible
 * dans des "cellules" de SPACING chunks de côté.
 */
public class BackroomsEntranceFeature {

    public static final ResourceLocation ENTRANCE_ID =
            ResourceLocation.fromNamespaceAndPath("backrooms", "backrooms_entrance");

    // Une entrée Backrooms par cellule de SPACING chunks
    private static final int SPACING = 12;
    // Marge depuis le bord de la cellule (évite que deux entrées soient adjacentes)
    private static final int SEPARATION = 6;
    // Clé unique pour la seed
    private static final long SALT = 0xBBBB_BBBBL;
    // Y entre lequel l'entrée peut apparaître
    private static final int Y_MIN = 25;
    private static final int Y_MAX = 40;

    // ------------------------------------------------------------------
    // Décision de spawn
    // N'utilise AUCUN appel de génération de monde
    // ------------------------------------------------------------------

    /**
     * Retourne true si ce chunk doit contenir l'entrée Backrooms.
     * Thread-safe — utilise des mathématiques pures.
     */
    public static boolean shouldSpawn(int chunkX, int chunkZ) {
        // floorDiv puts negative chunks in the correct cell: chunkX -1 belongs to cell -1, which
        // covers chunks -12..-1.
        int cellX = Math.floorDiv(chunkX, SPACING);
        int cellZ = Math.floorDiv(chunkZ, SPACING);

        // The seed comes only from the cell and SALT, not the world seed, so every world has the
        // same entrance chunks. java.util.Random yields the same offsets on every run, and exactly
        // one chunk per cell returns true.
        long seed = (long) cellX * 341873128712L
                  + (long) cellZ * 132897987541L
                  + SALT;

        Random rnd = new Random(seed);
        // nextInt(6) gives an offset of 0..5, so entrances sit in the first half of each 12-chunk
        // cell. Along an axis, neighbouring entrances are at least 12 - 5 = 7 chunks apart.
        int offsetX = rnd.nextInt(SPACING - SEPARATION);
        int offsetZ = rnd.nextInt(SPACING - SEPARATION);

        return chunkX == cellX * SPACING + offsetX
            && chunkZ == cellZ * SPACING + offsetZ;
    }

    /**
     * Retourne l'origine de placement de l'entrée pour ce chunk (centre horizontal du chunk).
     * Le Y est tiré d'un RNG déterministe dérivé de (chunkX, chunkZ).
     */
    public static BlockPos getSpawnPos(int chunkX, int chunkZ) {
        int worldX = chunkX * 16 + 8; // centre horizontal du chunk
        int worldZ = chunkZ * 16 + 8;

        // RNG indépendant pour la position Y
        long ySeed = (long) chunkX * 73856093L ^ (long) chunkZ * 19349663L;
        Random rnd = new Random(ySeed);
        // nextInt(16) gives y = 25..40 inclusive.
        int y = Y_MIN + rnd.nextInt(Y_MAX - Y_MIN + 1);

        return new BlockPos(worldX, y, worldZ);
    }

    // ------------------------------------------------------------------
    // Placement du template NBT
    // ------------------------------------------------------------------

    /**
     * Place le template NBT backrooms_entrance.nbt à la position donnée.
     *
     * On efface d'abord tous les blocs non-air de la bounding box,
     * puis on place le template via placeInWorld().
     */
    public static boolean place(ServerLevel level, BlockPos pos) {
        Optional<StructureTemplate> templateOpt = level.getStructureManager().get(ENTRANCE_ID);
        // Returns before any block is changed when the template is absent.
        if (templateOpt.isEmpty()) {
            System.err.println("[Backrooms] BackroomsEntrance : backrooms_entrance.nbt introuvable dans data/backrooms/structure/ (dossier au singulier depuis 1.21 !)");
            return false;
        }

        StructureTemplate template = templateOpt.get();

        Rotation rotation = Rotation.NONE;
        // Seeded from the position, so repeated placement at the same spot uses the same random
        // values.
        RandomSource random = RandomSource.create(pos.asLong());
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setMirror(Mirror.NONE)
                .setIgnoreEntities(false);

        BoundingBox bbox = template.getBoundingBox(settings, pos);

        System.out.println("[Backrooms] BackroomsEntrance placement :");
        System.out.println("  Origin: " + pos);
        System.out.println("  Size: " + template.getSize());
        System.out.println("  BoundingBox: minX=" + bbox.minX() + " minY=" + bbox.minY() + " minZ=" + bbox.minZ()
                + "  ->  maxX=" + bbox.maxX() + " maxY=" + bbox.maxY() + " maxZ=" + bbox.maxZ());

        // ── Étape 1 : effacer tous les blocs non-air de la bounding box ──────
        int blocksCleared = 0;
        // Clearing first leaves air at any spot the template does not set, instead of keeping the
        // existing terrain there.
        for (int x = bbox.minX(); x <= bbox.maxX(); x++) {
            for (int y = bbox.minY(); y <= bbox.maxY(); y++) {
                for (int z = bbox.minZ(); z <= bbox.maxZ(); z++) {
                    BlockPos clearPos = new BlockPos(x, y, z);
                    if (!level.getBlockState(clearPos).isAir()) {
                        // UPDATE_CLIENTS sends the change to clients without updating neighbouring
                        // blocks.
                        level.setBlock(clearPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        blocksCleared++;
                    }
                }
            }
        }
        System.out.println("[Backrooms] BackroomsEntrance : " + blocksCleared + " blocs effacés (carving sous-terre)");

        // ── Étape 2 : placer le template ─────────────────────────────────────
        boolean success = template.placeInWorld(level, pos, pos,
                settings,
                random,
                Block.UPDATE_CLIENTS); // flags=2 : sans mise à jour des blocs voisins

        if (!success) {
            System.err.println("[Backrooms] BackroomsEntrance : placeInWorld a échoué");
            return false;
        }
        return true;
    }
}
