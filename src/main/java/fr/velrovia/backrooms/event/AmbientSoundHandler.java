package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.registry.ModSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Gère les sons ambiants aléatoires dans les Backrooms.
 *
 * Un son aléatoire est joué pour chaque joueur toutes les 5 à 10 minutes
 * (6000 à 12000 ticks).
 * Si un joueur est isolé (aucun autre joueur dans un rayon de 32 blocs)
 * depuis plus de 30 secondes (600 ticks), le délai entre les sons est
 * divisé par 1,5 pour intensifier l'horreur.
 *
 * Les sons sont envoyés uniquement au joueur concerné via ClientboundSoundPacket.
 */
@EventBusSubscriber(modid = "backrooms")
public class AmbientSoundHandler {

    // ── Constantes ────────────────────────────────────────────────────────────

    /** Délai minimum entre deux sons (5 minutes = 6000 ticks). */
    private static final int MIN_DELAY_TICKS = 6000;

    /** Délai maximum entre deux sons (10 minutes = 12000 ticks). */
    private static final int MAX_DELAY_TICKS = 12000;

    /** Diviseur du délai si le joueur est isolé (/1.5). */
    private static final float ALONE_BONUS_MULTIPLIER = 1.5F;

    /** Durée d'isolement requise pour activer le bonus (30 secondes = 600 ticks). */
    private static final int ALONE_THRESHOLD_TICKS = 600;

    /** Distance minimale à laquelle le son est entendu depuis le joueur. */
    private static final int MIN_SOUND_DISTANCE = 50;

    /** Distance maximale à laquelle le son est entendu depuis le joueur. */
    private static final int MAX_SOUND_DISTANCE = 100;

    /** Volume des sons ambiants. */
    private static final float AMBIENT_VOLUME = 1.5F;

    /** Rayon en blocs autour du joueur pour vérifier s'il est seul. */
    private static final double SOLITUDE_RADIUS = 32.0D;

    // ── État par joueur ───────────────────────────────────────────────────────

    /** Prochain tick de jeu auquel jouer un son pour chaque joueur. */
    private static final Map<UUID, Long> nextSoundTick = new HashMap<>();

    /** Tick de jeu auquel chaque joueur a été pour la dernière fois entouré d'autres joueurs. */
    private static final Map<UUID, Long> lastTimeWithOthersTick = new HashMap<>();

    /** Générateur aléatoire partagé (utilisé sur le tick serveur). */
    private static final Random RNG = new Random();

    // ── Boucle principale ─────────────────────────────────────────────────────

    /**
     * Appelé à chaque tick serveur (20 ticks/seconde).
     * Vérifie pour chaque joueur dans la dimension Backrooms si le moment
     * est venu de jouer un son ambiant aléatoire.
     *
     * @param event Événement de tick serveur fourni par NeoForge.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() == null) {
            return;
        }

        // Récupère le niveau Backrooms ; ignore les autres dimensions
        ServerLevel backroomsLevel = event.getServer().getLevel(BackroomsCommand.BACKROOMS_DIMENSION);
        if (backroomsLevel == null) {
            return;
        }

        // Game time of the Backrooms level is the single clock for both maps. It keeps advancing
        // while a player is elsewhere, so a schedule left from an earlier visit is usually already
        // due when they return.
        long currentTick = backroomsLevel.getGameTime();

        for (ServerPlayer player : backroomsLevel.players()) {
            processPlayer(player, backroomsLevel, currentTick);
        }
    }

    /**
     * Traite la logique de son ambiant pour un joueur donné.
     * Détermine s'il est temps de jouer un son, vérifie la solitude,
     * et planifie le prochain déclenchement.
     *
     * @param player       Le joueur à traiter.
     * @param level        Le niveau Backrooms serveur.
     * @param currentTick  Tick de jeu actuel.
     */
    private static void processPlayer(ServerPlayer player, ServerLevel level, long currentTick) {
        UUID uuid = player.getUUID();

        // Détermine si le joueur est seul dans son environnement
        boolean isAlone = isPlayerAlone(player, level);

        // Met à jour le timestamp de dernière présence d'autres joueurs
        if (!isAlone) {
            // Refreshed on every tick that someone else is within SOLITUDE_RADIUS. currentTick
            // minus this value is therefore how long the player has been continuously alone.
            lastTimeWithOthersTick.put(uuid, currentTick);
        } else {
            // Si le joueur n'a pas encore de timestamp, l'initialise
            lastTimeWithOthersTick.putIfAbsent(uuid, currentTick);
        }

        // Initialise la planification si le joueur n'a pas encore de prochain son prévu
        if (!nextSoundTick.containsKey(uuid)) {
            // First tick this player is seen. Passing currentTick as the alone-since tick makes
            // aloneFor 0, so the first delay never gets the solitude bonus and falls in
            // 6000..11999 ticks.
            scheduleNextSound(uuid, currentTick, isAlone, currentTick);
            return;
        }

        // Vérifie si c'est l'heure de jouer le son
        long nextTick = nextSoundTick.get(uuid);
        // Not due yet. The solitude timestamp above is still updated on every tick.
        if (currentTick < nextTick) {
            return;
        }

        // Joue un son aléatoire et planifie le prochain
        playRandomSoundFor(player, level);
        // The entry was written earlier in this same call, so the default is never used here.
        long aloneSinceTick = lastTimeWithOthersTick.getOrDefault(uuid, currentTick);
        scheduleNextSound(uuid, currentTick, isAlone, aloneSinceTick);
    }

    /**
     * Planifie le prochain déclenchement de son ambiant pour un joueur.
     * Le délai est aléatoire entre MIN_DELAY_TICKS et MAX_DELAY_TICKS.
     * Si le joueur est isolé depuis au moins ALONE_THRESHOLD_TICKS,
     * le délai est divisé par ALONE_BONUS_MULTIPLIER pour intensifier l'horreur.
     *
     * @param uuid           UUID du joueur.
     * @param currentTick    Tick de jeu actuel.
     * @param isAlone        Indique si le joueur est actuellement seul.
     * @param aloneSinceTick Tick auquel le joueur a pour la dernière fois été entouré d'autres joueurs.
     */
    private static void scheduleNextSound(UUID uuid, long currentTick, boolean isAlone, long aloneSinceTick) {
        // Délai de base aléatoire entre 5 et 10 minutes
        int delay = MIN_DELAY_TICKS + RNG.nextInt(MAX_DELAY_TICKS - MIN_DELAY_TICKS);

        // Applique le bonus de solitude si le joueur est seul depuis assez longtemps
        long aloneFor = currentTick - aloneSinceTick;
        // nextInt excludes its bound, so the base delay is 6000..11999 ticks. After 600 ticks
        // alone, 6000 / 1.5 = 4000 and 11999 / 1.5 = 7999.33, which the cast truncates to 7999.
        if (isAlone && aloneFor >= ALONE_THRESHOLD_TICKS) {
            delay = (int) (delay / ALONE_BONUS_MULTIPLIER);
        }

        // Replaces any earlier entry. This map alone decides when processPlayer plays the next
        // sound.
        nextSoundTick.put(uuid, currentTick + delay);
    }

    /**
     * Choisit aléatoirement un son ambiant parmi les trois disponibles
     * et l'envoie au joueur via un ClientboundSoundPacket privé.
     *
     * Le son est positionné entre MIN_SOUND_DISTANCE et MAX_SOUND_DISTANCE
     * blocs dans une direction aléatoire autour du joueur pour donner une
     * impression spatiale réelle.
     *
     * @param player Le joueur destinataire du son.
     * @param level  La dimension Backrooms.
     */
    private static void playRandomSoundFor(ServerPlayer player, ServerLevel level) {
        SoundEvent[] pool = {
                ModSounds.CREEPY_WOMAN_LAUGH.get(),
                ModSounds.DISTANT_FOOTSTEPS.get(),
                ModSounds.LIMINAL_AMBIANCE.get()
        };

        // Each of the three sounds has a 1/3 chance. Adding an entry to the pool changes the odds
        // without other edits.
        SoundEvent sound = pool[RNG.nextInt(pool.length)];

        // Genère une position aléatoire à une distance aléatoire autour du joueur
        double angle    = RNG.nextDouble() * 2 * Math.PI;
        // The distance falls in 50..100 with the upper bound excluded, along a uniform random
        // angle. For example, angle 0 and distance 75 put the source 75 blocks toward +X.
        double distance = MIN_SOUND_DISTANCE + RNG.nextDouble() * (MAX_SOUND_DISTANCE - MIN_SOUND_DISTANCE);
        double soundX   = player.getX() + Math.cos(angle) * distance;
        double soundZ   = player.getZ() + Math.sin(angle) * distance;
        // Légère variation verticale pour éviter l'effet 2D
        double soundY   = player.getY() + (RNG.nextDouble() * 6 - 3);

        // Envoie le son uniquement à ce joueur
        Holder<SoundEvent> holder = Holder.direct(sound);
        // Sent on this player's connection only, so other players do not hear it, even those
        // standing next to them. Pitch is 0.9..1.1.
        player.connection.send(new ClientboundSoundPacket(
                holder,
                SoundSource.AMBIENT,
                soundX, soundY, soundZ,
                AMBIENT_VOLUME,
                0.9F + RNG.nextFloat() * 0.2F, // Légère variation de pitch pour varier l'effet
                RNG.nextLong()
        ));

        System.out.println("[Backrooms] Ambient sound '" + sound.getLocation() + "' joue pour " + player.getName().getString() + " a distance " + (int) distance);
    }

    /**
     * Vérifie si un joueur est isolé dans son environnement actuel.
     * Un joueur est considéré comme seul si aucun autre joueur n'est
     * présent dans un rayon de SOLITUDE_RADIUS blocs autour de lui.
     *
     * @param player Le joueur à vérifier.
     * @param level  Le niveau serveur.
     * @return {@code true} si le joueur est seul dans la zone.
     */
    private static boolean isPlayerAlone(ServerPlayer player, ServerLevel level) {
        // Squared distances avoid a square root: the limit is 32 * 32 = 1024, inclusive, so a
        // player exactly 32 blocks away still counts as company. Only players in the same level
        // are counted.
        List<ServerPlayer> nearby = level.players().stream()
                .filter(p -> !p.getUUID().equals(player.getUUID()))
                .filter(p -> p.distanceToSqr(player) <= SOLITUDE_RADIUS * SOLITUDE_RADIUS)
                .toList();
        return nearby.isEmpty();
    }

    // ── Nettoyage à la déconnexion ────────────────────────────────────────────

    /**
     * Supprime les données de planification du joueur à sa déconnexion
     * pour éviter les fuites mémoire.
     *
     * @param event Événement de déconnexion du joueur.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().getUUID();
        // A player who logs back in starts with a fresh schedule and no solitude bonus. Leaving
        // the dimension without logging out keeps both entries.
        nextSoundTick.remove(uuid);
        lastTimeWithOthersTick.remove(uuid);
    }

    /**
     * Déclenche immédiatement un son ambiant aléatoire pour le joueur donné.
     *
     * @param player Le joueur ciblé.
     */
    public static void triggerForPlayer(ServerPlayer player) {
        // Plays in whatever level the player is in now and leaves nextSoundTick untouched, so the
        // scheduled sound still comes on time.
        playRandomSoundFor(player, player.serverLevel());
    }
}
