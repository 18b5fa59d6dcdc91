// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffects {
    public static final Holder<MobEffect> REGENERATION = Holder.direct(BuiltInRegistries.MOB_EFFECT.register(
            ResourceLocation.withDefaultNamespace("regeneration"), new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
                @Override
                public boolean applyEffectTick(LivingEntity entity, int amplifier) {
                    if (entity.getHealth() < entity.getMaxHealth()) entity.heal(1.0F);
                    return true;
                }

                @Override
                public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
                    int interval = 50 >> amplifier;
                    return interval <= 0 || duration % interval == 0;
                }
            }));
}
