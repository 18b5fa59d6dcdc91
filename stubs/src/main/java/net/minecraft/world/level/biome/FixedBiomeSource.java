// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceLocation;

public class FixedBiomeSource extends BiomeSource {
    private final ResourceLocation biome;

    public FixedBiomeSource(ResourceLocation biome) {
        this.biome = biome;
    }
}
