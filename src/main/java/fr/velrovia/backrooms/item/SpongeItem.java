/*
 * Vanilla Item with nothing added.
 */
package fr.velrovia.backrooms.item;

import net.minecraft.world.item.Item;

public class SpongeItem extends Item {

    public SpongeItem(Properties properties) {
        super(properties);
    }
}
