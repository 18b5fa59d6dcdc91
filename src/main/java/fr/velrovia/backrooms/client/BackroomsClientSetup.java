/*
 * Registers the client-side pieces during mod startup through four mod-bus handlers that NeoForge
 * calls on the client only. The flashlight and glowstick get model predicates, three menu types
 * get their screens, two GUI layers are added and the employee entity gets its renderer. The
 * handlers share no state; each one just passes factories or objects to the event it receives.
 */
package fr.velrovia.backrooms.client;

import fr.velrovia.backrooms.client.gui.EnergyHudOverlay;
import fr.velrovia.backrooms.client.handler.FadeOverlayHandler;
import fr.velrovia.backrooms.client.render.AsyncEmployeeRenderer;
import fr.velrovia.backrooms.client.screen.ComputerScreen;
import fr.velrovia.backrooms.client.screen.CrateScreen;
import fr.velrovia.backrooms.client.screen.DrawerScreen;
import fr.velrovia.backrooms.item.FlashlightItem;
import fr.velrovia.backrooms.item.GlowstickItem;
import fr.velrovia.backrooms.registry.ModEntities;
import fr.velrovia.backrooms.registry.ModItems;
import fr.velrovia.backrooms.registry.ModMenuTypes;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-side setup: item model properties, menu screens and HUD layers.
 */
@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class BackroomsClientSetup {

    // Register properties for the models
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // FMLClientSetupEvent can run off the main thread, so the ItemProperties registrations are
        // queued to run on the main thread. Each predicate returns 1.0 or 0.0, so a model override
        // keyed on "on" or "cracked" switches to the alternate texture only when the flag is set.
        event.enqueueWork(() -> {
            // Register the flashlight texture, that change when the flashlight is on
            ItemProperties.register(ModItems.FLASHLIGHT.get(),
                    ResourceLocation.fromNamespaceAndPath("backrooms", "on"),
                    (stack, level, entity, seed) -> FlashlightItem.isOn(stack) ? 1.0F : 0.0F
            );
            // Register cracked property : 0.0 = intact, 1.0 = cracked
            ItemProperties.register(ModItems.GLOWSTICK.get(),
                    ResourceLocation.fromNamespaceAndPath("backrooms", "cracked"),
                    (stack, level, entity, seed) -> GlowstickItem.isCracked(stack) ? 1.0F : 0.0F
            );
        });
    }

    // Bind the menu types to their screens
    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Each factory builds the screen from the menu, the player inventory and the title
        // whenever a menu of that type opens on the client.
        event.register(ModMenuTypes.CRATE_MENU.get(), (menu, inv, title) -> new CrateScreen(menu, inv, title));
        event.register(ModMenuTypes.DRAWER_MENU.get(), (menu, inv, title) -> new DrawerScreen(menu, inv, title));
        event.register(ModMenuTypes.COMPUTER_MENU.get(), (menu, inv, title) -> new ComputerScreen(menu, inv, title));
    }

    /**
     * The energy bar sits directly above the vanilla food layer, so it draws over the hunger row's
     * layer slot. The fade overlay's layer is added through its own handler.
     */
    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(
                VanillaGuiLayers.FOOD_LEVEL,
                ResourceLocation.fromNamespaceAndPath("backrooms", "energy_bar"),
                new EnergyHudOverlay()
        );
        // FadeOverlayHandler keeps its layer in a private field, so it registers that layer itself
        // from this mod-bus event.
        FadeOverlayHandler.registerGuiLayers(event);
    }

    // Bind the entity to its GeckoLib renderer
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference acts as the renderer provider, and it is given the renderer
        // context when renderers are built.
        event.registerEntityRenderer(ModEntities.ASYNC_EMPLOYEE.get(), AsyncEmployeeRenderer::new);
    }
}
