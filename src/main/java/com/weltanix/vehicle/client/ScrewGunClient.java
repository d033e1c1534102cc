/*
 * Opens a new ScrewGunScreen by passing it to m_91152_ on the instance returned by
 * Minecraft.m_91087_().
 */
package com.weltanix.vehicle.client;

import com.weltanix.vehicle.client.screen.ScrewGunScreen;

import net.minecraft.client.Minecraft;

public final class ScrewGunClient {
    private ScrewGunClient() {}

    public static void openScreen() {
        Minecraft.m_91087_().m_91152_(new ScrewGunScreen());
    }
}
