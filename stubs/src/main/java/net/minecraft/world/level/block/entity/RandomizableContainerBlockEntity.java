// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable) {
        this.lootTable = lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    /**
     * The player is ignored, so no luck or player context reaches the table, unlike Minecraft.
     */
    public void unpackLootTable(Player player) {
        if (lootTable == null || level == null || level.getServer() == null) return;
        LootTable table = LootTable.load(lootTable);
        lootTable = null;
        table.fill(this, lootTableSeed == 0L ? RandomSource.create() : RandomSource.create(lootTableSeed));
        setChanged();
    }

    protected boolean tryLoadLootTable(CompoundTag tag) {
        if (!tag.contains("LootTable")) return false;
        lootTable = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable")));
        lootTableSeed = tag.getLong("LootTableSeed");
        return true;
    }

    protected boolean trySaveLootTable(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.putString("LootTable", lootTable.location().toString());
        if (lootTableSeed != 0L) tag.putLong("LootTableSeed", lootTableSeed);
        return true;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        unpackLootTable(player);
        return createMenu(containerId, inventory);
    }

    @Override
    public boolean isEmpty() {
        unpackLootTable(null);
        return super.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        unpackLootTable(null);
        return super.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        unpackLootTable(null);
        return super.removeItem(slot, amount);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        unpackLootTable(null);
        super.setItem(slot, stack);
    }
}
