/*
 * Desk drawer block backed by a DrawerBlockEntity. A right-click on the server opens that entity's
 * 27-slot chest menu. Because the entity is randomizable, creating the menu is the point where any
 * pending loot table gets unpacked into the slots.
 */
package fr.velrovia.backrooms.block;

import com.mojang.serialization.MapCodec;

import fr.velrovia.backrooms.blockentity.DrawerBlockEntity;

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

/** Tiroir de bureau : clic droit ouvre son contenu. */
public class DrawerBlock extends BaseEntityBlock {

    /**
     * Codec built from Properties only, the sole constructor input.
     */
    public static final MapCodec<DrawerBlock> CODEC = simpleCodec(DrawerBlock::new);

    public DrawerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected @NotNull MapCodec<DrawerBlock> codec() {
        return CODEC;
    }

    /**
     * A new drawer entity per placed block, so each drawer holds its own contents and loot state.
     */
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new DrawerBlockEntity(pos, state);
    }

    /**
     * MODEL replaces BaseEntityBlock's invisible default.
     */
    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        // Ouverture du menu côté serveur
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof DrawerBlockEntity drawer) {
            // Server only. Opening the menu is what unpacks a loot table that has not been rolled
            // yet.
            player.openMenu(drawer);
        }
        // The client answers SUCCESS and the server answers CONSUME, so the click is consumed on
        // both sides.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
