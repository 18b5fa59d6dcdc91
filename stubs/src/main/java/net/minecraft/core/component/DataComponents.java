// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
    public static final DataComponentType<Integer> DAMAGE = register("damage");
    public static final DataComponentType<FoodProperties> FOOD = register("food");

    private static <T> DataComponentType<T> register(String name) {
        // These types get no persistent or network codec, unlike Minecraft's four, which carry
        // codecs.
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name), DataComponentType.<T>builder().build());
    }
}
