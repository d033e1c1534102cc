/*
 * Vehicle part item bound to one motor type; each constructor call registers the item under that
 * type in EngineRegistry before storing the type.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.entity.MotorType;

import net.minecraft.world.item.Item;

public class MotorItem extends VehiclePartItem {
    private final MotorType type;

    public MotorItem(MotorType type, Item.Properties properties) {
        super(properties);
        EngineRegistry.registerEngine(type, this);
        this.type = type;
    }

    public MotorType getMotorType() {
        return type;
    }
}
