/*
 * Plain item: vanilla Item with no added behaviour.
 */
package fr.velrovia.backrooms.item;

import net.minecraft.world.item.Item;

public class ScrewdriverItem extends Item {

    public ScrewdriverItem(Properties properties) {
        super(properties);
    }
}
