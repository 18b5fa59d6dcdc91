/*
 * Declares the item data components used by the flashlight, glow stick, spray can and phone in one
 * DeferredRegister. Every component goes through registerComponent, which makes it both saved with
 * the item stack through a Codec and synced to clients through a StreamCodec. The static fields
 * queue entries when the class loads. register must then attach the register to the mod bus before
 * the registry event fires.
 */
package fr.velrovia.backrooms.registry;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {

    /**
     * Entries register under the "backrooms" namespace, for example backrooms:flashlight_on.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "backrooms");

    // --- Lampe-torche ---
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FLASHLIGHT_ON =
            registerComponent("flashlight_on", Codec.BOOL, ByteBufCodecs.BOOL);
    /**
     * VAR_INT encodes small non-negative values in few bytes, while a negative value always takes
     * five.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FLASHLIGHT_ENERGY =
            registerComponent("flashlight_energy", Codec.INT, ByteBufCodecs.VAR_INT);

    // --- Bâton lumineux ---
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> CRACKED =
            registerComponent("cracked", Codec.BOOL, ByteBufCodecs.BOOL);
    /**
     * Integer glow duration. It uses the same persistent and VAR_INT network pairing as the
     * flashlight energy.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> GLOW_TIME =
            registerComponent("glow_time", Codec.INT, ByteBufCodecs.VAR_INT);

    // --- Bombe de graffiti ---
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SPRAY_SYMBOL =
            registerComponent("spray_symbol", Codec.INT, ByteBufCodecs.VAR_INT);

    // --- Téléphone : détecteurs liés ---
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<BlockPos>>> LINKED_DETECTORS =
            registerComponent("linked_detectors", BlockPos.CODEC.listOf(), BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()));

    // Composant sauvegardé et synchronisé avec le client
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> registerComponent(
            String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // The supplier is deferred, so the component type is only built during the registry event.
        // No default value is given, so a stack lacking the component returns null from get.
        return DATA_COMPONENTS.register(name, () ->
                DataComponentType.<T>builder()
                        .persistent(codec)
                        .networkSynchronized(streamCodec)
                        .build()
        );
    }

    public static void register(IEventBus modEventBus) {
        // Must be called from the mod constructor. Without it, none of the holders above can
        // resolve.
        DATA_COMPONENTS.register(modEventBus);
    }
}
