/*
 * Lets an entity supply local-frame AABBs that VehicleInteractRayTrace casts the player's look ray
 * against.
 */
package com.weltanix.vehicle.common.interact;

import java.util.List;

import net.minecraft.world.phys.AABB;

public interface IInteractBoxes {
    public List<AABB> getInteractionBoxesLocal();
}
