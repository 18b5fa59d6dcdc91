/*
 * Block that stores the same contents as a crate, because its block entity is a CrateBlockEntity.
 * Right-clicking it on the server opens that block entity as a menu for the player. The codec, the
 * render shape and the block-entity factory are the hooks BaseEntityBlock needs filled in.
 */
package fr.velrovia.backrooms.block;

import com.mojang.serialization.MapCodec;

import fr.velrovia.backrooms.blockentity.CrateBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/** Carton : même contenu qu'une caisse, clic droit l'ouvre. */
public class CardboardBoxBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, which is all the constructor
     * takes.
     */
    public static final MapCodec<CardboardBoxBlock> CODEC = simpleCodec(CardboardBoxBlock::new);

    public CardboardBoxBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected @NotNull MapCodec<CardboardBoxBlock> codec() {
        return CODEC;
    }

    /**
     * A crate block entity is created for every placed box. That is why it shares the crate's
     * slots and saved data.
     */
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new CrateBlockEntity(pos, state);
    }

    /**
     * BaseEntityBlock defaults to an invisible render shape. MODEL makes the block's baked model
     * draw.
     */
    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        // Ouverture du menu côté serveur
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof CrateBlockEntity crate) {
            // openMenu is only reached on the server. If the block entity is missing or of another
            // type, nothing opens, but the click still counts as handled.
            player.openMenu(crate);
        }
        // The client gets SUCCESS, so the hand swings, and the server gets CONSUME. Either way the
        // click is not passed on to the held item.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
