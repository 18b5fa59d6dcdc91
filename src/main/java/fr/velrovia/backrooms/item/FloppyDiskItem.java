/*
 * Plain item with no behaviour of its own beyond vanilla Item.
 */
package fr.velrovia.backrooms.item;

import net.minecraft.world.item.Item;

public class FloppyDiskItem extends Item {

    public FloppyDiskItem(Properties properties) {
        super(properties);
    }
}
