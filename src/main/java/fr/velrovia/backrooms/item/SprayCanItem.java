/*
 * Implements a 50-use graffiti can. Used on the side of a sturdy block, it places a WallMarkBlock
 * in the free cell in front of that face, with the face stored as FACING and the selected symbol
 * as SYMBOL. The symbol index is kept in a SPRAY_SYMBOL data component, and setSymbol always wraps
 * it into 0..2, so cycleSymbol can step either way. Placement checks run on both sides, but only
 * the server changes the world, plays the sound and wears down the can. The tooltip shows the
 * current symbol's name.
 */
package fr.velrovia.backrooms.item;

import fr.velrovia.backrooms.block.WallMarkBlock;
import fr.velrovia.backrooms.registry.ModBlocks;
import fr.velrovia.backrooms.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Bombe de graffiti.
 *
 * Mécaniques :
 * - {@code useOn(ctx)} place un {@link WallMarkBlock} sur la face cliquée (cliqué-sur-mur uniquement).
 * - Trois symboles disponibles, sélectionnables via {@link #cycleSymbol}.
 * - Durabilité : 50 utilisations avant épuisement.
 */
public class SprayCanItem extends Item {

    public SprayCanItem(Properties properties) {
        // Giving the item durability also limits the stack size to 1.
        super(properties.durability(50));
    }

    /** Lit le symbole actuellement sélectionné (0..2). */
    public static int getSymbol(ItemStack stack) {
        // An absent component reads as 0, the first symbol.
        return stack.getOrDefault(ModDataComponents.SPRAY_SYMBOL.get(), 0);
    }

    public static void setSymbol(ItemStack stack, int symbol) {
        // floorMod keeps negative values in range: -1 becomes 2 and 3 becomes 0, so cycling wraps
        // in both directions.
        symbol = Math.floorMod(symbol, 3);
        stack.set(ModDataComponents.SPRAY_SYMBOL.get(), symbol);
    }

    /** Cycle vers le symbole suivant ({@code +1}) ou précédent ({@code -1}). */
    public static void cycleSymbol(ItemStack stack, int direction) {
        int current = getSymbol(stack);
        // Stepping -1 from 0 stores 2 through setSymbol's wrap.
        setSymbol(stack, current + direction);
    }

    public static String getSymbolName(int symbol) {
        // Returns English literals rather than translation keys; the default branch only covers
        // values outside 0..2, which setSymbol cannot produce.
        return switch (symbol) {
            case 0 -> "Arrow Right";
            case 1 -> "Arrow Left";
            case 2 -> "Danger";
            default -> "Unknown";
        };
    }

    @Override
    public @NotNull InteractionResult useOn(@NotNull UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos clickedPos = ctx.getClickedPos();
        Direction clickedFace = ctx.getClickedFace();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();

        // The context may carry no player, and the ability check and durability damage below both
        // need one.
        if (player == null) return InteractionResult.PASS;

        // On ne peut peindre que sur les murs verticaux (faces horizontales)
        if (!clickedFace.getAxis().isHorizontal()) return InteractionResult.PASS;

        // Position de placement = la case adjacente au bloc cliqué
        BlockPos placePos = clickedPos.relative(clickedFace);

        BlockState existingState = level.getBlockState(placePos);
        // The target cell must be replaceable, otherwise the existing block would be overwritten,
        // so the use passes.
        if (!existingState.canBeReplaced()) return InteractionResult.PASS;

        // S'assurer qu'il y a un support solide derrière
        BlockState supportState = level.getBlockState(clickedPos);
        // The clicked block's face must be sturdy, so marks are not placed against partial faces.
        if (!supportState.isFaceSturdy(level, clickedPos, clickedFace)) {
            return InteractionResult.PASS;
        }

        if (!level.isClientSide) {
            // FACING takes the clicked face, which points out of the wall toward the cell holding
            // the mark.
            BlockState newState = ModBlocks.WALL_MARK.get().defaultBlockState()
                    .setValue(WallMarkBlock.FACING, clickedFace)
                    .setValue(WallMarkBlock.SYMBOL, getSymbol(stack));

            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(placePos, newState, Block.UPDATE_ALL);

            // Son de "spray" via le son de pose de tableau
            level.playSound(null, placePos, SoundEvents.PAINTING_PLACE, SoundSource.PLAYERS, 0.8f, 1.2f);

            // Décrémente la durabilité
            if (!player.getAbilities().instabuild) {
                // Damage is charged to the hand's equipment slot, so the can breaks in that slot
                // after its 50th use.
                stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(ctx.getHand()));
            }
        }

        // Gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull TooltipContext context,
                                @NotNull List<Component> tooltip,
                                @NotNull TooltipFlag flag) {
        // Shows the English symbol name after a gray label, not a translated string.
        int symbol = getSymbol(stack);
        tooltip.add(
                Component.literal("Symbol: ")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal(getSymbolName(symbol))
                                .withStyle(ChatFormatting.AQUA))
        );
        tooltip.add(Component.translatable("item.backrooms.spray_can.tooltip")
                .withStyle(ChatFormatting.DARK_GRAY)
                .withStyle(ChatFormatting.ITALIC));
    }
}
