package fr.velrovia.backrooms.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "backrooms");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BACKROOMS_TAB =
            CREATIVE_MODE_TABS.register("backrooms_tab", () ->
                    CreativeModeTab.builder()
                            .title(Component.translatable("creativetab.backrooms_tab"))
                            .icon(() -> new ItemStack((ItemLike) ModBlocks.YELLOW_WALLPAPER.get()))
                            .displayItems((parameters, output) -> {
                                // ── Blocs de construction ──
                                output.accept((ItemLike) ModBlocks.YELLOW_WALLPAPER.get());
                                output.accept((ItemLike) ModBlocks.CEILING_TILE.get());
                                output.accept((ItemLike) ModBlocks.CEILING_TILE_STAIRS.get());
                                output.accept((ItemLike) ModBlocks.DAMP_CARPET.get());
                                output.accept((ItemLike) ModBlocks.DAMP_CARPET_STAIRS.get());

                                // ── Blocs fonctionnels ──
                                output.accept((ItemLike) ModBlocks.FLUORESCENT_LIGHT.get());
                                output.accept((ItemLike) ModBlocks.WOODEN_CRATE.get());
                                output.accept((ItemLike) ModBlocks.CARDBOARD_BOX.get());
                                output.accept((ItemLike) ModBlocks.DRAWER.get());
                                output.accept((ItemLike) ModBlocks.COMPUTER.get());
                                output.accept((ItemLike) ModBlocks.TABLE.get());

                                // ── Objets utilitaires ──
                                output.accept((ItemLike) ModItems.BACKROOMS_KEY.get());
                                output.accept((ItemLike) ModItems.FLASHLIGHT.get());
                                output.accept((ItemLike) ModItems.BATTERY.get());
                                output.accept((ItemLike) ModItems.BACKROOMS_PHONE.get());
                                output.accept((ItemLike) ModItems.GLOWSTICK.get());
                                output.accept((ItemLike) ModItems.VHS_TAPE.get());
                                output.accept((ItemLike) ModItems.FLOPPY_DISK.get());
                                output.accept((ItemLike) ModItems.ALMOND_WATER.get());
                                output.accept((ItemLike) ModItems.SCREWDRIVER.get());
                                output.accept((ItemLike) ModItems.SPRAY_CAN.get());
                                output.accept((ItemLike) ModItems.SPONGE_ITEM.get());

                                // ── Portes ──
                                output.accept((ItemLike) ModBlocks.EXIT_DOOR.get());
                                output.accept((ItemLike) ModItems.EXIT_KEY.get());
                                output.accept((ItemLike) ModBlocks.BACKROOMS_ENTRANCE_DOOR.get());

                                // ── Objets spéciaux ──
                                output.accept((ItemLike) ModItems.MEDKIT.get());
                                output.accept((ItemLike) ModBlocks.MOTION_DETECTOR.get());

                                output.accept((ItemLike) ModItems.ASYNC_EMPLOYEE_SPAWN_EGG.get());
                            }).build()
            );

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
