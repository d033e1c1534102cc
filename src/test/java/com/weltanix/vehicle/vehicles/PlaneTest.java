package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.Aircraft;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The ultralight speeds up on the throttle, lifts off, climbs harder with flaps up and turns. */
class PlaneTest {

    @AfterEach
    void letGo() {
        KeyMapping.releaseAll();
    }

    /** An ultralight at the start of a long iron runway, fuelled, with the player at the controls. */
    static Aircraft onRunway(ExampleHost h) {
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 260; z++) h.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_50075_.m_49966_());
        }
        Aircraft plane = Ride.spawn(h, NavEntities.ULTRALIGHT.get(), 0.5, 64, 0.5);
        plane.setMotorStack(new ItemStack(NavItems.SMALL_PLANE_ENGINE.get()));
        plane.setChargeLeft(2000);
        Ride.board(h, plane, 0.5, 3);
        h.tick(60); // the engine's start
        return plane;
    }

    @Test
    void throttleTakesItOffFlapsClimbAndTheStickTurns() {
        ExampleHost h = Ride.world();
        Aircraft plane = onRunway(h);
        Aircraft twin = Ride.twin(h, plane);
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(20);
        assertEquals(1, plane.getThrottle(), 0);
        assertEquals(9.5, plane.getSpeed(), 1);
        assertEquals(64, plane.m_20186_(), 1e-6, "still rolling");
        h.tick(180);
        // Full speed: 30, so 1.5 blocks a tick along the runway, and off the ground.
        assertEquals(30, plane.getSpeed(), 0.5);
        assertEquals(30, twin.getSpeed(), 0.5);
        assertTrue(plane.m_20186_() > 65, "took off, at " + plane.m_20186_());
        assertTrue(plane.isFlying());
        assertEquals(0.5, plane.m_20185_(), 1e-6);

        // Flaps up (jump) on the flying client: more lift, sent with the plane input.
        double y0 = twin.m_20186_();
        h.tick(10);
        double plain = twin.m_20186_() - y0;
        Ride.hold(GLFW.GLFW_KEY_SPACE);
        h.tick(2);
        assertEquals(Aircraft.FlapDirection.UP, twin.getFlapDirection());
        assertEquals(0.051f + 0.04f, plane.getLift(), 1e-6);
        y0 = twin.m_20186_();
        h.tick(10);
        assertTrue(twin.m_20186_() - y0 > 2 * plain, "flaps climb " + (twin.m_20186_() - y0) + " vs " + plain);
        // Each tick the server takes the place of the plane that the client drives, so the two stay within one
        // tick's step (the server's lacks the flaps' lift).
        assertEquals(twin.m_20189_(), plane.m_20189_(), 1e-6);
        assertEquals(twin.m_20186_(), plane.m_20186_(), 0.5);
        KeyMapping.releaseKey(GLFW.GLFW_KEY_SPACE);

        // Stick left (A): it banks and turns left, which is a falling yaw.
        float yaw = plane.m_146908_();
        Ride.hold(GLFW.GLFW_KEY_A);
        h.tick(20);
        assertTrue(plane.m_146908_() < yaw - 20, "turned to " + plane.m_146908_());
        assertTrue(plane.m_20185_() > 1, "swung east");
        assertEquals(-20, twin.getChassisRoll(1), 1e-3, "full bank into the turn");
        assertTrue(plane.chargeLeft() < 2000);
    }

    @Test
    void onTheGroundItNeedsSpeedToTurnAndBrakesInReverse() {
        ExampleHost h = Ride.world();
        Ride.floor(h, 40);
        Aircraft plane = onRunway(h);
        // Standing still the stick does nothing.
        Ride.hold(GLFW.GLFW_KEY_A);
        h.tick(20);
        assertEquals(0, plane.m_146908_(), 1e-6);
        KeyMapping.releaseAll();
        // Rolling, it turns.
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(30);
        Ride.hold(GLFW.GLFW_KEY_A);
        h.tick(10);
        assertTrue(plane.m_146908_() < -5, "turned " + plane.m_146908_());
        KeyMapping.releaseAll();
        // Reverse throttle brakes: 0.9 and 0.98 a tick on the ground.
        h.tick(3);
        double speed = plane.getSpeed();
        Ride.hold(GLFW.GLFW_KEY_S);
        h.tick(3);
        assertEquals(-1, plane.getThrottle(), 0);
        assertTrue(plane.getSpeed() < speed * 0.9 * 0.98, plane.getSpeed() + " from " + speed);
        h.tick(60);
        assertEquals(0, plane.getSpeed(), 0.1);
        assertEquals(64, plane.m_20186_(), 1e-6);
    }
}
