/*
 * Implements a battery-powered flashlight whose on/off flag and energy are stored as data
 * components on the ItemStack, read and written inside this class through the static helpers so
 * clamping and defaults stay consistent. Using it with a battery in the other hand refills the
 * energy to full and consumes the battery outside creative mode. Otherwise use toggles the light,
 * and refuses to switch it on at zero energy. The tooltip, the segment count and the durability
 * bar all derive from getEnergyPercent, so they follow the same stored value.
 */
package fr.velrovia.backrooms.item;

import fr.velrovia.backrooms.registry.ModDataComponents;
import fr.velrovia.backrooms.registry.ModItems;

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

/**
 * Lampe-torche alimentée par des piles.
 *
 * Mécaniques :
 *   - Capacité maximale : 12 000 ticks (10 minutes)
 *   - Recharge : clic droit avec une pile dans l'autre main
 *   - Indicateur visuel de 0 à 4 segments
 *   - Allumage impossible sans énergie
 */
public class FlashlightItem extends Item {

    /** Capacité maximale de la batterie : 10 min × 60 s × 20 ticks = 12 000 ticks. */
    public static final int MAX_ENERGY = 12_000;

    /** Seuil "batterie faible" : 1 minute restante = 1 200 ticks. */
    public static final int LOW_ENERGY_THRESHOLD = 1_200;

    public FlashlightItem(Properties properties) {
        super(properties);
    }

    // ==================== State helpers ====================

    public static boolean isOn(ItemStack stack) {
        // A stack that has never been toggled lacks the component and reads as off.
        return stack.getOrDefault(ModDataComponents.FLASHLIGHT_ON.get(), false);
    }

    public static void setOn(ItemStack stack, boolean on) {
        stack.set(ModDataComponents.FLASHLIGHT_ON.get(), on);
    }

    public static int getEnergy(ItemStack stack) {
        // A stack without the energy component reads as 0, which use treats as empty.
        return stack.getOrDefault(ModDataComponents.FLASHLIGHT_ENERGY.get(), 0);
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Clamps into 0..MAX_ENERGY, e.g. 15000 is stored as 12000 and -5 as 0, so callers can add
        // or subtract without bounds checks.
        stack.set(ModDataComponents.FLASHLIGHT_ENERGY.get(),
                Math.max(0, Math.min(MAX_ENERGY, energy)));
    }

    public static float getEnergyPercent(ItemStack stack) {
        // Because setEnergy clamps, this stays within 0.0 to 1.0; e.g. 3000 ticks gives 0.25.
        return (float) getEnergy(stack) / MAX_ENERGY;
    }

    /** Vrai si l'énergie restante est non nulle mais sous le seuil défini. */
    public static boolean isLowEnergy(ItemStack stack) {
        int energy = getEnergy(stack);
        // Zero is excluded so an empty battery is not reported as low; e.g. 1199 is low, while
        // 1200 and 0 are not.
        return energy > 0 && energy < LOW_ENERGY_THRESHOLD;
    }

    /**
     * Nombre de segments "remplis" pour l'indicateur (0 à 4).
     */
    public static int getFilledCells(ItemStack stack) {
        float pct = getEnergyPercent(stack);
        // Each quarter boundary is inclusive: 9000 ticks (0.75) gives 4 cells and 8999 gives 3;
        // any energy above zero shows at least one cell.
        if (pct >= 0.75f) return 4;
        if (pct >= 0.50f) return 3;
        if (pct >= 0.25f) return 2;
        if (pct >  0.00f) return 1;
        return 0;
    }

    // ==================== Interaction ====================

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level,
                                                           Player player,
                                                           @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // === Pile dans la main opposée → recharge ===
        InteractionHand offHand = (hand == InteractionHand.MAIN_HAND)
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // The opposite hand is checked, so the battery may sit in either hand relative to the
        // flashlight.
        ItemStack other = player.getItemInHand(offHand);

        if (other.is(ModItems.BATTERY.get())) {
            int currentEnergy = getEnergy(stack);
            // A full flashlight skips recharging and falls through to the toggle, so the battery
            // is kept and the click switches the light instead.
            if (currentEnergy < MAX_ENERGY) {
                // Any battery restores full capacity whatever the current level, e.g. 11999
                // becomes 12000 and still costs one battery.
                setEnergy(stack, MAX_ENERGY);
                if (!player.isCreative()) {
                    other.shrink(1);
                }
                // Sounds and the message are server-only; the true argument sends the message to
                // the action bar rather than chat.
                if (!level.isClientSide) {
                    player.playSound(SoundEvents.LEVER_CLICK, 0.7f, 1.2f);
                    player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.5f, 0.8f);
                    player.displayClientMessage(
                            Component.translatable("item.backrooms.flashlight.recharged")
                                    .withStyle(ChatFormatting.GREEN),
                            true);
                }
                return InteractionResultHolder.success(stack);
            }
        }

        // === Toggle marche/arrêt ===
        boolean currentlyOn = isOn(stack);
        // Switching off is always allowed, even at zero energy; only switching on an empty
        // flashlight is refused.
        if (!currentlyOn && getEnergy(stack) <= 0) {
            // Tentative d'allumage sans énergie : feedback négatif
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("item.backrooms.flashlight.empty")
                                .withStyle(ChatFormatting.RED),
                        true);
                player.playSound(SoundEvents.LEVER_CLICK, 0.5f, 0.4f);
            }
            // Returning fail leaves the on flag untouched.
            return InteractionResultHolder.fail(stack);
        }

        setOn(stack, !currentlyOn);
        if (!level.isClientSide) {
            // The pitch tells the new state apart: 1.2 when switching on, 0.8 when switching off.
            player.playSound(SoundEvents.LEVER_CLICK, 0.5f, currentlyOn ? 0.8f : 1.2f);
        }

        return InteractionResultHolder.success(stack);
    }

    // ==================== Tooltip ====================

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull TooltipContext context,
                                @NotNull List<Component> tooltip,
                                @NotNull TooltipFlag flag) {
        // The cast truncates, so 119 ticks (0.99%) shows 0% in dark red although the light can
        // still be switched on.
        int percent = (int)(getEnergyPercent(stack) * 100);
        ChatFormatting color;
        // Tooltip thresholds are exclusive: 51% is green, 50% yellow and 20% red.
        if (percent > 50) color = ChatFormatting.GREEN;
        else if (percent > 20) color = ChatFormatting.YELLOW;
        else if (percent > 0)  color = ChatFormatting.RED;
        else                   color = ChatFormatting.DARK_RED;

        tooltip.add(
                Component.literal("⚡ ").withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(percent + "%")
                                .withStyle(color))
        );

        tooltip.add(Component.translatable("item.backrooms.flashlight.tooltip.toggle")
                .withStyle(ChatFormatting.GRAY)
                .withStyle(ChatFormatting.ITALIC));

        tooltip.add(Component.translatable("item.backrooms.flashlight.tooltip.recharge")
                .withStyle(ChatFormatting.GRAY)
                .withStyle(ChatFormatting.ITALIC));
    }

    // ==================== Durabilité barre UI ====================

    @Override
    public boolean isBarVisible(@NotNull ItemStack stack) {
        // Barre affichée tant que la batterie n'est pas pleine
        return getEnergy(stack) < MAX_ENERGY;
    }

    /**
     * Scales to the 13-pixel item bar; e.g. 6000 ticks gives round(6.5) = 7.
     */
    @Override
    public int getBarWidth(@NotNull ItemStack stack) {
        return Math.round(13f * getEnergyPercent(stack));
    }

    @Override
    public int getBarColor(@NotNull ItemStack stack) {
        float pct = getEnergyPercent(stack);
        // Works on the unrounded fraction, so exactly 0.5 is yellow and exactly 0.2 is red.
        if (pct > 0.5f) return 0x55FF55;       // vert
        else if (pct > 0.2f) return 0xFFFF55;  // jaune
        else return 0xFF5555;                  // rouge
    }
}
