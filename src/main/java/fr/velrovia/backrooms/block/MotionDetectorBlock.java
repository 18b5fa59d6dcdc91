/*
 * Horizontally facing block whose block entity scans in front of it every server tick. It acts as
 * a redstone source that gives full strength while its POWERED state is true. State carries three
 * properties: FACING, set at placement toward the player; ACTIVE, true by default; and POWERED,
 * false by default. The ticker is only wired on the server. getSignal reads nothing but POWERED,
 * so whatever flips that property drives the output.
 */
package fr.velrovia.backrooms.block;

import com.mojang.serialization.MapCodec;

import fr.velrovia.backrooms.blockentity.MotionDetectorBlockEntity;
import fr.velrovia.backrooms.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Détecteur de mouvement : scanne devant lui (FACING) et émet du redstone tant qu'il est POWERED. */
public class MotionDetectorBlock extends BaseEntityBlock {

    /**
     * simpleCodec needs only Properties, matching the constructor.
     */
    public static final MapCodec<MotionDetectorBlock> CODEC = simpleCodec(MotionDetectorBlock::new);

    /**
     * Vanilla horizontal facing, limited to the four compass directions.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Custom boolean state named "active". It is stored in the block state, so it survives saves
     * and is visible to models.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * Vanilla POWERED property. Here it is the sole input to the redstone output.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public MotionDetectorBlock(BlockBehaviour.Properties props) {
        super(props);
        // A freshly built detector is active and unpowered, so it emits 0 until it is set
        // otherwise.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(ACTIVE, true)
                .setValue(POWERED, false));
    }

    @Override
    protected @NotNull MapCodec<MotionDetectorBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be declared here before any setValue on them can succeed.
        builder.add(FACING, ACTIVE, POWERED);
    }

    // Orienté vers le joueur qui le pose
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Player looking east places a detector facing west, back toward them.
        return this.defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Each detector gets its own block entity to hold its scan state.
        return new MotionDetectorBlockEntity(pos, state);
    }

    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // Overrides BaseEntityBlock's invisible default so the model is drawn.
        return RenderShape.MODEL;
    }

    // Scan côté serveur uniquement
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // On the client no ticker is returned, so the scan never runs there. createTickerHelper
        // also returns null if the requested type is not MOTION_DETECTOR, so only this block's own
        // entity is ticked with MotionDetectorBlockEntity.tick.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.MOTION_DETECTOR.get(), MotionDetectorBlockEntity::tick);
    }

    //  Redstone : 15 tant que POWERED  //

    @Override
    protected boolean isSignalSource(@NotNull BlockState state) {
        // Always a source, so neighbouring redstone queries getSignal for every state, powered or
        // not.
        return true;
    }

    @Override
    protected int getSignal(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull Direction direction) {
        // The queried direction is ignored: a powered detector gives 15 on all sides and an
        // unpowered one gives 0, with no levels in between.
        return state.getValue(POWERED) ? 15 : 0;
    }
}
