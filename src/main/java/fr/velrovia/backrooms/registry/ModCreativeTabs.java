/*
 * Declares the mod's only creative inventory tab through a deferred register bound to the
 * "backrooms" namespace. The tab's title, icon and contents are all built by suppliers. The block
 * and item holders they read are resolved only when the game builds the tab, not when this class
 * loads. register must receive the mod event bus during setup, or the tab never exists.
 */
package fr.velrovia.backrooms.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    /**
     * Declared before BACKROOMS_TAB because static fields initialise top to bottom. The tab's
     * register call would otherwise run on a null register.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "backrooms");

    /**
     * The title is a translation key, so a lang entry for creativetab.backrooms_tab is needed or
     * the raw key is displayed. The icon supplier runs on demand, after the blocks have been
     * registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BACKROOMS_TAB =
            CREATIVE_MODE_TABS.register("backrooms_tab", () ->
                    CreativeModeTab.builder()
                            .title(Component.translatable("creativetab.backrooms_tab"))
                            .icon(() -> new ItemStack(ModBlocks.YELLOW_WALLPAPER.get()))
                            .displayItems((parameters, output) -> {
                                // ── Blocs de construction ──
                                output.accept(ModBlocks.YELLOW_WALLPAPER.get());
                                // Entries appear in the tab in exactly the order of these accept
                                // calls. Blocks are passed directly and show up through the block
                                // items that ModItems registers for them.
                                output.accept(ModBlocks.CEILING_TILE.get());
                                output.accept(ModBlocks.CEILING_TILE_STAIRS.get());
                                output.accept(ModBlocks.DAMP_CARPET.get());
                                output.accept(ModBlocks.DAMP_CARPET_STAIRS.get());

                                // ── Blocs fonctionnels ──
                                output.accept(ModBlocks.FLUORESCENT_LIGHT.get());
                                output.accept(ModBlocks.WOODEN_CRATE.get());
                                output.accept(ModBlocks.CARDBOARD_BOX.get());
                                output.accept(ModBlocks.DRAWER.get());
                                output.accept(ModBlocks.COMPUTER.get());
                                output.accept(ModBlocks.TABLE.get());

                                // ── Objets utilitaires ──
                                output.accept(ModItems.BACKROOMS_KEY.get());
                                output.accept(ModItems.FLASHLIGHT.get());
                                output.accept(ModItems.BATTERY.get());
                                output.accept(ModItems.BACKROOMS_PHONE.get());
                                output.accept(ModItems.GLOWSTICK.get());
                                output.accept(ModItems.VHS_TAPE.get());
                                output.accept(ModItems.FLOPPY_DISK.get());
                                output.accept(ModItems.ALMOND_WATER.get());
                                output.accept(ModItems.SCREWDRIVER.get());
                                output.accept(ModItems.SPRAY_CAN.get());
                                output.accept(ModItems.SPONGE_ITEM.get());

                                // ── Portes ──
                                output.accept(ModBlocks.EXIT_DOOR.get());
                                // The exit key sits between the two doors, so grouping inside the
                                // tab follows this listing, not the order of the item or block
                                // registers.
                                output.accept(ModItems.EXIT_KEY.get());
                                output.accept(ModBlocks.BACKROOMS_ENTRANCE_DOOR.get());

                                // ── Objets spéciaux ──
                                output.accept(ModItems.MEDKIT.get());
                                output.accept(ModBlocks.MOTION_DETECTOR.get());

                                // Every holder read in this lambda must be registered by the time
                                // the tab contents are built, because get() only works once its
                                // register has fired.
                                output.accept(ModItems.ASYNC_EMPLOYEE_SPAWN_EGG.get());
                            }).build()
            );

    /**
     * Call this with the mod event bus during mod construction, before registry events run, or the
     * tab is never registered.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
