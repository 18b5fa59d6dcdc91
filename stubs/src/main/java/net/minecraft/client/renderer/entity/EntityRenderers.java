// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        // Builds now; Minecraft only stores the provider until reload.
        RENDERERS.put(type, provider.create(new EntityRendererProvider.Context()));
    }

    public static EntityRenderer<?> getRenderer(EntityType<?> type) {
        return RENDERERS.get(type);
    }
}
