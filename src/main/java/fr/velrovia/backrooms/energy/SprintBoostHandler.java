/*
 * Adds a 60% base-speed bonus on the server while a player sprints with energy above zero, and
 * takes it away as soon as either condition fails. The modifier is found by its id, so it is added
 * or removed only when the current state differs from the wanted one.
 */
package fr.velrovia.backrooms.energy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "backrooms")
public class SprintBoostHandler {
    private static final ResourceLocation SPRINT_BOOST_ID =
            ResourceLocation.fromNamespaceAndPath("backrooms", "sprint_boost");
    private static final double SPRINT_BOOST_AMOUNT = 0.60;
    /**
     * ADD_MULTIPLIED_BASE adds 0.60 times the base value, e.g. a base speed of 0.1 gains 0.06; the
     * modifier is added as transient, so it is not written into saved attribute data.
     */
    private static final AttributeModifier SPRINT_BOOST_MODIFIER = new AttributeModifier(
            SPRINT_BOOST_ID, SPRINT_BOOST_AMOUNT, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) return;

        boolean shouldBoost = player.isSprinting() && PlayerEnergy.get(player) > 0;
        // Checks by id so the same modifier is never added twice, which an attribute instance
        // would reject.
        boolean hasBoost = speedAttr.getModifier(SPRINT_BOOST_ID) != null;

        if (shouldBoost && !hasBoost) {
            speedAttr.addTransientModifier(SPRINT_BOOST_MODIFIER);
        } else if (!shouldBoost && hasBoost) {
            speedAttr.removeModifier(SPRINT_BOOST_ID);
        }
    }
}
