/*
 * Ceiling light block with two boolean states, lit and flickering, that a player switches on and
 * off by using it with an empty hand; only lit is changed here, and flickering keeps its default.
 */
package fr.velrovia.backrooms.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class FluorescentLightBlock extends Block {

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty FLICKERING = BooleanProperty.create("flickering");

    public FluorescentLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New lights start lit and not flickering.
        registerDefaultState(defaultBlockState().setValue(LIT, true).setValue(FLICKERING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, FLICKERING);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // The toggle is computed and written only on the server; UPDATE_ALL notifies
            // neighbours and sends the new state to clients.
            boolean newLit = !state.getValue(LIT);
            level.setBlock(pos, state.setValue(LIT, newLit), Block.UPDATE_ALL);
            // The pitch tells the two switches apart: 0.8 when turning on, 0.6 when turning off.
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, newLit ? 0.8f : 0.6f);
        }
        // Success is returned on both sides, so the client also counts the use as handled.
        return InteractionResult.SUCCESS;
    }

}
