package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.item.GlowstickItem;
import fr.velrovia.backrooms.registry.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Registered on the game event bus. Every field is static, so one map of tracked lights serves all
 * levels, keyed by dimension.
 */
@EventBusSubscriber(modid = "backrooms")
public class GlowstickHandler {

    /**
     * Value for LightBlock.LEVEL, which must be in 0 to 15.
     */
    private static final int LIGHT_LEVEL = 14;

    /**
     * For each dimension, the light blocks this handler placed on its previous tick. Only these
     * are ever removed. The map lives in memory only and is never saved.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> activeLights = new HashMap<>();

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The tick event also fires for client levels. Only server levels count timers down and
        // place blocks.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        Set<BlockPos> wantedLights = new HashSet<>();

        // 1. Gestion des bâtons dans l'inventaire des joueurs
        for (ServerPlayer player : level.players()) {
            boolean holdingCracked = false;
            
            // Décrémenter le temps des bâtons fissurés dans l'inventaire
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.is(ModItems.GLOWSTICK.get()) && GlowstickItem.isCracked(stack)) {
                    int time = GlowstickItem.getTime(stack);
                    // Time is stored on the stack as a whole. When it reaches zero, each tick
                    // removes one item and the rest keep time zero, so a stack of several empties
                    // one item per tick.
                    if (time <= 0) {
                        stack.shrink(1);
                    } else {
                        GlowstickItem.setTime(stack, time - 1);
                    }
                }
            }

            // Vérifier si un bâton est tenu en main et s'il brille
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();

            // Either hand gives light. A stick that hit zero on this tick's countdown gives no
            // light, even before it is removed.
            if ((mainHand.is(ModItems.GLOWSTICK.get()) && GlowstickItem.isCracked(mainHand) && GlowstickItem.getTime(mainHand) > 0) ||
                (offHand.is(ModItems.GLOWSTICK.get()) && GlowstickItem.isCracked(offHand) && GlowstickItem.getTime(offHand) > 0)) {
                holdingCracked = true;
            }

            if (holdingCracked) {
                // The light goes in the block at eye height. If that block is neither air nor a
                // light this handler placed, there is no light this tick.
                BlockPos pos = BlockPos.containing(player.getEyePosition());
                wantedLights.add(pos);
            }
        }

        // 2. Gestion des bâtons posés au sol
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof ItemEntity itemEntity) {
                ItemStack stack = itemEntity.getItem();
                if (stack.is(ModItems.GLOWSTICK.get()) && GlowstickItem.isCracked(stack)) {
                    int time = GlowstickItem.getTime(stack);
                    if (time <= 0) {
                        // Removes the whole dropped entity, whatever the stack count.
                        itemEntity.discard();
                    } else {
                        GlowstickItem.setTime(stack, time - 1);
                        // The block above the item's position.
                        BlockPos pos = itemEntity.blockPosition().above();
                        wantedLights.add(pos);
                    }
                }
            }
        }

        // 3. Application des lumières
        Set<BlockPos> oldLights = activeLights.computeIfAbsent(level.dimension(), k -> new HashSet<>());

        Set<BlockPos> newLights = new HashSet<>();

        // 3a. Supprimer les vieilles lumières qui ne sont plus désirées
        for (BlockPos pos : oldLights) {
            // Positions still wanted are left alone, so a held stick does not flicker off and on.
            if (!wantedLights.contains(pos)) {
                BlockState state = level.getBlockState(pos);
                // On vérifie qu'on supprime bien un bloc lumière (et pas autre chose qu'un joueur a posé)
                if (state.is(Blocks.LIGHT)) {
                    level.removeBlock(pos, false);
                }
            }
        }

        // 3b. Ajouter les nouvelles lumières
        for (BlockPos pos : wantedLights) {
            BlockState state = level.getBlockState(pos);
            // On remplace seulement si c'est de l'air pour ne pas écraser un bloc existant
            if (state.isAir()) {
                BlockState lightState = Blocks.LIGHT.defaultBlockState()
                        .setValue(LightBlock.LEVEL, LIGHT_LEVEL);
                // UPDATE_ALL updates neighbours and sends the change to clients.
                level.setBlock(pos, lightState, Block.UPDATE_ALL);
                newLights.add(pos);
            } else if (state.is(Blocks.LIGHT) && oldLights.contains(pos)) {
                // Déjà posé par un bâton, on le garde en mémoire (pas ceux de la carte ou d'une lampe)
                newLights.add(pos);
            }
        }

        // The old set is replaced, not merged. A tracked position that now holds another block is
        // dropped and never removed later.
        activeLights.put(level.dimension(), newLights);
    }

    // Les lumières suivies ne vivent qu'en mémoire : on les retire avant l'arrêt du serveur
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (Map.Entry<ResourceKey<Level>, Set<BlockPos>> entry : activeLights.entrySet()) {
            ServerLevel level = event.getServer().getLevel(entry.getKey());
            for (BlockPos pos : entry.getValue()) {
                if (level.getBlockState(pos).is(Blocks.LIGHT)) {
                    level.removeBlock(pos, false);
                }
            }
        }
        // Static state outlives a single server run in the same JVM, so it is emptied here.
        activeLights.clear();
    }
}
