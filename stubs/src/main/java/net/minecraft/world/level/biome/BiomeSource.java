// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = json -> {
        String type = json.getAsJsonObject().get("type").getAsString();
        // Accepts only the fixed type, unlike Minecraft's registry-wide dispatch.
        if (!"minecraft:fixed".equals(type)) throw new IllegalArgumentException("Unknown biome source type " + type);
        return new FixedBiomeSource(ResourceLocation.parse(json.getAsJsonObject().get("biome").getAsString()));
    };
}
