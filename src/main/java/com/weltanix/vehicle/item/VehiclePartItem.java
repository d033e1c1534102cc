/*
 * Base item for vehicle parts, carrying a colored flag that starts false and can only be switched
 * on through the chainable setColored.
 */
package com.weltanix.vehicle.item;

import net.minecraft.world.item.Item;

public class VehiclePartItem extends Item {

    private boolean colored = false;

    public VehiclePartItem(Properties properties) {
        super(properties);
    }

    public boolean isColored() {
        return colored;
    }

    public VehiclePartItem setColored() {
        this.colored = true;
        return this;
    }
}
