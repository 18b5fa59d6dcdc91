/*
 * Block entity holding one item slot for the computer's media. It creates a ComputerMenu on
 * itself, so the menu's slot 0 is this entity's only stack. The slot is written to NBT on save and
 * restored on load into a fresh one-slot list. Its display name comes from the block.
 */
package fr.velrovia.backrooms.blockentity;

import fr.velrovia.backrooms.menu.ComputerMenu;
import fr.velrovia.backrooms.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/** Computer : garde le media inséré (une seule case). */
public class ComputerBlockEntity extends BaseContainerBlockEntity {

    /**
     * One slot, which must match getContainerSize and the single container slot ComputerMenu adds.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);

    public ComputerBlockEntity(BlockPos pos, BlockState blockState) {
        // The type comes from the deferred registry, so the entity can only be built after
        // registration.
        super(ModBlockEntities.COMPUTER.get(), pos, blockState);
    }

    @Override
    protected @NotNull Component getDefaultName() {
        // The default menu title is the block's own translated name.
        return getBlockState().getBlock().getName();
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        // The given list replaces the field outright, so the size invariant depends on the caller
        // passing one slot.
        this.items = items;
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory inventory) {
        // Passing this as the container lets the menu read and write the media stack directly.
        // stillValid then uses this entity's distance check.
        return new ComputerMenu(containerId, inventory, this);
    }

    @Override
    public int getContainerSize() {
        // Fixed size. loadAdditional sizes its fresh list from this value.
        return 1;
    }

    //  Persistance NBT  //

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Writes the slot list after the base data such as a custom name. Empty slots are skipped
        // by ContainerHelper.
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh empty list first, so an empty or missing item list in the tag leaves the slot
        // empty instead of keeping old contents.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }
}
