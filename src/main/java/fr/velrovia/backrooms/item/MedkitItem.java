/*
 * Consumable item that heals the player by a fixed amount. Before healing it sets a
 * persistent-data flag named by NoNaturalRegenHandler.FLAG_MEDKIT_HEALING, and it clears the flag
 * immediately after. Nothing happens at full health. All healing and consumption run on the server
 * only.
 */
package fr.velrovia.backrooms.item;

import fr.velrovia.backrooms.event.NoNaturalRegenHandler;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/** Trousse de soin : rend de la vie, même dans les Backrooms (pas de regen naturelle). */
public class MedkitItem extends Item {

    /** Points de vie rendus (4 cœurs). */
    private static final float HEAL_AMOUNT = 8.0F;

    public MedkitItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level,
                                                           @NotNull Player player,
                                                           @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // At full health the use fails on both sides, so no kit is spent and no heal is attempted.
        if (player.getHealth() >= player.getMaxHealth()) return InteractionResultHolder.fail(stack);

        if (!level.isClientSide) {
            // Flag temporaire : NoNaturalRegenHandler laisse passer ce soin
            player.getPersistentData().putBoolean(NoNaturalRegenHandler.FLAG_MEDKIT_HEALING, true);
            // Health is capped at the maximum: a player at 15 of 20 ends at 20, not 23.
            player.heal(HEAL_AMOUNT);
            player.getPersistentData().putBoolean(NoNaturalRegenHandler.FLAG_MEDKIT_HEALING, false);

            // Removes one kit. consume leaves the stack unchanged for players with infinite
            // materials, such as creative mode.
            stack.consume(1, player);
        }

        // SUCCESS on the client, CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
