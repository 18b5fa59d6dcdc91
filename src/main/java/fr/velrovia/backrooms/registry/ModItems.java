/*
 * Registers every item of the backrooms namespace in one deferred item register. This covers
 * custom item classes built from a factory plus a Properties object, plain items, block items
 * wrapping holders from ModBlocks, a food item and a spawn egg. Fields only capture holders, so
 * ModBlocks and ModEntities holders can be referenced here before those blocks or entities exist.
 * The real objects are created once register has been attached to the mod event bus and the item
 * registry event fires. ModCreativeTabs then reads these holders to fill its tab.
 */
package fr.velrovia.backrooms.registry;

import fr.velrovia.backrooms.item.BackroomsKey;
import fr.velrovia.backrooms.item.BackroomsPhoneItem;
import fr.velrovia.backrooms.item.ExitKeyItem;
import fr.velrovia.backrooms.item.FlashlightItem;
import fr.velrovia.backrooms.item.FloppyDiskItem;
import fr.velrovia.backrooms.item.GlowstickItem;
import fr.velrovia.backrooms.item.MedkitItem;
import fr.velrovia.backrooms.item.ScrewdriverItem;
import fr.velrovia.backrooms.item.SpongeItem;
import fr.velrovia.backrooms.item.SprayCanItem;
import fr.velrovia.backrooms.item.VhsTapeItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    /**
     * Declared first so that the field initialisers below, which run top to bottom, find it
     * non-null.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("backrooms");

    // ── Items ──
    public static final DeferredItem<Item> BACKROOMS_KEY =
            ITEMS.registerItem("backrooms_key", BackroomsKey::new, new Item.Properties());

    /**
     * stacksTo(1) keeps each flashlight in its own slot, while properties left at their default
     * stack to 64.
     */
    public static final DeferredItem<Item> FLASHLIGHT =
            ITEMS.registerItem("flashlight", FlashlightItem::new, new Item.Properties().stacksTo(1));

    /**
     * A plain Item with no subclass, so it has no behaviour of its own in this register.
     */
    public static final DeferredItem<Item> BATTERY =
            ITEMS.registerSimpleItem("battery", new Item.Properties());

    public static final DeferredItem<Item> BACKROOMS_PHONE =
            ITEMS.registerItem("backrooms_phone", BackroomsPhoneItem::new, new Item.Properties().stacksTo(1));

    // ── BlockItems (généré automatiquement depuis les blocs) ──
    public static final DeferredItem<BlockItem> YELLOW_WALLPAPER_ITEM =
            ITEMS.registerSimpleBlockItem("yellow_wallpaper", ModBlocks.YELLOW_WALLPAPER);

    /**
     * Each block item reuses its block's name, so the item and the block share one registry id. It
     * takes the block holder rather than the block, which is looked up only when the item is
     * built.
     */
    public static final DeferredItem<BlockItem> CEILING_TILE_ITEM =
            ITEMS.registerSimpleBlockItem("ceiling_tile", ModBlocks.CEILING_TILE);

    public static final DeferredItem<BlockItem> DAMP_CARPET_ITEM =
            ITEMS.registerSimpleBlockItem("damp_carpet", ModBlocks.DAMP_CARPET);

    public static final DeferredItem<BlockItem> DAMP_CARPET_STAIRS_ITEM =
            ITEMS.registerSimpleBlockItem("damp_carpet_stairs", ModBlocks.DAMP_CARPET_STAIRS);
    public static final DeferredItem<BlockItem> CEILING_TILE_STAIRS_ITEM =
            ITEMS.registerSimpleBlockItem("ceiling_tile_stairs", ModBlocks.CEILING_TILE_STAIRS);

    public static final DeferredItem<BlockItem> FLUORESCENT_LIGHT_ITEM =
            ITEMS.registerSimpleBlockItem("fluorescent_light", ModBlocks.FLUORESCENT_LIGHT);

    public static final DeferredItem<BlockItem> WOODEN_CRATE_ITEM =
            ITEMS.registerSimpleBlockItem("wooden_crate", ModBlocks.WOODEN_CRATE);

    public static final DeferredItem<BlockItem> CARDBOARD_BOX_ITEM =
            ITEMS.registerSimpleBlockItem("cardboard_box", ModBlocks.CARDBOARD_BOX);

    public static final DeferredItem<BlockItem> DRAWER_ITEM =
            ITEMS.registerSimpleBlockItem("drawer", ModBlocks.DRAWER);

    public static final DeferredItem<BlockItem> COMPUTER_ITEM =
            ITEMS.registerSimpleBlockItem("computer", ModBlocks.COMPUTER);

    public static final DeferredItem<BlockItem> TABLE_ITEM =
            ITEMS.registerSimpleBlockItem("table", ModBlocks.TABLE);

    // ── Autres items ──
    public static final DeferredItem<Item> GLOWSTICK =
            ITEMS.registerItem("glowstick", GlowstickItem::new, new Item.Properties().stacksTo(16));

    /**
     * Like the glowstick above, tapes and disks cap their stacks at 16 instead of the default 64.
     */
    public static final DeferredItem<Item> VHS_TAPE =
            ITEMS.registerItem("vhs_tape", VhsTapeItem::new, new Item.Properties().stacksTo(16));

    public static final DeferredItem<Item> FLOPPY_DISK =
            ITEMS.registerItem("floppy_disk", FloppyDiskItem::new, new Item.Properties().stacksTo(16));

    public static final DeferredItem<Item> SCREWDRIVER =
            ITEMS.registerItem("screwdriver", ScrewdriverItem::new, new Item.Properties());

    public static final DeferredItem<Item> SPRAY_CAN =
            ITEMS.registerItem("spray_can", SprayCanItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> SPONGE_ITEM =
            ITEMS.registerItem("sponge_item", SpongeItem::new, new Item.Properties());

    /**
     * Door block items are registered next to the items that interact with them. Order in this
     * class has no effect on the creative tab, whose order is set separately.
     */
    public static final DeferredItem<BlockItem> EXIT_DOOR_ITEM =
            ITEMS.registerSimpleBlockItem("exit_door", ModBlocks.EXIT_DOOR);

    public static final DeferredItem<Item> EXIT_KEY =
            ITEMS.registerItem("exit_key", ExitKeyItem::new, new Item.Properties());

    public static final DeferredItem<BlockItem> BACKROOMS_ENTRANCE_DOOR_ITEM =
            ITEMS.registerSimpleBlockItem("backrooms_entrance_door", ModBlocks.BACKROOMS_ENTRANCE_DOOR);

    public static final DeferredItem<Item> MEDKIT =
            ITEMS.registerItem("medkit", MedkitItem::new, new Item.Properties());

    public static final DeferredItem<BlockItem> MOTION_DETECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("motion_detector", ModBlocks.MOTION_DETECTOR);

    // ── Nourriture ──
    public static final DeferredItem<Item> ALMOND_WATER =
            ITEMS.registerSimpleItem("almond_water", new Item.Properties()
                    .food(new FoodProperties.Builder()
                            .nutrition(6)           // 3 icônes de faim
                            .saturationModifier(0.6F)
                            .alwaysEdible()         // peut être consommé même avec la barre d'hunger pleine
                            .build()));

    /**
     * Almond water above gets saturation 6 × 0.6 × 2 = 7.2 from its modifier. DeferredSpawnEggItem
     * receives the entity holder rather than the entity type, so the egg can be created before
     * ASYNC_EMPLOYEE is resolved. The two hex values are the egg's base and spot colours.
     */
    public static final DeferredItem<DeferredSpawnEggItem> ASYNC_EMPLOYEE_SPAWN_EGG =
            ITEMS.registerItem("async_employee_spawn_egg",
                    props -> new DeferredSpawnEggItem(ModEntities.ASYNC_EMPLOYEE, 0xE8D11A, 0x1A1A1A, props),
                    new Item.Properties());

    /**
     * Call this with the mod event bus during construction; until the register event fires, get()
     * on these holders cannot be used.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
