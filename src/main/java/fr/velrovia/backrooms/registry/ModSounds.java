/*
 * Registers the mod's sound events under the backrooms namespace, each one built by a single
 * helper from a dotted name. The holders resolve to SoundEvents once register has been attached to
 * the mod event bus.
 */
package fr.velrovia.backrooms.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    /**
     * Must stay above the sound fields, which call registerSound during static initialisation and
     * would otherwise find it null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "backrooms");

    public static final DeferredHolder<SoundEvent, SoundEvent> CREEPY_WOMAN_LAUGH = registerSound("ambient.creepy_woman_laugh");
    public static final DeferredHolder<SoundEvent, SoundEvent> DISTANT_FOOTSTEPS = registerSound("ambient.distant_footsteps");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIMINAL_AMBIANCE = registerSound("ambient.liminal_ambiance");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEON_AMBIANCE = registerSound("ambient.neon_ambiance");

    public static final DeferredHolder<SoundEvent, SoundEvent> BLACKOUT_START = registerSound("blackout.start");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACKOUT_ALARM = registerSound("blackout.alarm");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACKOUT_END = registerSound("blackout.end");

    /**
     * For example, "blackout.start" becomes backrooms:blackout.start, which needs a matching entry
     * in sounds.json to play. A variable-range event lets the audible distance grow with volume.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> registerSound(String name) {
        return SOUNDS.register(name, () ->
                SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("backrooms", name))
        );
    }

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
