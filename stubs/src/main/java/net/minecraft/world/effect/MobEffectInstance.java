// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean tick(LivingEntity entity) {
        // A duration of -1 ends at once here, while Minecraft treats -1 as an infinite effect that
        // never counts down.
        if (duration <= 0) return false;
        if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier)) effect.value().applyEffectTick(entity, amplifier);
        duration--;
        return duration > 0;
    }
}
