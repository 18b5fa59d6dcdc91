/*
 * Declares the mod's block entity types in a deferred register under the backrooms namespace. Each
 * type links a block entity constructor to the blocks allowed to host it. The suppliers run only
 * when the register fires on the mod event bus. Block registration is processed before block
 * entity types, so the ModBlocks holders they call get() on are already bound by then.
 */
package fr.velrovia.backrooms.registry;

import fr.velrovia.backrooms.blockentity.ComputerBlockEntity;
import fr.velrovia.backrooms.blockentity.CrateBlockEntity;
import fr.velrovia.backrooms.blockentity.DrawerBlockEntity;
import fr.velrovia.backrooms.blockentity.MotionDetectorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "backrooms");

    /**
     * One type serves both the wooden crate and the cardboard box, so both blocks create
     * CrateBlockEntity instances. build(null) passes no data-fixer type, here and in the entries
     * below.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrateBlockEntity>> CRATE =
            BLOCK_ENTITIES.register("crate", () ->
                    BlockEntityType.Builder.of(CrateBlockEntity::new,
                            ModBlocks.WOODEN_CRATE.get(),
                            ModBlocks.CARDBOARD_BOX.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DrawerBlockEntity>> DRAWER =
            BLOCK_ENTITIES.register("drawer", () ->
                    BlockEntityType.Builder.of(DrawerBlockEntity::new,
                            ModBlocks.DRAWER.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComputerBlockEntity>> COMPUTER =
            BLOCK_ENTITIES.register("computer", () ->
                    BlockEntityType.Builder.of(ComputerBlockEntity::new,
                            ModBlocks.COMPUTER.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MotionDetectorBlockEntity>> MOTION_DETECTOR =
            BLOCK_ENTITIES.register("motion_detector", () ->
                    BlockEntityType.Builder.of(MotionDetectorBlockEntity::new,
                            ModBlocks.MOTION_DETECTOR.get()
                    ).build(null));

    /**
     * Must be called with the mod event bus during mod construction; otherwise none of these
     * holders ever bind and their get() fails.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
