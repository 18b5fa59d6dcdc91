/*
 * Entry point NeoForge builds for the mod id "backrooms". Its constructor receives the mod event
 * bus and passes it to each registry class, so their deferred entries are created when the
 * registry events fire. Last, it adds the packet registration listener to the same bus.
 */
package fr.velrovia.backrooms;

import fr.velrovia.backrooms.effect.ModEffects;
import fr.velrovia.backrooms.network.BackroomsPackets;
import fr.velrovia.backrooms.registry.ModBlockEntities;
import fr.velrovia.backrooms.registry.ModBlocks;
import fr.velrovia.backrooms.registry.ModChunkGenerators;
import fr.velrovia.backrooms.registry.ModCreativeTabs;
import fr.velrovia.backrooms.registry.ModDataComponents;
import fr.velrovia.backrooms.registry.ModEntities;
import fr.velrovia.backrooms.registry.ModItems;
import fr.velrovia.backrooms.registry.ModMenuTypes;
import fr.velrovia.backrooms.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("backrooms")
public class BackroomsMod {

    /**
     * NeoForge injects the mod's own event bus here. Every register call has to run in this
     * constructor, before the registry events fire, or those entries never reach the game
     * registries.
     */
    public BackroomsMod(IEventBus modEventBus) {
        // Registres
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModSounds.register(modEventBus);
        ModEffects.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModChunkGenerators.register(modEventBus);

        // Paquets réseau
        modEventBus.addListener(BackroomsPackets::register);
    }
}
