/*
 * Phone item with two use paths. useOn handles a click on a motion detector: on the server it
 * unlinks the position if already linked, otherwise tries to link it, and reports the result and
 * the new count in the action bar. use opens the phone screen on the client. When useOn returns
 * PASS, which happens for any other block or with no player, the game goes on to use, so the
 * screen opens then too.
 */
package fr.velrovia.backrooms.item;

import fr.velrovia.backrooms.client.handler.ClientPhoneScreenHandler;
import fr.velrovia.backrooms.registry.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Téléphone des Backrooms.
 * - Clic droit dans le vide : ouvre l'écran du téléphone (côté client).
 * - Clic droit sur un détecteur de mouvement : le lie, ou le délie s'il l'est déjà.
 */
public class BackroomsPhoneItem extends Item {

    public BackroomsPhoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level,
                                                           @NotNull Player player,
                                                           @NotNull InteractionHand hand) {
        // The stack is returned untouched: opening the screen consumes nothing.
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide) {
            // The client handler is only reached on the client, so the server never loads it.
            ClientPhoneScreenHandler.openPhoneScreen();
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public @NotNull InteractionResult useOn(@NotNull UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();

        // UseOnContext has no player when the item is used by a non-player source. PASS then
        // leaves the block alone.
        if (player == null) return InteractionResult.PASS;
        // Any block other than a motion detector passes, so the click falls through to use and the
        // phone screen.
        if (!level.getBlockState(pos).is(ModBlocks.MOTION_DETECTOR.get())) return InteractionResult.PASS;

        if (!level.isClientSide) {
            // Unlinking is tried first, which makes a click on a linked detector toggle it off
            // rather than add a duplicate.
            if (PhoneLinkedDetectors.removeLink(stack, pos)) {
                player.displayClientMessage(Component.literal("Motion Detector unlinked ("
                        + PhoneLinkedDetectors.count(stack) + "/" + PhoneLinkedDetectors.MAX_LINKED + ")")
                        .withStyle(ChatFormatting.YELLOW), true);
            } else if (PhoneLinkedDetectors.addLink(stack, pos)) {
                // The count is read after the change: linking a third detector prints "(3/"
                // followed by MAX_LINKED. The true flag shows the text in the action bar, not in
                // chat.
                player.displayClientMessage(Component.literal("Motion Detector linked ("
                        + PhoneLinkedDetectors.count(stack) + "/" + PhoneLinkedDetectors.MAX_LINKED + ")")
                        .withStyle(ChatFormatting.GREEN), true);
            } else {
                // Plein : MAX_LINKED détecteurs déjà liés
                player.displayClientMessage(Component.literal("Phone full: "
                        + PhoneLinkedDetectors.MAX_LINKED + " detectors max")
                        .withStyle(ChatFormatting.RED), true);
            }
        }

        // Both sides report the click as handled so the block is not used as well. The list is
        // only changed on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
