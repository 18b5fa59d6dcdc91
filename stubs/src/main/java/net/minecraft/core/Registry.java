// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();
}
