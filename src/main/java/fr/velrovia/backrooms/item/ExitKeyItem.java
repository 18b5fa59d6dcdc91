/*
 * Defines a single-stack item that always renders with the enchantment glint yet cannot be
 * enchanted, and adds two italic translated tooltip lines, gray then dark gray.
 */
package fr.velrovia.backrooms.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

public class ExitKeyItem extends Item {

    public ExitKeyItem(Properties properties) {
        // Setting the stack size to 1 on the passed properties overrides any stack size the caller
        // chose.
        super(properties.stacksTo(1));
    }

    /** Always glows like an enchanted item */
    @Override
    public boolean isFoil(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public boolean isEnchantable(@NotNull ItemStack stack) {
        // Returning false keeps this item out of enchanting even though isFoil makes it look
        // enchanted.
        return false;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull TooltipContext context,
                                @NotNull List<Component> tooltip,
                                @NotNull TooltipFlag flag) {
        // The order of the adds sets the line order; each key needs a language entry or the raw
        // key is shown.
        tooltip.add(Component.translatable("item.backrooms.exit_key.tooltip.line1")
                .withStyle(ChatFormatting.GRAY)
                .withStyle(ChatFormatting.ITALIC));
        tooltip.add(Component.translatable("item.backrooms.exit_key.tooltip.line2")
                .withStyle(ChatFormatting.DARK_GRAY)
                .withStyle(ChatFormatting.ITALIC));
    }
}
