/*
 * Randomizable 27-slot container behind the drawer block. While it still has a loot table, saving
 * writes only the table reference; once the table is unpacked, the real items are saved instead.
 * It opens as a three-row ChestMenu registered under the drawer's own menu type.
 */
package fr.velrovia.backrooms.blockentity;

import fr.velrovia.backrooms.registry.ModBlockEntities;
import fr.velrovia.backrooms.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/** Tiroir de bureau : 27 cases, rempli par sa loot table à la première ouverture. */
public class DrawerBlockEntity extends RandomizableContainerBlockEntity {

    /**
     * 27 slots, equal to getContainerSize and to the 3 rows of 9 the ChestMenu expects.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public DrawerBlockEntity(BlockPos pos, BlockState blockState) {
        // Type resolved from the deferred registry at construction time.
        super(ModBlockEntities.DRAWER.get(), pos, blockState);
    }

    @Override
    protected @NotNull Component getDefaultName() {
        // The title falls back to the block's name.
        return getBlockState().getBlock().getName();
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        // Replaces the list reference outright. Callers must supply 27 slots.
        this.items = items;
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory) {
        // Three rows times 9 gives the 27 slots. ChestMenu checks that the container holds at
        // least that many.
        return new ChestMenu(ModMenuTypes.DRAWER_MENU.get(), containerId, inventory, this, 3);
    }

    @Override
    public int getContainerSize() {
        // Must stay 27. loadAdditional sizes its fresh list from it.
        return 27;
    }

    //  Persistance NBT : la loot table tant qu'elle n'a pas été ouverte, sinon le contenu  //

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // trySaveLootTable writes the table and seed and returns true when a table is still
        // pending. The items are saved only once there is none.
        if (!trySaveLootTable(tag)) {
            ContainerHelper.saveAllItems(tag, items, registries);
        }
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Reset to 27 empty slots before branching, so a drawer whose tag names a loot table loads
        // empty and is filled later on unpack.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        if (!tryLoadLootTable(tag)) {
            // Reached only when the tag has no loot table, that is, after the drawer has been
            // unpacked.
            ContainerHelper.loadAllItems(tag, items, registries);
        }
    }
}
