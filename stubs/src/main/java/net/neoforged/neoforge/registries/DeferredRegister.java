// Stand-in for NeoForge: only what this mod calls.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return add(new DeferredHolder<>(key(name)), supplier);
    }

    protected ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
    }

    /**
     * An entry added after this registry's RegisterEvent was posted is only stored and is not
     * registered by that event, whereas NeoForge throws at that point.
     */
    protected <H extends DeferredHolder<T, ? extends T>> H add(H holder, Supplier<? extends T> supplier) {
        if (entries.keySet().stream().anyMatch(h -> h.getId().equals(holder.getId()))) throw new IllegalArgumentException("Duplicate registration " + holder.getId());
        entries.put(holder, supplier);
        return holder;
    }

    public void register(IEventBus bus) {
        // Nothing stops a second call here, while NeoForge throws when one DeferredRegister is
        // registered to a bus twice.
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        MappedRegistry<T> registry = (MappedRegistry<T>) event.getRegistry();
        entries.forEach((holder, supplier) -> ((DeferredHolder<T, T>) holder).bind(registry.register(holder.getId(), supplier.get())));
    }

    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) {
            super(Registries.BLOCK, namespace);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory, BlockBehaviour.Properties properties) {
            return add(new DeferredBlock<>(key(name)), () -> factory.apply(properties));
        }

        public DeferredBlock<Block> registerSimpleBlock(String name, BlockBehaviour.Properties properties) {
            return registerBlock(name, Block::new, properties);
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Item.Properties properties) {
            return add(new DeferredItem<>(key(name)), () -> factory.apply(properties));
        }

        public DeferredItem<Item> registerSimpleItem(String name, Item.Properties properties) {
            return registerItem(name, Item::new, properties);
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(String name, Supplier<? extends Block> block) {
            return registerItem(name, properties -> new BlockItem(block.get(), properties), new Item.Properties());
        }
    }
}
