/*
 * Registers the /backrooms command tree and routes each subcommand to a static handler that
 * reports success with 1 and failure with 0. The handlers cover several jobs: moving the player
 * between the Overworld spawn and the Backrooms origin, jumping to a random distant Backrooms
 * spot, seeding a targeted crate with a loot table, starting or stopping a blackout, placing a
 * structure under the player, finding the nearest structure of a type, and forcing an ambient
 * sound. Almost every handler branches on BACKROOMS_DIMENSION. Locating runs four steps in order:
 * a dimension check, a spawn-predicate lookup, a ring scan over chunks, and a position lookup for
 * each chunk that qualifies.
 */
package fr.velrovia.backrooms.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import fr.velrovia.backrooms.blockentity.CrateBlockEntity;
import fr.velrovia.backrooms.event.AmbientSoundHandler;
import fr.velrovia.backrooms.event.BlackoutHandler;
import fr.velrovia.backrooms.worldgen.BackroomsEntranceFeature;
import fr.velrovia.backrooms.worldgen.ExitRoomFeature;
import fr.velrovia.backrooms.worldgen.OfficeRoomFeature;
import fr.velrovia.backrooms.worldgen.TreeRoomFeature;

import java.util.Random;
import java.util.function.BiPredicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "backrooms")
public class BackroomsCommand {

    /**
     * Each handler compares a level's dimension() with this key to decide which way to act. It
     * also passes the key to getLevel, which returns null when no level is loaded under that key.
     */
    public static final ResourceKey<Level> BACKROOMS_DIMENSION = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("backrooms", "backrooms")
    );

    // Rayon max en chunks pour locate (200 chunks = 3200 blocs)
    private static final int LOCATE_SEARCH_RADIUS = 200;

    /**
     * Forwards the event's dispatcher, so register can also be called directly with any
     * dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The root requires permission level 0, so any source may run it. Only the blackout branch
     * raises the requirement to level 2. A bare /backrooms runs the same handler as /backrooms tp.
     * The strings passed by the locate literals must match the cases in checkDimensionForType,
     * getShouldSpawnPredicate and getPosForType.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("backrooms")
                        .requires(source -> source.hasPermission(0))

                        // /backrooms
                        .executes(BackroomsCommand::teleportToBackrooms)
                        // /backrooms tp
                        .then(Commands.literal("tp")
                                .executes(BackroomsCommand::teleportToBackrooms)
                        )
                        // Crates
                        .then(Commands.literal("fillcrate")
                                .then(Commands.literal("wooden")
                                        .executes(ctx -> fillCrate(ctx, "backrooms:chests/wooden_crate_loot"))
                                )
                                .then(Commands.literal("cardboard")
                                        .executes(ctx -> fillCrate(ctx, "backrooms:chests/cardboard_box_loot"))
                                )
                        )
                        // Reset dans une direction aléatoire
                        .then(Commands.literal("reset")
                                .executes(BackroomsCommand::resetBackrooms)
                        )

                        // Blackout
                        .then(Commands.literal("blackout")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.literal("start")
                                        .executes(BackroomsCommand::cmdBlackoutStart)
                                )
                                .then(Commands.literal("stop")
                                        .executes(BackroomsCommand::cmdBlackoutStop)
                                )
                        )

                        // Spawning de stuctures
                        .then(Commands.literal("spawntree").executes(BackroomsCommand::spawnTreeRoom))
                        .then(Commands.literal("spawnoffice").executes(BackroomsCommand::spawnOfficeRoom))
                        .then(Commands.literal("spawnexit").executes(BackroomsCommand::spawnExitRoom))
                        .then(Commands.literal("spawnentrance").executes(BackroomsCommand::spawnEntrance))

                        // Trouver la structure la plus proche
                        .then(Commands.literal("locate")
                                .then(Commands.literal("entrance")
                                        .executes(ctx -> locateStructure(ctx, "entrance")))
                                .then(Commands.literal("tree")
                                        .executes(ctx -> locateStructure(ctx, "tree")))
                                .then(Commands.literal("office")
                                        .executes(ctx -> locateStructure(ctx, "office")))
                                .then(Commands.literal("exit")
                                        .executes(ctx -> locateStructure(ctx, "exit")))
                        )

                        .then(Commands.literal("playsound").executes(BackroomsCommand::forceAmbientSound))
        );
    }

    // -------------------------------------------------------------------------
    // TELEPORTATION
    // -------------------------------------------------------------------------
    private static int teleportToBackrooms(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // Console and command-block sources have no ServerPlayer entity, so they fail here with 0.
        // The same guard opens most handlers below.
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Cette commande doit etre executee par un joueur."));
            return 0;
        }

        ServerLevel currentLevel = player.serverLevel();
        // Acts as a toggle. From the Backrooms the player goes to the Overworld's shared spawn;
        // from any other dimension, including the Nether, the player goes to the Backrooms.
        if (currentLevel.dimension().equals(BACKROOMS_DIMENSION)) {
            ServerLevel targetLevel = player.server.getLevel(Level.OVERWORLD);
            if (targetLevel == null) {
                source.sendFailure(Component.literal("Impossible de trouver l'Overworld."));
                return 0;
            }
            BlockPos spawn = targetLevel.getSharedSpawnPos();
            // Adding 0.5 centres the player on the spawn block. Yaw and pitch are kept.
            player.teleportTo(targetLevel, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
            source.sendSuccess(() -> Component.literal("Retour a l'Overworld."), false);
        } else {
            ServerLevel targetLevel = player.server.getLevel(BACKROOMS_DIMENSION);
            if (targetLevel == null) {
                source.sendFailure(Component.literal("La dimension Backrooms n'existe pas."));
                return 0;
            }
            // The arrival point is always the block column at X 0, Z 0, at Y 2, whatever the
            // player's earlier position was.
            player.teleportTo(targetLevel, 0.5, 2, 0.5, player.getYRot(), player.getXRot());
            source.sendSuccess(() -> Component.literal("Teleporte dans les Backrooms."), false);
        }
        return 1;
    }

    // -------------------------------------------------------------------------
    // CRATES
    // -------------------------------------------------------------------------
    private static int fillCrate(CommandContext<CommandSourceStack> ctx, String lootTablePath) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Cette commande doit etre executee par un joueur."));
            return 0;
        }

        // Casts a ray up to 5 blocks along the player's view at partial tick 0. The false argument
        // leaves fluids out of the ray.
        var hit = player.pick(5.0, 0.0f, false);
        if (hit instanceof BlockHitResult blockHit) {
            BlockPos pos = blockHit.getBlockPos();
            // Reads the block entity at the hit block. Only a CrateBlockEntity is accepted; any
            // other block gives the "not a crate" failure.
            var be = player.level().getBlockEntity(pos);
            if (be instanceof CrateBlockEntity crate) {
                // Existing contents are cleared before the table is set, so old items don't stay
                // next to the new loot.
                crate.clearContent();
                // parse splits the path at the colon. For example,
                // "backrooms:chests/cardboard_box_loot" gives namespace backrooms and path
                // chests/cardboard_box_loot.
                ResourceKey<LootTable> lootTableKey = ResourceKey.create(
                        Registries.LOOT_TABLE,
                        ResourceLocation.parse(lootTablePath)
                );
                // The seed comes from the level's random source, so running the command again on
                // the same crate stores a different seed.
                crate.setLootTable(lootTableKey, player.level().random.nextLong());
                // Marks the block entity as changed so the new table and seed are saved with the
                // chunk.
                crate.setChanged();
                source.sendSuccess(() -> Component.literal("Crate pre-remplie avec la loot table: " + lootTablePath), false);
                return 1;
            } else {
                source.sendFailure(Component.literal("Le bloc cible n'est pas une crate."));
                return 0;
            }
        } else {
            source.sendFailure(Component.literal("Vise une crate."));
            return 0;
        }
    }

    // -------------------------------------------------------------------------
    // RESET BACKROOMS
    // -------------------------------------------------------------------------
    private static int resetBackrooms(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Cette commande doit etre executee par un joueur."));
            return 0;
        }

        // Resolved before the offset is rolled, so a missing dimension fails without moving the
        // player.
        ServerLevel backroomsLevel = player.server.getLevel(BACKROOMS_DIMENSION);
        if (backroomsLevel == null) {
            source.sendFailure(Component.literal("La dimension Backrooms n'existe pas."));
            return 0;
        }

        // nextInt(5000) returns 0 to 4999, so each axis lands 10000 to 14999 blocks away. Each
        // sign is flipped on its own; for example, a roll of 1234 with a true boolean gives
        // -11234.
        Random rand = new Random();
        int offsetX = 10000 + rand.nextInt(5000);
        int offsetZ = 10000 + rand.nextInt(5000);
        if (rand.nextBoolean()) offsetX = -offsetX;
        if (rand.nextBoolean()) offsetZ = -offsetZ;

        int baseX;
        int baseZ;
        // The offset is added to the player's own column only while they are in the Backrooms;
        // otherwise it is added to the origin. For example, X=200 in the Backrooms with an offset
        // of -11234 gives newX=-11034.
        if (player.serverLevel().dimension().equals(BACKROOMS_DIMENSION)) {
            baseX = player.getBlockX();
            baseZ = player.getBlockZ();
        } else {
            baseX = 0;
            baseZ = 0;
        }

        int newX = baseX + offsetX;
        int newZ = baseZ + offsetZ;

        // Uses the same fixed Y of 2 as the plain teleport, placed at the centre of the new
        // column.
        player.teleportTo(backroomsLevel, newX + 0.5, 2, newZ + 0.5, player.getYRot(), player.getXRot());
        source.sendSuccess(() -> Component.literal("Teleporte dans une zone fraiche : X=" + newX + " Z=" + newZ), false);
        // The text about ceiling height and grid size is a fixed string; nothing here reads
        // generation settings.
        source.sendSuccess(
                () -> Component.literal("Cette zone sera generee avec les parametres actuels " +
                        "(plafond 7, grilles 15x15, grandes salles)."),
                false
        );
        return 1;
    }

    // -------------------------------------------------------------------------
    // BLACKOUT
    // -------------------------------------------------------------------------
    private static int cmdBlackoutStart(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // Takes the level from the server rather than from a player, so this subcommand also works
        // from the console.
        var server = source.getServer();
        var level = server.getLevel(BACKROOMS_DIMENSION);
        if (level == null) {
            source.sendFailure(Component.literal("La dimension Backrooms n'existe pas."));
            return 0;
        }

        // forceStart reports through its boolean whether a blackout began. The second argument
        // true in sendSuccess also broadcasts the message to operators.
        if (BlackoutHandler.forceStart(level)) {
            source.sendSuccess(() -> Component.literal("⚡ Blackout declenche !")
                    .withStyle(ChatFormatting.YELLOW), true);
            return 1;
        } else {
            source.sendFailure(Component.literal(
                    "Impossible : blackout deja actif, ou aucune lumiere a couper " +
                            "(joueurs hors de la dimension ou en zone morte)."
            ));
            return 0;
        }
    }

    private static int cmdBlackoutStop(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // No level is needed to stop. The boolean from forceEnd tells whether a blackout was
        // running.
        if (BlackoutHandler.forceEnd()) {
            source.sendSuccess(() -> Component.literal("💡 Blackout termine, restauration en cours.")
                    .withStyle(ChatFormatting.GREEN), true);
            return 1;
        } else {
            source.sendFailure(Component.literal("Aucun blackout en cours."));
            return 0;
        }
    }

    // -------------------------------------------------------------------------
    // SPAWNING
    // -------------------------------------------------------------------------
    private static int spawnTreeRoom(CommandContext<CommandSourceStack> ctx) {
        // The four spawn handlers differ only in the file name shown on failure, the label shown
        // on success, and the feature's place method.
        return runSpawn(ctx, "tree_room.nbt", "TreeRoom", TreeRoomFeature::place);
    }

    private static int spawnOfficeRoom(CommandContext<CommandSourceStack> ctx) {
        return runSpawn(ctx, "office_room.nbt", "OfficeRoom", OfficeRoomFeature::place);
    }

    private static int spawnExitRoom(CommandContext<CommandSourceStack> ctx) {
        return runSpawn(ctx, "exit_room.nbt", "ExitRoom", ExitRoomFeature::place);
    }

    private static int spawnEntrance(CommandContext<CommandSourceStack> ctx) {
        return runSpawn(ctx, "backrooms_entrance.nbt", "BackroomsEntrance", BackroomsEntranceFeature::place);
    }

    /**
     * Matches the static place(ServerLevel, BlockPos) methods of the features. A true result means
     * the structure was placed, which decides the message runSpawn sends.
     */
    @FunctionalInterface
    private interface PlaceCallback {
        boolean place(ServerLevel level, BlockPos pos);
    }

    /**
     * fileName is used only in the failure text and is never loaded here; the callback does all
     * the placing.
     */
    private static int runSpawn(
            CommandContext<CommandSourceStack> ctx,
            String fileName,
            String label,
            PlaceCallback callback
    ) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Cette commande doit etre executee par un joueur."));
            return 0;
        }

        ServerLevel level = player.serverLevel();
        // Targets the block the player stands on, one below their feet position.
        BlockPos pos = player.blockPosition().below();

        boolean success = callback.place(level, pos);
        if (success) {
            // The position is printed with BlockPos's own string form.
            source.sendSuccess(() -> Component.literal(label + " placee a " + pos), false);
            return 1;
        } else {
            source.sendFailure(Component.literal(
                    "Echec. Verifie que " + fileName + " existe dans data/backrooms/structures/"
            ));
            return 0;
        }
    }

    // -------------------------------------------------------------------------
    // LOCATE STRUCTURE
    // -------------------------------------------------------------------------

    /**
     * Trouve la structure du type demande la plus proche du joueur.
     * Recherche par anneaux de chunks puis calcule la distance reelle aux blocs.
     */
    private static int locateStructure(CommandContext<CommandSourceStack> ctx, String type) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Cette commande doit etre executee par un joueur."));
            return 0;
        }

        // Searches only the player's current level, so results depend on which dimension they are
        // in.
        ServerLevel level = player.serverLevel();
        ResourceKey<Level> dimension = level.dimension();

        // --- Vérification de la dimension ---
        String dimensionError = checkDimensionForType(type, dimension);
        // Runs before the predicate lookup. An unknown type gets null here and is rejected later
        // by the null predicate.
        if (dimensionError != null) {
            source.sendFailure(Component.literal(dimensionError));
            return 0;
        }

        BlockPos playerPos = player.blockPosition();
        // An arithmetic shift by 4 floors toward negative infinity, so X=-1 maps to chunk -1 and
        // X=35 to chunk 2.
        int playerChunkX = playerPos.getX() >> 4;
        int playerChunkZ = playerPos.getZ() >> 4;

        BiPredicate<Integer, Integer> shouldSpawn = getShouldSpawnPredicate(type);
        if (shouldSpawn == null) {
            source.sendFailure(Component.literal("Type de structure inconnu : " + type));
            return 0;
        }

        // --- Recherche par anneaux sur les chunks ---
        BlockPos closestPos = null;
        // Starting at MAX_VALUE makes the first candidate always win.
        double closestDistSq = Double.MAX_VALUE;

        // r=0 checks only the player's chunk. The early stop compares the nearest possible point
        // of the next ring with the best squared distance; for example, a best of 400 (20 blocks)
        // at r=1 stops, because 24 squared is 576, more than 400.
        for (int r = 0; r <= LOCATE_SEARCH_RADIUS; r++) {
            // The square for ring r has (2r+1)² cells, and the interior ones are skipped. At r=2,
            // 25 cells are visited and the 16 on the border are tested.
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Ne traiter que la bordure de la carre (eviter recalcul du centre)
                    if (Math.abs(dx) != r && Math.abs(dz) != r) continue;

                    int cx = playerChunkX + dx;
                    int cz = playerChunkZ + dz;

                    // Chunks where the feature's predicate says no structure exists are skipped
                    // before any position is computed.
                    if (!shouldSpawn.test(cx, cz)) continue;

                    BlockPos structPos = getPosForType(type, cx, cz);
                    // Squared distances are compared throughout, so no square root is taken until
                    // the result is reported.
                    double distSq = playerPos.distSqr(structPos);

                    // The strict comparison keeps the first hit on a tie, which follows the ring
                    // and loop order.
                    if (distSq < closestDistSq) {
                        closestDistSq = distSq;
                        closestPos = structPos;
                    }
                }
            }

            // On s'arrete des que l'anneau suivant (a au moins 16 * (r + 1) - 8 blocs) ne peut plus faire mieux
            if (closestPos != null && Math.pow(16 * (r + 1) - 8, 2) > closestDistSq) break;
        }

        // Null is possible only after all 201 rings found nothing. The message gives the radius in
        // blocks as 200 × 16 = 3200.
        if (closestPos == null) {
            source.sendFailure(Component.literal(
                    "Aucune structure '" + type + "' trouvee dans un rayon de "
                            + (LOCATE_SEARCH_RADIUS * 16) + " blocs."
            ));
            return 0;
        }

        // closestPos is reassigned inside the loop, so it can't be captured by the message lambda;
        // this final copy can.
        final BlockPos finalPos = closestPos;
        // The cast truncates; for example, a squared distance of 1000 gives 31.6, which is
        // reported as 31.
        final int distance = (int) Math.sqrt(closestDistSq);

        // sendSuccess takes a supplier, so the styled message is built only when it is sent.
        source.sendSuccess(() -> Component.literal("Structure '" + type + "' trouvee a ")
                .withStyle(ChatFormatting.GREEN)
                .append(Component.literal("[X=" + finalPos.getX()
                        + ", Y=" + finalPos.getY()
                        + ", Z=" + finalPos.getZ() + "]")
                        .withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" (distance: " + distance + " blocs)")
                        .withStyle(ChatFormatting.GRAY)), false);

        return 1;
    }

    /**
     * Verifie que la dimension courante est correcte pour le type de structure demande.
     */
    private static String checkDimensionForType(String type, ResourceKey<Level> dimension) {
        boolean isBackrooms = dimension.equals(BACKROOMS_DIMENSION);
        boolean isOverworld = dimension.equals(Level.OVERWORLD);

        // Returns an error message, or null when the type may be searched in this dimension.
        // entrance needs the Overworld; tree, office and exit need the Backrooms. Any other type
        // passes here and is rejected by getShouldSpawnPredicate.
        return switch (type) {
            case "entrance" -> {
                if (!isOverworld) yield "BackroomsEntrance se trouve uniquement dans l'Overworld.";
                yield null;
            }
            case "tree", "office", "exit" -> {
                if (!isBackrooms) yield "'" + type + "' se trouve uniquement dans les Backrooms.";
                yield null;
            }
            default -> null;
        };
    }

    /**
     * Retourne le predicate shouldSpawn(chunkX, chunkZ) pour le type donne.
     */
    private static BiPredicate<Integer, Integer> getShouldSpawnPredicate(String type) {
        // Method references to each feature's shouldSpawn(chunkX, chunkZ), adapted to a
        // BiPredicate over boxed Integers. Null for an unknown type makes locateStructure fail.
        return switch (type) {
            case "tree" -> TreeRoomFeature::shouldSpawn;
            case "office" -> OfficeRoomFeature::shouldSpawn;
            case "exit" -> ExitRoomFeature::shouldSpawn;
            case "entrance" -> BackroomsEntranceFeature::shouldSpawn;
            default -> null;
        };
    }

    /**
     * Retourne la position en blocs d'un chunk pour le type donne.
     */
    private static BlockPos getPosForType(String type, int chunkX, int chunkZ) {
        // BlockPos.ZERO is only a fallback. Unknown types have already been rejected by the
        // predicate lookup before this is called.
        return switch (type) {
            case "tree" -> TreeRoomFeature.getSpawnPos(chunkX, chunkZ);
            case "office" -> OfficeRoomFeature.getSpawnPos(chunkX, chunkZ);
            case "exit" -> ExitRoomFeature.getSpawnPos(chunkX, chunkZ);
            case "entrance" -> BackroomsEntranceFeature.getSpawnPos(chunkX, chunkZ);
            default -> BlockPos.ZERO;
        };
    }

    // -------------------------------------------------------------------------
    // AMBIENT SOUND
    // -------------------------------------------------------------------------
    private static int forceAmbientSound(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Cette commande doit etre executee par un joueur."));
            return 0;
        }

        // Ambient sounds are tied to the Backrooms, so players in any other dimension fail with 0
        // before the handler is called.
        if (!player.serverLevel().dimension().equals(BACKROOMS_DIMENSION)) {
            source.sendFailure(Component.literal("Cette commande ne marche que dans les Backrooms."));
            return 0;
        }

        // The sound handling itself is left to AmbientSoundHandler for this one player. This
        // handler only reports that it was triggered.
        AmbientSoundHandler.triggerForPlayer(player);
        source.sendSuccess(() -> Component.literal("Son ambient declenche"), false);
        return 1;
    }
}
