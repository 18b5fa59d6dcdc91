/*
 * Harmful mob effect with dark red colour 0x8B0000. It adds no behaviour of its own.
 */
package fr.velrovia.backrooms.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Effet néfaste "Saignement". */
public class BleedingEffect extends MobEffect {

    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }
}
