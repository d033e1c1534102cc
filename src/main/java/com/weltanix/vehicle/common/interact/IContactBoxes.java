/*
 * Lets an entity supply its contact boxes as a list of local-frame AABBs.
 */
package com.weltanix.vehicle.common.interact;

import java.util.List;

import net.minecraft.world.phys.AABB;

public interface IContactBoxes {
    public List<AABB> getContactBoxesLocal();
}
