/*
 * Plain item carrying no behaviour beyond vanilla Item.
 */
package fr.velrovia.backrooms.item;

import net.minecraft.world.item.Item;

public class VhsTapeItem extends Item {

    public VhsTapeItem(Properties properties) {
        super(properties);
    }
}
