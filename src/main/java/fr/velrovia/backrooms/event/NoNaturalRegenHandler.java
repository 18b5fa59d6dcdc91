/*
 * Inside the Backrooms dimension, cancels every heal on a server player unless one of two
 * persistent-data flags is true or Regeneration is active. Eating is handled here by a direct heal
 * of half the food's nutrition, with the food flag raised only around that one heal call so it
 * passes the cancel check.
 */
package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.command.BackroomsCommand;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

@EventBusSubscriber(modid = "backrooms")
public class NoNaturalRegenHandler {

    /**
     * Keys in the player's persistent data; a true value under either one lets heals through in
     * onLivingHeal.
     */
    public static final String FLAG_MEDKIT_HEALING = "backrooms:medkit_healing";
    public static final String FLAG_FOOD_HEALING = "backrooms:food_healing";

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.serverLevel().dimension().equals(BackroomsCommand.BACKROOMS_DIMENSION)) return;

        // Autoriser si le heal vient d'un usage de medkit (flag temporaire)
        if (player.getPersistentData().getBoolean(FLAG_MEDKIT_HEALING)) return;

        // Autoriser si le heal vient de la nourriture consommée
        if (player.getPersistentData().getBoolean(FLAG_FOOD_HEALING)) return;

        // Autoriser la regen si l'effet de potion est actif
        if (player.hasEffect(MobEffects.REGENERATION)) return;

        // Bloquer la régénération naturelle
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.serverLevel().dimension().equals(BackroomsCommand.BACKROOMS_DIMENSION)) return;

        ItemStack stack = event.getItem();
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) return;

        // Integer division: nutrition 5 heals 2 points, while nutrition 1 gives 0 and heals
        // nothing.
        int healAmount = food.nutrition() / 2;
        if (healAmount <= 0) return;

        // Marquer comme heal de nourriture et soigner manuellement
        player.getPersistentData().putBoolean(FLAG_FOOD_HEALING, true);
        // The heal event fires during this call and sees the flag set; clearing it straight after
        // keeps later heals blocked.
        player.heal(healAmount);
        player.getPersistentData().putBoolean(FLAG_FOOD_HEALING, false);
    }
}
