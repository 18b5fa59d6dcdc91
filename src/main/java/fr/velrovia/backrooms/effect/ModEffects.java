/*
 * Declares the mod's custom mob effects through a deferred register under the "backrooms"
 * namespace, with one holder per effect; the holders can only be resolved once register has
 * attached the register to an event bus.
 */
package fr.velrovia.backrooms.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "backrooms");

    public static final DeferredHolder<MobEffect, MobEffect> ENERGIZED =
            EFFECTS.register("energized", EnergizedEffect::new);

    public static final DeferredHolder<MobEffect, MobEffect> BLEEDING =
            EFFECTS.register("bleeding", BleedingEffect::new);

    /**
     * Must be called with the event bus during mod setup, before any holder here is read.
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
