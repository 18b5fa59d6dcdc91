// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("air"), new Item(new Item.Properties()));
    public static final Item STONE = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("stone"),
            new BlockItem(net.minecraft.world.level.block.Blocks.STONE, new Item.Properties()));
}
