// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    public static void bootStrap() {
        if (done) return;
        done = true;
        // Only runs these classes' static registration; Minecraft's bootstrap also validates and
        // freezes the registries.
        Object[] vanilla = {SoundEvents.LEVER_CLICK, MobEffects.REGENERATION, Blocks.AIR, DataComponents.FOOD, EntityType.ITEM, Items.AIR};
    }
}
