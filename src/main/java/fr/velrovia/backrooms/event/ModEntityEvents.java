/*
 * On the mod event bus, gives the async employee entity type its attribute set and registers where
 * it may spawn: on the ground, at the motion-blocking-without-leaves heightmap, filtered by the
 * entity's own spawn check.
 */
package fr.velrovia.backrooms.event;

import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;
import fr.velrovia.backrooms.registry.ModEntities;

import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

@EventBusSubscriber(modid = "backrooms", bus = EventBusSubscriber.Bus.MOD)
public class ModEntityEvents {

    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        event.put(ModEntities.ASYNC_EMPLOYEE.get(), AsyncEmployeeEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE drops any placement registered earlier for this entity type, so only this
        // predicate and heightmap apply.
        event.register(
                ModEntities.ASYNC_EMPLOYEE.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                AsyncEmployeeEntity::checkAsyncSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }
}
