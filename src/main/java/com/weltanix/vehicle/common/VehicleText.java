/*
 * Holds translatable titles for the trunk and glove box storage screens, built once from fixed
 * translation keys.
 */
package com.weltanix.vehicle.common;

import net.minecraft.network.chat.Component;

/**
 * Shared UI text for vehicle storage.
 */
public final class  VehicleText {
    public static final Component TRUNK = Component.m_237115_("container.navsmotorsinc.storage.trunk");
    public static final Component GLOVE_BOX = Component.m_237115_("container.navsmotorsinc.storage.glove_box");

    private VehicleText() {}
}
