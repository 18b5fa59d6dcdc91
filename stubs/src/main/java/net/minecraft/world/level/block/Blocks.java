// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /**
     * Unlike Minecraft, air is a plain Block here and is not marked replaceable.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)));
    /**
     * Unlike Minecraft, this is a plain Block with no random ticks and no grass sound.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block WHITE_WOOL = register("white_wool", new Block(Properties.of().strength(0.8F).sound(SoundType.WOOL)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().strength(0.3F).lightLevel(state -> 15)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().strength(-1.0F, 3600000.8F).noCollission().replaceable()
            .lightLevel(state -> state.getValue(LightBlock.LEVEL))));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
