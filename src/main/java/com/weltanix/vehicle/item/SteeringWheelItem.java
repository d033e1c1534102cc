/*
 * A plain item with no behavior beyond Item; it only passes its properties up.
 */
package com.weltanix.vehicle.item;

import net.minecraft.world.item.Item;

public class SteeringWheelItem extends Item {
    public SteeringWheelItem(Properties properties) {
        super(properties);
    }
}
