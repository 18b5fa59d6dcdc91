package fr.velrovia.backrooms.registry;

import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registre des entités personnalisées de Backrooms.
 */
public class ModEntities {

    /** Registre d'entités : utilise EntityType comme type de contenu */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "backrooms");

    /**
     * L'Employé Infatigable.
     * Hitbox de 0.6 x 1.95 blocs.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AsyncEmployeeEntity>> ASYNC_EMPLOYEE =
            ENTITIES.register("async_employee", () ->
                    EntityType.Builder
                            .of(AsyncEmployeeEntity::new, MobCategory.CREATURE)
                            .sized(0.6F, 1.95F)
                            .clientTrackingRange(10) // 10 chunks = ~160 blocs
                            .build("async_employee")
            );

    /** Enregistre toutes les entités dans le bus de mod. */
    public static void register(IEventBus eventBus) {
        // Must be given the mod event bus. The spawn egg in ModItems holds ASYNC_EMPLOYEE as a
        // holder and reads the type later, so the egg also depends on this register being on the
        // bus.
        ENTITIES.register(eventBus);
    }
}
