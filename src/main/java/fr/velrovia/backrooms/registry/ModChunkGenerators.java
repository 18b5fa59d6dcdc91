/*
 * Registers the codec of BackroomsChunkGenerator as a chunk generator type named
 * backrooms:backrooms_chunk_gen. Once register has run on the mod event bus, dimension data naming
 * that type can be decoded into this generator.
 */
package fr.velrovia.backrooms.registry;

import com.mojang.serialization.MapCodec;

import fr.velrovia.backrooms.worldgen.BackroomsChunkGenerator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModChunkGenerators {

    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, "backrooms");

    /**
     * The registry holds the codec, not a generator instance; generators are created when data of
     * this type is decoded.
     */
    public static final DeferredHolder<MapCodec<? extends ChunkGenerator>, MapCodec<BackroomsChunkGenerator>> BACKROOMS_CHUNK_GEN =
            CHUNK_GENERATORS.register("backrooms_chunk_gen", () -> BackroomsChunkGenerator.CODEC);

    public static void register(IEventBus modEventBus) {
        CHUNK_GENERATORS.register(modEventBus);
    }
}
