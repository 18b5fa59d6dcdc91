/*
 * Gives a switched-on flashlight a moving cone of light on the server. On each player tick it
 * looks for a lit flashlight, drains one energy unit, and fills air blocks in front of the
 * player's eyes with invisible light blocks at level 15. activeLights holds, per player, the
 * positions lit on the previous tick. Each tick's new cone is compared with that set: positions
 * that left the cone lose their light block, and newly covered air gains one. clearLights removes
 * all of a player's tracked lights and forgets them; it runs when no lit flashlight is found,
 * during low-battery flicker, on logout and on dimension change.
 */
package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.item.FlashlightItem;
import fr.velrovia.backrooms.registry.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "backrooms")
public class FlashlightLightHandler {

    /**
     * The cone is sampled at whole-block steps from 1 to this many blocks along the look vector.
     */
    private static final int CONE_RANGE = 10;

    /**
     * Positions lit last tick per player UUID, read as the old set in the next tick's comparison.
     */
    private static final Map<UUID, Set<BlockPos>> activeLights = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        UUID playerId = player.getUUID();

        ItemStack activeFlashlight = ItemStack.EMPTY;

        // Hotbar slots 0 to 8 are checked first, and the first lit flashlight found wins; the off
        // hand is only reached by the hand check below.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.FLASHLIGHT.get()) && FlashlightItem.isOn(stack)) {
                activeFlashlight = stack;
                break;
            }
        }

        if (activeFlashlight.isEmpty()) {
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();
            if (mainHand.is(ModItems.FLASHLIGHT.get()) && FlashlightItem.isOn(mainHand)) {
                activeFlashlight = mainHand;
            } else if (offHand.is(ModItems.FLASHLIGHT.get()) && FlashlightItem.isOn(offHand)) {
                activeFlashlight = offHand;
            }
        }

        if (activeFlashlight.isEmpty()) {
            clearLights(level, playerId);
            return;
        }

        // La pile se vide d'une unité par tick allumé (12 000 ticks = 10 minutes)
        FlashlightItem.setEnergy(activeFlashlight, FlashlightItem.getEnergy(activeFlashlight) - 1);
        // Switching off here still lets this tick draw its cone; the next tick finds no lit
        // flashlight and clears the lights.
        if (FlashlightItem.getEnergy(activeFlashlight) <= 0) {
            FlashlightItem.setOn(activeFlashlight, false);
        }

        // Batterie faible : la lampe s'éteint par intermittence (graine stable sur 3 ticks)
        if (FlashlightItem.isLowEnergy(activeFlashlight)) {
            // Dividing by 3 makes ticks 30, 31 and 32 share seed 10, so one draw holds for three
            // ticks; adding the UUID hash lets players flicker apart.
            long seed = level.getGameTime() / 3;
            // SplittableRandom : avec java.util.Random, des graines voisines donnent le même premier tirage
            SplittableRandom rand = new SplittableRandom(seed + playerId.hashCode());
            if (rand.nextFloat() < 0.4f) {
                clearLights(level, playerId);
                return;
            }
        }

        Set<BlockPos> oldPositions = activeLights.computeIfAbsent(playerId, k -> new HashSet<>());
        Set<BlockPos> newPositions = new HashSet<>();
        Vec3 eyePos  = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle();

        // Droite du joueur d'après son lacet : reste définie quand il regarde droit en haut ou en bas
        Vec3 right = Vec3.directionFromRotation(0, player.getYRot() + 90);
        // Both right and up are perpendicular to the look vector, so they span the cone's
        // cross-section.
        Vec3 up    = right.cross(lookVec).normalize();

        // Cône de lumière qui s'élargit avec la distance
        for (int dist = 1; dist <= CONE_RANGE; dist++) {
            // Width 1 for distances 1 to 5, 2 for 6 to 8, 3 for 9 and 10. That gives 3x3, 5x5 and
            // 7x7 grids, or 218 samples per tick, which the set reduces to distinct blocks.
            int width = Math.max(1, dist / 3);
            for (int dx = -width; dx <= width; dx++) {
                for (int dy = -width; dy <= width; dy++) {
                    Vec3 target = eyePos
                            .add(lookVec.scale(dist))
                            .add(right.scale(dx))
                            .add(up.scale(dy));
                    BlockPos pos = BlockPos.containing(target);
                    BlockState existing = level.getBlockState(pos);
                    // Un bloc lumière d'un autre (carte, autre joueur) n'est pas repris
                    if (existing.isAir() || (existing.is(Blocks.LIGHT) && oldPositions.contains(pos))) {
                        newPositions.add(pos);
                    }
                }
            }
        }

        // Retire les lumières qui ne sont plus dans le cône
        for (BlockPos pos : oldPositions) {
            // Only a position that still holds a light block is cleared, so a block placed there
            // since is left alone.
            if (!newPositions.contains(pos)) {
                BlockState state = level.getBlockState(pos);
                if (state.is(Blocks.LIGHT)) {
                    level.removeBlock(pos, false);
                }
            }
        }

        // Place les nouvelles lumières dans l'air libre
        for (BlockPos pos : newPositions) {
            if (!oldPositions.contains(pos)) {
                BlockState existing = level.getBlockState(pos);
                // Kept positions are skipped here because they already hold light; only newly
                // covered air is filled.
                if (existing.isAir()) {
                    BlockState lightState = Blocks.LIGHT.defaultBlockState()
                            .setValue(LightBlock.LEVEL, 15);
                    level.setBlock(pos, lightState, Block.UPDATE_ALL);
                }
            }
        }

        // Replaces the old set, since newPositions already includes the kept positions.
        activeLights.put(playerId, newPositions);
    }

    // Le joueur ne tique plus dans ce niveau : ses lumières y sont retirées tout de suite
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearLights(player.serverLevel(), player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clears in the level being left, where the lights were placed.
            clearLights(player.server.getLevel(event.getFrom()), player.getUUID());
        }
    }

    private static void clearLights(ServerLevel level, UUID playerId) {
        Set<BlockPos> oldPositions = activeLights.get(playerId);
        if (oldPositions == null) return;
        for (BlockPos pos : oldPositions) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.LIGHT)) {
                level.removeBlock(pos, false);
            }
        }
        // Dropping the entry lets the next lit tick start from an empty set via computeIfAbsent.
        activeLights.remove(playerId);
    }
}
