/*
 * Registers three menu types under the backrooms namespace in one deferred register, which takes
 * effect only once register attaches it to the mod event bus.
 */
package fr.velrovia.backrooms.registry;

import fr.velrovia.backrooms.menu.ComputerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "backrooms");

    // Caisses et tiroirs : coffre vanilla de 3 rangées
    public static final DeferredHolder<MenuType<?>, MenuType<ChestMenu>> CRATE_MENU =
            MENUS.register("crate", () -> new MenuType<>(
                    (id, inv) -> new ChestMenu(ModMenuTypes.CRATE_MENU.get(), id, inv, new SimpleContainer(27), 3),
                    FeatureFlags.DEFAULT_FLAGS));

    /**
     * As with the crate entry, the factory reads its own holder inside the lambda, which runs only
     * after registration has bound it. Each call wraps a new empty 27-slot container in a 3-row
     * ChestMenu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ChestMenu>> DRAWER_MENU =
            MENUS.register("drawer", () -> new MenuType<>(
                    (id, inv) -> new ChestMenu(ModMenuTypes.DRAWER_MENU.get(), id, inv, new SimpleContainer(27), 3),
                    FeatureFlags.DEFAULT_FLAGS));

    /**
     * ComputerMenu's (id, inventory) constructor serves directly as the factory.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ComputerMenu>> COMPUTER_MENU =
            MENUS.register("computer", () -> new MenuType<>(ComputerMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * This must run while the mod event bus is being set up, before the registries fill. Otherwise
     * getting any of these holders fails.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
