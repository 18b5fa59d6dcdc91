/*
 * Block backed by a ComputerBlockEntity. A right-click on the server opens that block entity's
 * single-slot ComputerMenu. Client and server both report the click as handled, so the held item
 * is never used on it.
 */
package fr.velrovia.backrooms.block;

import com.mojang.serialization.MapCodec;

import fr.velrovia.backrooms.blockentity.ComputerBlockEntity;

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

/** Computer : clic droit ouvre l'écran et sa case media. */
public class ComputerBlock extends BaseEntityBlock {

    /**
     * The codec only needs Properties, matching the lone constructor argument.
     */
    public static final MapCodec<ComputerBlock> CODEC = simpleCodec(ComputerBlock::new);

    public ComputerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected @NotNull MapCodec<ComputerBlock> codec() {
        return CODEC;
    }

    /**
     * Each placed computer gets its own block entity, which keeps the inserted media across saves.
     */
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new ComputerBlockEntity(pos, state);
    }

    /**
     * Overrides BaseEntityBlock's invisible default so the block model renders.
     */
    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        // Ouverture du menu côté serveur
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ComputerBlockEntity computer) {
            // The server opens the menu and the client receives it. The instanceof check skips the
            // call when the position holds no ComputerBlockEntity.
            player.openMenu(computer);
        }
        // SUCCESS on the client (hand swing), CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
