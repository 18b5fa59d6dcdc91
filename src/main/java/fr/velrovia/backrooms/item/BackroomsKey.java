/*
 * Plain item: only the vanilla Item behaviour and whatever properties it is given.
 */
package fr.velrovia.backrooms.item;

import net.minecraft.world.item.Item;

public class BackroomsKey extends Item {

    public BackroomsKey(Properties properties) {
        super(properties);
    }
}
