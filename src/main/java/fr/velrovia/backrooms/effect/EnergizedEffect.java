/*
 * Beneficial mob effect with gold colour 0xFFD700. It defines no behaviour of its own.
 */
package fr.velrovia.backrooms.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Effet bénéfique "Énergisé". */
public class EnergizedEffect extends MobEffect {

    public EnergizedEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }
}
