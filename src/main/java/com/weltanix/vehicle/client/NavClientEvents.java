/*
 * Reloads rig specifications through RigProperties.bootstrapSpecs when key code 93 arrives with
 * action 1 in a production environment, skipping all key input while m_91265_() returns non-null.
 */
package com.weltanix.vehicle.client;

import com.weltanix.vehicle.entity.spec.RigProperties;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLLoader;

@OnlyIn(Dist.CLIENT)
public class NavClientEvents {

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91265_() != null) return;

        if (event.getAction() != 1) return;

        // The reload is gated on FMLLoader.isProduction(), so development runs ignore this key
        // entirely.
        if (FMLLoader.isProduction()) {
            if (event.getKey() == 93) {
                RigProperties.bootstrapSpecs();
            }
        }
    }
}
