package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.block.FluorescentLightBlock;
import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.worldgen.BackroomsChunkGenerator;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Gère le clignotement aléatoire des lumières fluorescentes dans les Backrooms.
 *
 * Chaque lampe marquée {@code FLICKERING=true} a une chance de basculer son état
 * {@code LIT} à intervalles réguliers, uniquement quand un joueur est présent
 * dans un rayon raisonnable.
 *
 * Fonctionnement :
 * - Le scan s'exécute toutes les {@value #CHECK_INTERVAL} ticks (0,5 s).
 * - Pour chaque zone autour d'un joueur, seules les positions alignées sur la
 *   grille des lampes (8 blocs, aux deux étages) sont lues, afin d'éviter de lire l'état de chaque bloc.
 * - Une fois une lampe trouvée, elle a une probabilité {@value #FLICKER_CHANCE}
 *   de changer d'état à chaque scan.
 */
@EventBusSubscriber(modid = "backrooms")
public class FlickeringLightHandler {

    // ── Constantes ────────────────────────────────────────────────────────────

    /** Fréquence de vérification en ticks (10 ticks = 0,5 seconde). */
    private static final int CHECK_INTERVAL = 10;

    /** Probabilité de basculement d'état de la lumière à chaque vérification. */
    private static final float FLICKER_CHANCE = 0.30F;

    /**
     * Rayon en blocs autour d'un joueur dans lequel les lampes sont vérifiées.
     * Au-delà de cette distance, le clignotement est trop imperceptible pour
     * justifier le coût du scan.
     */
    private static final int SCAN_RADIUS = 20;

    // ── Générateur aléatoire ──────────────────────────────────────────────────

    private static final Random RANDOM = new Random();

    // ── Compteur de ticks ─────────────────────────────────────────────────────

    private static int tickCounter = 0;

    // ── Handler ───────────────────────────────────────────────────────────────

    /**
     * Appelé à chaque tick de niveau.
     * N'exécute le scan qu'une fois tous les {@value #CHECK_INTERVAL} ticks pour
     * maintenir un coût performance acceptable.
     *
     * @param event Événement de tick de niveau fourni par NeoForge.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // On ne traite que le niveau serveur
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // On ne traite que la dimension Backrooms
        if (level.dimension() != BackroomsCommand.BACKROOMS_DIMENSION) {
            return;
        }

        // The counter is shared, but only Backrooms ticks advance it, so the scan runs on every
        // 10th tick of that level.
        tickCounter++;
        if (tickCounter < CHECK_INTERVAL) {
            return;
        }
        tickCounter = 0;

        // Récupère tous les joueurs dans la dimension et scanne autour d'eux
        for (ServerPlayer player : level.players()) {
            BlockPos playerPos = player.blockPosition();
            // These are the same heights as the blackout's neon layers, so both handlers act on
            // the same lamps.
            for (int y : BlackoutHandler.NEON_YS) {
                scanAndFlicker(level, playerPos, y);
            }
        }
    }

    /**
     * Scanne la zone autour d'une position et applique un clignotement
     * aléatoire aux lampes fluorescentes trouvées.
     *
     * Le scan est optimisé : seules les positions alignées sur la grille
     * des lampes ({@link BackroomsChunkGenerator#LIGHT_SPACING} blocs) sont lues, ce qui réduit le nombre d'appels
     * à {@code getBlockState}.
     *
     * @param level    Le niveau serveur courant.
     * @param center   Position centrale du scan (généralement la position du joueur).
     * @param y        Hauteur des lampes fluorescentes (plafond d'un étage).
     */
    private static void scanAndFlicker(ServerLevel level, BlockPos center, int y) {
        // Per player and height, 41 x 41 = 1681 columns are visited, but getBlockState is called
        // only on grid-aligned ones.
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++) {
            for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {

                // Coordonnées absolues
                int worldX = center.getX() + dx;
                int worldZ = center.getZ() + dz;

                // Ne traite que les positions alignées sur la grille des lampes
                if (Math.floorMod(worldX, BackroomsChunkGenerator.LIGHT_SPACING) != 0
                        || Math.floorMod(worldZ, BackroomsChunkGenerator.LIGHT_SPACING) != 0) {
                    continue;
                }

                BlockPos pos = new BlockPos(worldX, y, worldZ);

                BlockState state = level.getBlockState(pos);
                if (!(state.getBlock() instanceof FluorescentLightBlock)) {
                    continue;
                }

                // Ignore les lampes à foyer stable (FLICKERING=false)
                if (!state.getValue(FluorescentLightBlock.FLICKERING)) {
                    // Lamps switched off by a blackout have FLICKERING=false, so they are skipped
                    // until restored.
                    continue;
                }

                // Tirage aléatoire : bascule l'état LIT avec la probabilité définie
                if (RANDOM.nextFloat() < FLICKER_CHANCE) {
                    // Two scans per second at 30% gives about 0.6 toggles per second per lamp. A
                    // lamp in range of two players gets one roll per player per scan.
                    boolean currentLit = state.getValue(FluorescentLightBlock.LIT);
                    // Only LIT changes. FLICKERING stays true, so the lamp keeps flickering.
                    level.setBlock(pos, state.setValue(FluorescentLightBlock.LIT, !currentLit), Block.UPDATE_ALL);
                }
            }
        }
    }
}
