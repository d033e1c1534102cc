package com.weltanix.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The host loads the mod; every register fills, both configs load, common setup runs. */
class LoadTest {

    @Test
    void loadingFillsEveryRegisterAndRunsSetup() {
        ExampleHost.start();
        for (String block : new String[] {"steel_drum", "gas_pump", "generator", "vehicle_lift", "lathe"}) {
            assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("navsmotorsinc", block)), block);
        }
        assertNotNull(ForgeRegistries.FLUIDS.getValue(new ResourceLocation("navsmotorsinc", "diesel")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("navsmotorsinc", "vehicle_lift")));

        // The creative tab holds every item of the register and every bucket, in that order.
        var entries = ExampleHost.creativeTab.getEntries();
        int items = NavItems.REGISTER.getEntries().size();
        assertEquals(items + NavFluids.BUCKETS.getEntries().size(), entries.size());
        assertEquals(NavFluids.DIESEL.bucket.get(), ((ItemStack) entries.get(items)).m_41720_());

        // Both configs loaded; common setup gave each vehicle its properties.
        assertTrue(NavConfig.SERVER.fuelEnabled.get());
        assertEquals(6, RigProperties.get(NavEntities.TRUCK.get()).getWheels().size());
        assertNotNull(RigProperties.get(new ResourceLocation("navsmotorsinc", "helicopter")));
    }
}
