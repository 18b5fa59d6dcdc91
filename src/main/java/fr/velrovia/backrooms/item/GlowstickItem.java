/*
 * Implements a one-shot light source: using an uncracked stick sets the CRACKED flag and loads
 * GLOW_TIME with MAX_TIME on the stack, while using a cracked stick does nothing. A stack of
 * several sticks is split so only one is cracked and the rest stay intact. The tooltip and
 * durability bar reflect whatever GLOW_TIME holds.
 */
package fr.velrovia.backrooms.item;

import fr.velrovia.backrooms.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/** Bâton lumineux jetable. Casser pour activer, brille pendant 3 min. */
public class GlowstickItem extends Item {

    /** 3 minutes à 20 ticks/sec. */
    public static final int MAX_TIME = 3600;

    public GlowstickItem(Properties properties) {
        super(properties);
    }

    /** True if the glowstick has been broken and is currently burning. */
    public static boolean isCracked(ItemStack stack) {
        // A missing component reads as false, so a stick without it counts as uncracked.
        return stack.getOrDefault(ModDataComponents.CRACKED.get(), false);
    }

    public static int getTime(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.GLOW_TIME.get(), 0);
    }

    public static void setTime(ItemStack stack, int time) {
        // Only negative values are clamped, to 0; values above MAX_TIME are stored unchanged.
        stack.set(ModDataComponents.GLOW_TIME.get(), Math.max(0, time));
    }

    /** Marquer un stack comme "fissuré" / lancement de la consommation. */
    public static void crack(ItemStack stack) {
        stack.set(ModDataComponents.CRACKED.get(), true);
        stack.set(ModDataComponents.GLOW_TIME.get(), MAX_TIME);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // PASS stops a cracked stick from being cracked again, which would reset its timer to
        // MAX_TIME.
        if (isCracked(stack)) return InteractionResultHolder.pass(stack);

        // On ne fissure qu'un seul bâton si la main contient une pile > 1.
        if (stack.getCount() > 1) {
            // Split : on extrait 1, on le fissure et on l'ajoute à l'inventaire (ou on le jette)
            ItemStack single = stack.copy();
            // The copy keeps the stack's components and is cut to one item before cracking; e.g. a
            // stack of 5 becomes 4 intact sticks plus 1 cracked.
            single.setCount(1);
            crack(single);

            stack.shrink(1);
            // If the inventory has no room, the cracked stick is dropped in the world rather than
            // lost.
            if (!player.getInventory().add(single)) {
                player.drop(single, false);
            }
        } else {
            // A lone stick is cracked in place, so the held stack itself starts burning.
            crack(stack);
        }

        if (!level.isClientSide) {
            // Click sonore type "chem light"
            player.playSound(SoundEvents.GLASS_BREAK, 0.3f, 1.6f);
            player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.4f, 0.6f);
        }

        // Re-reading the hand returns what is held after the split: the shrunk intact stack, or
        // the single stick that was cracked.
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        if (isCracked(stack)) {
            // Converts ticks to mm:ss by integer division; e.g. 3600 ticks is 180 s, shown as
            // 03:00, and 1219 ticks is 60 s, shown as 01:00.
            int sec = getTime(stack) / 20;
            int min = sec / 60;
            int s = sec % 60;
            tooltip.add(Component.literal(String.format("✨ %02d:%02d", min, s))
                    .withStyle(ChatFormatting.GREEN));
        } else {
            tooltip.add(Component.translatable("item.backrooms.glowstick.tooltip")
                    .withStyle(ChatFormatting.GRAY)
                    .withStyle(ChatFormatting.ITALIC));
        }
    }

    @Override
    public boolean isBarVisible(@NotNull ItemStack stack) {
        // The bar appears only once the stick is cracked, since an uncracked stick has no running
        // timer.
        return isCracked(stack);
    }

    @Override
    public int getBarWidth(@NotNull ItemStack stack) {
        // E.g. 1800 of 3600 ticks is 0.5 × 13 = 6.5, which rounds to 7.
        return Math.round(getTime(stack) / (float) MAX_TIME * 13f);
    }

    @Override
    public int getBarColor(@NotNull ItemStack stack) {
        // Above half is green and above a fifth is yellow; 720 ticks is exactly 0.2 and shows red.
        float pct = getTime(stack) / (float) MAX_TIME;
        if (pct > 0.5f) return 0x55FF55;
        if (pct > 0.2f) return 0xFFFF55;
        return 0xFF5555;
    }
}
