/*
 * Horizontally oriented door block with no block entity. Placement turns its front toward the
 * player. A right-click only calls ClientExitDoorHandler.openExitScreen on the client, and the
 * server does nothing on use.
 */
package fr.velrovia.backrooms.block;

import fr.velrovia.backrooms.client.handler.ClientExitDoorHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Porte de sortie : clic droit ouvre l'écran de choix de sortie (côté client). */
public class ExitDoorBlock extends Block {

    /**
     * Reuses the vanilla horizontal facing property, so only the four compass directions are valid
     * values.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public ExitDoorBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state is NORTH, used when the state is built without placement context.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the default state and setValue calls would fail on an
        // unknown property.
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The door faces back at the placer: a player looking north places it facing south.
        return this.defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        // Écran côté client uniquement : le serveur ne charge jamais la classe client
        if (level.isClientSide) {
            // The client-only handler class is only touched inside this branch, so a dedicated
            // server never has to load it.
            ClientExitDoorHandler.openExitScreen();
        }
        // The server returns CONSUME without acting, and the client returns SUCCESS after opening
        // the screen.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
