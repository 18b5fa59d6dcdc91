package fr.velrovia.backrooms.event;

import com.mojang.logging.LogUtils;

import fr.velrovia.backrooms.block.FluorescentLightBlock;
import fr.velrovia.backrooms.registry.ModSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;

/**
 * Gère les événements de coupure de courant (blackout) dans les Backrooms.
 *
 * <h3>Logique</h3>
 * <ol>
 *   <li>À chaque tick, vérifie si un joueur est dans la dimension Backrooms.</li>
 *   <li>Si aucun blackout n'est actif et qu'aucun cooldown n'est en cours,
 *       tire un dé (1/12000 par tick) pour déclencher un blackout.</li>
 *   <li>Au démarrage, toutes les {@link FluorescentLightBlock} allumées dans
 *       un rayon de {@value #SCAN_RADIUS} blocs autour de chaque joueur sont
 *       éteintes et leur état précédent est sauvegardé.</li>
 *   <li>Après une durée aléatoire (30 à 60 secondes), les lumières sont
 *       restaurées exactement à leur état précédent.</li>
 *   <li>Trois sons sont joués : {@code blackout_start} au démarrage, une alarme
 *       distante peu après, et {@code blackout_end} à la restauration.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "backrooms")
public class BlackoutHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Clé de la dimension Backrooms. */
    private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("backrooms", "backrooms")
    );

    // ── Paramètres de déclenchement ───────────────────────────────────────────

    /** Probabilité de déclenchement : 1 chance sur 12000 par tick (~1 par 10 min). */
    private static final int TRIGGER_CHANCE = 12_000;

    /**
     * Cooldown minimum en ticks avant de pouvoir retenter un blackout (5 minutes = 6000 ticks).
     * Empêche les blackouts répétés trop fréquents.
     */
    private static final int MIN_COOLDOWN = 6_000;

    // ── Paramètres de durée ───────────────────────────────────────────────────

    /** Délai minimum du blackout en ticks (30 secondes = 600 ticks). */
    private static final int DURATION_MIN = 600;
    /** Délai aléatoire supplémentaire en ticks (30 secondes = 600 ticks). */
    private static final int DURATION_RANGE = 600;

    // ── Paramètres de scan ────────────────────────────────────────────────────

    /** Rayon de scan en blocs autour du joueur pour trouver les lumières à éteindre. */
    private static final int SCAN_RADIUS = 64;

    /**
     * Hauteurs des couches de lampes néon/fluorescentes à couper (Y=6 et Y=13).
     * Seules ces lampes principales sont éteintes — les torches, lanternes
     * et autres sources lumineuses ne sont PAS touchées.
     */
    static final int[] NEON_YS = { 6, 13 };

    /**
     * Hauteurs secondaires pour les blocs lumineux invisibles (Y=3 et Y=10).
     * Les blocs {@link net.minecraft.world.level.block.LightBlock} placés dans ces plans
     * sont supprimés pendant la coupure puis restaurés à la fin.
     */
    private static final int[] AUX_LIGHT_YS = { 3, 10 };

    // ── Paramètres des sons ───────────────────────────────────────────────────

    /**
     * Délai entre le début du blackout et le déclenchement de l'alarme distante (3 secondes = 60 ticks).
     */
    private static final int ALARM_DELAY = 60;

    /**
     * Distance fixe à laquelle l'alarme est entendue depuis le joueur (40 blocs).
     * La source est placée dans une direction aléatoire à cette distance.
     */
    private static final int ALARM_DISTANCE = 40;

    // ── État du blackout ──────────────────────────────────────────────────────

    /** Indique si un blackout est actuellement en cours. */
    private static boolean blackoutActive = false;

    /** Ticks restants avant la restauration des lumières. */
    private static int blackoutTicksLeft = 0;

    /** Cooldown restant avant de pouvoir retenter un blackout. */
    private static int cooldownTicks = 0;

    /**
     * Délai restant avant de jouer l'alarme distante après le début du blackout.
     * {@code -1} si aucune alarme n'est programmée.
     */
    private static int alarmDelayTicks = -1;

    /**
     * Sauvegarde des états de blocs avant la coupure.
     * Clé = position du bloc, valeur = état original.
     */
    private static final Map<BlockPos, BlockState> savedStates = new HashMap<>();

    /** Constructeur privé : classe utilitaire, pas d'instanciation. */
    private BlackoutHandler() {}

    /**
     * Indique si un blackout est actuellement en cours.
     *
     * @return {@code true} si les lumières sont actuellement coupées.
     */
    public static boolean isBlackoutActive() {
        return blackoutActive;
    }

    /**
     * Force le démarrage immédiat d'un blackout, indépendamment du cooldown
     * et de la probabilité de déclenchement.
     * Gardé par : si un blackout est déjà actif, ne fait rien.
     *
     * @param level Le niveau serveur dans lequel déclencher le blackout.
     * @return {@code true} si le blackout a été déclenché, {@code false} si déjà actif.
     */
    public static boolean forceStart(ServerLevel level) {
        // This skips the cooldown and the roll but not the scan. With no lit lamp or light block
        // near any player, only the cooldown changes.
        if (blackoutActive) {
            return false;
        }
        startBlackout(level);
        return blackoutActive; // peut être false si aucune lampe n'a été trouvée
    }

    /**
     * Force la fin immédiate du blackout en cours.
     * Le prochain tick s'occupera de restaurer les lumières via la logique normale.
     * Gardé par : si aucun blackout n'est actif, ne fait rien.
     *
     * @return {@code true} si le blackout a été arrêté, {@code false} si aucun n'était actif.
     */
    public static boolean forceEnd() {
        if (!blackoutActive) {
            return false;
        }
        // Fixe le compteur à 1 pour que le prochain tick déclenche la restauration
        blackoutTicksLeft = 1;
        // Restoration happens on the next Backrooms tick. An alarm not yet due by then is never
        // played; startBlackout rearms it for the next blackout.
        return true;
    }

    /**
     * Appelé à chaque tick de niveau ; seule la dimension Backrooms est traitée.
     * Gère le déclenchement probabiliste du blackout et le décompte avant restauration.
     *
     * @param event Événement de tick de niveau fourni par NeoForge.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // On ne s'intéresse qu'à la dimension Backrooms côté serveur
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // ResourceKey.create returns interned instances, so an identity comparison matches any key
        // for the same dimension.
        if (level.dimension() != BACKROOMS_DIM) {
            return;
        }

        // While a blackout is active, the cooldown is frozen and no new roll happens. There is a
        // single global blackout state.
        if (blackoutActive) {
            // Blackout en cours : décompte et restauration quand le temps est écoulé
            tickBlackout(level);
            return;
        }

        // Cooldown actif : ne pas déclencher de nouveau blackout
        if (cooldownTicks > 0) {
            // This counts down on every Backrooms tick, even with no players present, so 6000
            // ticks means five minutes of level time.
            cooldownTicks--;
            return;
        }

        // Aucun joueur dans le niveau : inutile de déclencher un blackout
        if (level.players().isEmpty()) {
            return;
        }

        // Tirage aléatoire : 1 chance sur TRIGGER_CHANCE par tick
        if (level.random.nextInt(TRIGGER_CHANCE) == 0) {
            // At 1 in 12000 per tick, the expected wait once the cooldown ends is 12000 ticks,
            // about ten minutes.
            startBlackout(level);
        }
    }

    /**
     * Démarre le blackout : éteint toutes les {@link FluorescentLightBlock}
     * allumées dans le rayon de scan autour de chaque joueur présent.
     * Sauvegarde les états originaux pour pouvoir les restaurer exactement.
     *
     * @param level Niveau serveur du blackout.
     */
    private static void startBlackout(ServerLevel level) {
        savedStates.clear();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (ServerPlayer player : level.players()) {
            int px = player.blockPosition().getX();
            int pz = player.blockPosition().getZ();

            // Scanne uniquement les hauteurs de lampes néon — les autres blocs lumineux
            // (torches, flammes de blocs, etc.) ne sont pas affectés
            for (int x = px - SCAN_RADIUS; x <= px + SCAN_RADIUS; x++) {
                // Per player this covers 129 x 129 columns (64 on each side plus the centre) at 4
                // heights, i.e. 66,564 positions.
                for (int z = pz - SCAN_RADIUS; z <= pz + SCAN_RADIUS; z++) {

                    // ── 1. Éteindre les néons ─────────────────────────────────
                    for (int neonY : NEON_YS) {
                        pos.set(x, neonY, z);
                        // The immutable() copy is required as the map key because the mutable
                        // cursor is reset on the next iteration. Positions already saved by an
                        // overlapping player's scan keep the first state taken, before any change.
                        // Unloaded positions are neither read nor saved.
                        if (!level.isLoaded(pos) || savedStates.containsKey(pos.immutable())) {
                            continue;
                        }
                        BlockState state = level.getBlockState(pos);
                        if (state.getBlock() instanceof FluorescentLightBlock
                                && state.getValue(FluorescentLightBlock.LIT)) {
                            savedStates.put(pos.immutable(), state);
                            // FLICKERING is cleared too, so FlickeringLightHandler, which only
                            // toggles lamps with FLICKERING=true, cannot relight them
                            // mid-blackout. The saved state brings the flag back.
                            level.setBlock(pos,
                                    state.setValue(FluorescentLightBlock.LIT, false)
                                         .setValue(FluorescentLightBlock.FLICKERING, false),
                                    Block.UPDATE_ALL);
                        }
                    }

                    // ── 2. Supprimer les blocs lumineux aux hauteurs Y=3 et Y=10 ──
                    for (int auxY : AUX_LIGHT_YS) {
                        pos.set(x, auxY, z);
                        if (!level.isLoaded(pos) || savedStates.containsKey(pos.immutable())) {
                            continue;
                        }
                        BlockState state = level.getBlockState(pos);
                        if (state.is(Blocks.LIGHT)) {
                            savedStates.put(pos.immutable(), state);
                            // The saved LIGHT state keeps its light level, which is put back on
                            // restore.
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        }

        // Nothing to switch off, so no blackout starts. The cooldown is still set, the next roll
        // waits 6000 ticks, and forceStart returns false.
        if (savedStates.isEmpty()) {
            // Aucune lampe allumée trouvée : inutile de faire un vrai blackout
            cooldownTicks = MIN_COOLDOWN;
            return;
        }

        blackoutActive = true;
        // nextInt excludes its bound: 600 + 0..599 gives 600..1199 ticks, from 30 s to just under
        // 60 s.
        blackoutTicksLeft = DURATION_MIN + level.random.nextInt(DURATION_RANGE);

        // Programme l'alarme distante après ALARM_DELAY ticks
        alarmDelayTicks = ALARM_DELAY;

        // Son de début de coupure
        for (ServerPlayer player : level.players()) {
            // A null player excludes nobody, so every client in hearing range gets the sound.
            // Players standing together each hear one copy per player.
            level.playSound(null,
                    player.blockPosition(),
                    ModSounds.BLACKOUT_START.get(),
                    SoundSource.AMBIENT,
                    1.5F, 1.0F);
        }

        LOGGER.info("Backrooms BLACKOUT déclenché : {} lumières coupées pendant {} ticks",
                savedStates.size(), blackoutTicksLeft);
    }

    /**
     * Appelé à chaque tick pendant un blackout actif.
     * Décrémente le compteur et déclenche la restauration quand il atteint 0.
     *
     * @param level Niveau serveur dans lequel le blackout est en cours.
     */
    private static void tickBlackout(ServerLevel level) {
        // Décompte avant le déclenchement de l'alarme distante
        if (alarmDelayTicks > 0) {
            alarmDelayTicks--;
            // The alarm plays on the 60th blackout tick. Since a natural blackout lasts at least
            // 600 ticks, it always plays before a natural end.
            if (alarmDelayTicks == 0) {
                // Joue l'alarme depuis une position aléatoire à ALARM_DISTANCE blocs du joueur
                playDistantAlarm(level);
            }
        }

        blackoutTicksLeft--;
        if (blackoutTicksLeft > 0) {
            return;
        }

        // Fin du blackout : restaure toutes les lumières
        restoreLights(level);

        // Termine le blackout seulement quand toutes les lumières ont été restaurées
        if (savedStates.isEmpty()) {
            // Positions in unloaded chunks stay in the map. In that case the blackout stays
            // active, blackoutTicksLeft keeps falling below zero, and each later tick retries
            // restoreLights until those chunks load.
            blackoutActive = false;
            cooldownTicks = MIN_COOLDOWN;

            // Son de fin de coupure
            for (ServerPlayer player : level.players()) {
                level.playSound(null,
                        player.blockPosition(),
                        ModSounds.BLACKOUT_END.get(),
                        SoundSource.AMBIENT,
                        1.5F, 1.0F);
            }

            LOGGER.info("Backrooms BLACKOUT terminé, lumières restaurées");
        }
    }

    /**
     * Joue l'alarme distante pour chaque joueur, depuis une position aléatoire
     * située exactement à {@link #ALARM_DISTANCE} blocs autour du joueur.
     *
     * @param level Le niveau serveur.
     */
    private static void playDistantAlarm(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            double angle = level.random.nextDouble() * 2 * Math.PI;
            double ax = player.getX() + Math.cos(angle) * ALARM_DISTANCE;
            double az = player.getZ() + Math.sin(angle) * ALARM_DISTANCE;
            // Niveau Y du joueur (même hauteur que lui pour une propagation naturelle)
            level.playSound(null,
                    ax, player.getY(), az,
                    ModSounds.BLACKOUT_ALARM.get(),
                    SoundSource.AMBIENT,
                    3.0F, 1.0F);
        }
    }

    /**
     * Restaure les lumières sauvegardées à leur état d'origine.
     * Les positions situées dans des chunks non chargés restent en attente
     * pour une tentative ultérieure.
     *
     * @param level Le niveau serveur contenant les lumières à restaurer.
     */
    private static void restoreLights(ServerLevel level) {
        Iterator<Map.Entry<BlockPos, BlockState>> it = savedStates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, BlockState> entry = it.next();
            // Unloaded positions stay in the map for a later attempt. Removal goes through the
            // iterator, because removing from the map directly during this loop throws
            // ConcurrentModificationException.
            if (!level.isLoaded(entry.getKey())) {
                continue;
            }
            // The saved state replaces whatever occupies the position now, including blocks placed
            // during the blackout.
            level.setBlock(entry.getKey(), entry.getValue(), Block.UPDATE_ALL);
            it.remove();
        }
    }

    // ── Nettoyage à l'arrêt du serveur ───────────────────────────────────────

    /**
     * Restaure les lumières si le serveur s'arrête en cours de blackout
     * pour éviter de sauvegarder des lumières éteintes dans le monde.
     *
     * @param event Événement d'arrêt du serveur.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        if (!blackoutActive) {
            return;
        }
        ServerLevel level = event.getServer().getLevel(BACKROOMS_DIM);
        if (level != null) {
            // restoreLights removes every entry it restores, so the forEach below only sees
            // positions from unloaded chunks.
            restoreLights(level);
            // Les lumières des chunks non chargés sont restaurées aussi (setBlock charge le chunk)
            savedStates.forEach((pos, state) -> level.setBlock(pos, state, Block.UPDATE_ALL));
        }
        blackoutActive = false;
        savedStates.clear();
    }
}
