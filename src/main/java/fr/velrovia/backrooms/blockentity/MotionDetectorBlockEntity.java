package fr.velrovia.backrooms.blockentity;

import fr.velrovia.backrooms.block.MotionDetectorBlock;
import fr.velrovia.backrooms.item.PhoneLinkedDetectors;
import fr.velrovia.backrooms.network.DetectorNotificationPacket;
import fr.velrovia.backrooms.registry.ModBlockEntities;
import fr.velrovia.backrooms.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * Logique de détection de mouvement côté serveur.
 *
 * Quand le détecteur est actif (ACTIVE) et au repos (POWERED à false), il scanne
 * la zone devant lui toutes les SCAN_INTERVAL_TICKS ticks. Si une entité
 * vivante est trouvée dans la région de détection, il se déclenche :
 *   - POWERED passe à true → sort du redstone (comme une pression)
 *   - Un "son de détection" est joué à la position du bloc
 *   - Tous les joueurs possédant un phone lié reçoivent un paquet réseau
 *     contenant la position du détecteur
 *   - Après POWERED_DURATION_TICKS ticks, le détecteur revient au repos
 *
 * Zone de détection :
 *   - Devant le bloc selon FACING, de 1 à DETECTION_RANGE blocs
 *   - Élargie de DETECTION_WIDTH de chaque côté, de y-1 à y+DETECTION_HEIGHT
 *     (par rapport au centre du bloc)
 */
public class MotionDetectorBlockEntity extends BlockEntity {

    /** Un scan est effectué tous les 5 ticks (4x par seconde). */
    private static final int SCAN_INTERVAL_TICKS = 5;
    /** Durée pendant laquelle le détecteur reste en état "détecté" (≈ 3 secondes). */
    private static final int POWERED_DURATION_TICKS = 60;
    /** Portée de détection en blocs, devant le détecteur. */
    private static final double DETECTION_RANGE = 10.0;
    /** Marge latérale ajoutée de chaque côté de la zone de détection. */
    private static final double DETECTION_WIDTH = 2.5;
    /** Hauteur de la zone de détection au-dessus du bloc. */
    private static final double DETECTION_HEIGHT = 3.0;

    /** Compteur de ticks global, utilisé pour espacer les scans. */
    private int tickCounter = 0;
    /** Compteur de ticks depuis que le détecteur est en état "détecté". */
    private int poweredTicks = 0;

    public MotionDetectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.MOTION_DETECTOR.get(), pos, blockState);
    }

    /**
     * The powered countdown runs before the ACTIVE check, so a detector switched off while powered
     * still returns to rest.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MotionDetectorBlockEntity be) {
        if (level.isClientSide) return; // La logique s'exécute uniquement côté serveur.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Counts every tick, even while powered, so the scan phase keeps going and is not reset by
        // a trigger.
        be.tickCounter++;

        //  Gérer la désactivation après le déclenchement  //
        if (state.getValue(MotionDetectorBlock.POWERED)) {
            be.poweredTicks++;
            // Drops back to rest after 60 ticks. The counter is cleared only here, so a countdown
            // saved partway through picks up where it stopped.
            if (be.poweredTicks >= POWERED_DURATION_TICKS) {
                // Revenir à l'état repos.
                BlockState newState = state.setValue(MotionDetectorBlock.POWERED, false);
                level.setBlock(pos, newState, Block.UPDATE_ALL);
                // A second neighbour update, using the old block, so nearby redstone reads the
                // lost signal again.
                level.updateNeighborsAt(pos, state.getBlock());
                be.poweredTicks = 0;
            }
            // While powered there is no scan. An entity that stays in the area triggers again on
            // the first scan after the reset.
            return; // Pendant la durée du déclenchement, on ne scanne pas.
        }

        if (!state.getValue(MotionDetectorBlock.ACTIVE)) return; // Détecteur inactif → pas de scan.

        //  Scanner la zone de détection  //
        if (be.tickCounter % SCAN_INTERVAL_TICKS != 0) return;

        Direction facing = state.getValue(MotionDetectorBlock.FACING);
        AABB detectionArea = buildDetectionAABB(pos, facing);

        // Chercher les entités vivantes (joueurs, mobs…) dans la zone.
        List<LivingEntity> entities = serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                detectionArea,
                entity -> entity.isAlive()
        );

        if (!entities.isEmpty()) {
            triggerDetection(serverLevel, pos, state, entities);
        }
    }

    //  Construction de la boîte de détection  //

    /**
     * Construit l'AABB de la zone de détection dans la direction du bloc.
     * La boîte part du bloc et s'étend de 1 à DETECTION_RANGE blocs devant lui.
     */
    private static AABB buildDetectionAABB(BlockPos pos, Direction facing) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;

        // Début et fin de la zone le long de la direction.
        double startX = cx + facing.getStepX() * 1.0;
        double startZ = cz + facing.getStepZ() * 1.0;
        double endX = cx + facing.getStepX() * DETECTION_RANGE;
        double endZ = cz + facing.getStepZ() * DETECTION_RANGE;

        // Étendue latérale : uniquement sur l'axe perpendiculaire à la direction.
        double dx = facing.getAxis() == Direction.Axis.X ? 0.0 : DETECTION_WIDTH;
        // The facing axis has no widening; only the perpendicular axis gets ±DETECTION_WIDTH.
        double dz = facing.getAxis() == Direction.Axis.Z ? 0.0 : DETECTION_WIDTH;

        // min and max keep the box valid when the step is negative.
        double minX = Math.min(startX, endX) - dx;
        double maxX = Math.max(startX, endX) + dx;
        double minZ = Math.min(startZ, endZ) - dz;
        double maxZ = Math.max(startZ, endZ) + dz;

        // In block terms y runs from pos.y-0.5 to pos.y+3.5, so the box is 4 blocks tall.
        double minY = cy - 1.0;
        double maxY = cy + DETECTION_HEIGHT;

        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    //  Déclenchement  //

    /**
     * Appelé quand au moins une entité est détectée.
     * - Met le bloc en état POWERED (émet du redstone pendant POWERED_DURATION_TICKS)
     * - Envoie un paquet à tous les joueurs ayant un phone lié
     */
    private static void triggerDetection(ServerLevel level, BlockPos pos, BlockState state, List<LivingEntity> detectedEntities) {
        // Activer le mode "détecté".
        BlockState newState = state.setValue(MotionDetectorBlock.POWERED, true);
        // POWERED is set first, so this block stops scanning from the next tick.
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        level.updateNeighborsAt(pos, state.getBlock());

        // Jouer le son local (entendu par tout le monde à proximité).
        level.playSound(null, pos,
                SoundEvents.NOTE_BLOCK_PLING.value(),
                SoundSource.BLOCKS,
                1.5f, 0.5f
        );
        level.playSound(null, pos,
                SoundEvents.BEACON_ACTIVATE,
                SoundSource.BLOCKS,
                0.6f, 1.8f
        );

        // Only detected players get the chat warning. Mobs trigger the detector but get no
        // message.
        for (LivingEntity detected : detectedEntities) {
            if (detected instanceof ServerPlayer sp) {
                sp.sendSystemMessage(
                        Component.literal("⚠ MOTION DETECTED")
                                .withStyle(ChatFormatting.RED)
                                .withStyle(ChatFormatting.BOLD)
                );
            }
        }

        // Envoyer le paquet réseau aux joueurs avec un phone lié.
        notifyLinkedPhones(level, pos);
    }

    /**
     * Parcourt tous les joueurs connectés, vérifie s'ils possèdent un
     * phone Backrooms lié à cette position, et envoie le paquet réseau.
     */
    private static void notifyLinkedPhones(ServerLevel level, BlockPos detectorPos) {
        // Checks every online player, in any dimension, not just those in this level.
        for (var player : level.getServer().getPlayerList().getPlayers()) {
            // Chercher un phone lié dans l'inventaire du joueur.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.isEmpty()) continue;
                if (!stack.is(ModItems.BACKROOMS_PHONE.get())) continue;
                if (!PhoneLinkedDetectors.isLinked(stack, detectorPos)) continue;

                // Ce joueur a un phone lié à ce détecteur → envoyer le paquet.
                PacketDistributor.sendToPlayer(player, new DetectorNotificationPacket(detectorPos));
                // Stops at the first linked phone, so a player with several gets one packet.
                break; // Un seul paquet par joueur suffit.
            }
        }
    }

    //  Persistance NBT  //

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Both counters are saved, so a reload keeps both the powered countdown and the scan
        // phase.
        tag.putInt("PoweredTicks", poweredTicks);
        tag.putInt("TickCounter", tickCounter);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, so an old or new block starts at rest with phase 0.
        poweredTicks = tag.getInt("PoweredTicks");
        tickCounter = tag.getInt("TickCounter");
    }
}
