/*
 * Runs one game host through four settings in turn, setting each to a non-default value and
 * checking its effect, then usually switching it back. The drum's capacity and the can's rate are
 * set before the drum is placed and filled. W is pressed in the fuel section and stays held
 * through the particle checks, so the jeep keeps driving while they run.
 */
package com.weltanix.vehicle.cars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.HitboxDebugHandler;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.FuelCanItem;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The server and client settings the code reads change what it does. */
class SettingsTest {

    /**
     * Runs after the test whether or not it failed. It puts every changed setting back and
     * releases held keys so that later tests don't start with them.
     */
    @AfterEach
    void restore() {
        KeyMapping.releaseAll();
        NavConfig.SERVER.fuelEnabled.set(true);
        NavConfig.SERVER.steelDrumCapacity.set(32000);
        NavConfig.SERVER.fuelCanFillRate.set(500);
        NavConfig.CLIENT.particleEffects.set(true);
        NavConfig.CLIENT.debugMode.set(true);
    }

    @Test
    void settingsChangeBehaviour() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);

        // Server: drumTankSize sizes a newly placed drum; canPourRate is what one can click moves.
        NavConfig.SERVER.steelDrumCapacity.set(1500);
        NavConfig.SERVER.fuelCanFillRate.set(400);
        BlockPos drum = new BlockPos(-5, 64, -5);
        // Places the drum by using its item on the UP face of drum.m_7495_(), so that the later
        // uses aimed at drum hit the drum itself.
        use(host, new ItemStack(NavItems.STEEL_DRUM.get()), drum.m_7495_(), Direction.UP);
        use(host, new ItemStack(NavFluids.DIESEL.bucket.get()), drum, Direction.UP);
        use(host, new ItemStack(NavFluids.DIESEL.bucket.get()), drum, Direction.UP);
        // With capacity 1500 the first bucket leaves 1000 in the drum; a second bucket would make
        // 2000, so the drum refuses it and stays at 1000.
        assertEquals(1000, drumAmount(host, drum), "a second bucket does not fit in 1500");
        // The can is used while sneaking, and sneaking ends right after. The checks below show
        // that this click moved fuel from the drum into the can.
        host.serverPlayer.setShiftKeyDown(true);
        ItemStack can = new ItemStack(NavItems.FUEL_CAN.get());
        use(host, can, drum, Direction.UP);
        host.serverPlayer.setShiftKeyDown(false);
        // One click moves the fill rate of 400: the drum drops from 1000 to 600, and fuelLeft on
        // the stack from m_21205_ reads 400.
        assertEquals(400, ((FuelCanItem) can.m_41720_()).fuelLeft(host.serverPlayer.m_21205_()));
        assertEquals(600, drumAmount(host, drum));

        // Server: with needsFuel off the jeep drives and its tank stays as it was.
        NavConfig.SERVER.fuelEnabled.set(false);
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 0);
        // A known starting charge of 700 means an unchanged value after 60 ticks of driving shows
        // that no fuel was used.
        jeep.setChargeLeft(700.0F);
        Cars.board(host, jeep, 5.0, 2.5);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(60);
        assertTrue(jeep.m_20189_() > 3.0, "drives: " + jeep.m_20182_());
        assertEquals(700.0F, jeep.chargeLeft());
        NavConfig.SERVER.fuelEnabled.set(true);
        // One tick after fuel use is switched back on, with W still held, is enough for the charge
        // to fall below 700.
        host.tick();
        assertTrue(jeep.chargeLeft() < 700.0F);

        // Client: the particle master switch off means no exhaust or wheel particles while driving.
        NavConfig.CLIENT.particleEffects.set(false);
        // Counts the client world's particles before and after 20 ticks of driving; with the
        // switch off the count must not change at all.
        int before = host.clientLevel.particles.size();
        host.tick(20);
        assertEquals(before, host.clientLevel.particles.size());
        NavConfig.CLIENT.particleEffects.set(true);
        host.tick(20);
        assertTrue(host.clientLevel.particles.size() > before);

        // Client: K shows the hitbox overlay only while debugMode is on.
        NavConfig.CLIENT.debugMode.set(false);
        // With debugMode off this K press is ignored, so the overlay stays off.
        Cars.tap(GLFW.GLFW_KEY_K);
        host.tick();
        assertFalse(HitboxDebugHandler.isEnabled());
        KeyMapping.releaseAll(); // the ignored press stays queued in the key mapping
        NavConfig.CLIENT.debugMode.set(true);
        Cars.tap(GLFW.GLFW_KEY_K);
        host.tick();
        assertTrue(HitboxDebugHandler.isEnabled());
        Cars.tap(GLFW.GLFW_KEY_K);
        host.tick();
        assertFalse(HitboxDebugHandler.isEnabled());
    }

    private static void use(ExampleHost host, ItemStack stack, BlockPos pos, Direction face) {
        host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
        host.serverPlayer.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    private static int drumAmount(ExampleHost host, BlockPos pos) {
        return host.serverLevel.m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP)
                .resolve().orElseThrow().getFluidInTank(0).getAmount();
    }
}
