/*
 * Thin wall decal block. Its state holds the facing of the painted wall face and a symbol index
 * from 0 to 2. getShape picks one of four one-pixel slabs by FACING, always placed on the side of
 * the cell opposite the facing. Block's default collision shape reuses that slab whenever the
 * block has collision.
 */
package fr.velrovia.backrooms.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/** Graffiti peint à la bombe : fine couche collée au mur, FACING = face du mur peinte. */
public class WallMarkBlock extends Block {

    /**
     * Vanilla horizontal facing, so UP and DOWN can never occur.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /** 0 = flèche droite, 1 = flèche gauche, 2 = danger (voir SprayCanItem). */
    public static final IntegerProperty SYMBOL = IntegerProperty.create("symbol", 0, 2);

    // Épaisseur 1 pixel, côté mur (à l'opposé de FACING)
    private static final VoxelShape SHAPE_NORTH = Block.box(0, 0, 15, 16, 16, 16);
    /**
     * Box coordinates are in pixels from 0 to 16. SOUTH hugs z 0..1, while WEST and EAST sit on x
     * 15..16 and x 0..1, each on the side opposite its facing.
     */
    private static final VoxelShape SHAPE_SOUTH = Block.box(0, 0, 0, 16, 16, 1);
    private static final VoxelShape SHAPE_WEST = Block.box(15, 0, 0, 16, 16, 16);
    private static final VoxelShape SHAPE_EAST = Block.box(0, 0, 0, 1, 16, 16);

    public WallMarkBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state is NORTH with symbol 0. Setting SYMBOL outside 0..2 is rejected by the
        // property.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SYMBOL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the default state above to be built.
        builder.add(FACING, SYMBOL);
    }

    @Override
    protected @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // NORTH and any other value fall to the default branch. For example, a mark facing north
        // occupies z 15..16, the cell's south edge.
        return switch (state.getValue(FACING)) {
            case SOUTH -> SHAPE_SOUTH;
            case WEST -> SHAPE_WEST;
            case EAST -> SHAPE_EAST;
            default -> SHAPE_NORTH;
        };
    }
}
