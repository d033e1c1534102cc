package com.weltanix.vehicle.cars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;

import com.weltanix.vehicle.entity.vehicle.RatRodEntity;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.HandbrakeMsg;
import com.weltanix.vehicle.network.message.ThrottleMsg;
import com.weltanix.vehicle.network.message.TurnAngleMsg;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Drive a car with W/A/space; the client sends throttle, steering and handbrake, the server rig moves and burns fuel. */
class DriveTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    @Test
    void driveSteerAndHandbrakeTheJeep() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 5000);
        Cars.board(host, jeep, 5.0, 2.5);

        // W held: the engine cranks for its startup (2 s for the inline 6), then the jeep pulls away.
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(35);
        assertEquals(2.5, jeep.m_20189_(), 1e-9, "still cranking");
        host.tick(60);
        assertEquals(1.0F, jeep.getThrottle());
        assertTrue(jeep.getSpeed() > 3.0, "speed " + jeep.getSpeed());
        assertTrue(jeep.m_20189_() > 6.0, "moved forward (+Z): " + jeep.m_20182_());
        assertEquals(2.5, jeep.m_20185_(), 1e-6);
        assertTrue(jeep.chargeLeft() < 5000 - 20, "fuel burnt: " + jeep.chargeLeft());

        // A held: the steering angle reaches the server and the jeep turns left (yaw falls).
        KeyMapping.pressKey(GLFW.GLFW_KEY_A);
        host.tick(20);
        assertTrue(jeep.getSteerAngle() > 10.0F, "steer " + jeep.getSteerAngle());
        assertTrue(jeep.m_146908_() < -5.0F, "yaw " + jeep.m_146908_());
        assertTrue(jeep.m_20185_() > 2.6, "heading to +X: " + jeep.m_20182_());
        KeyMapping.releaseKey(GLFW.GLFW_KEY_A);

        // Space held with W released: the handbrake brings it to a stop.
        KeyMapping.releaseKey(GLFW.GLFW_KEY_W);
        KeyMapping.pressKey(GLFW.GLFW_KEY_SPACE);
        host.tick(40);
        assertTrue(jeep.isHandbraking());
        assertEquals(0.0, jeep.getSpeed(), 1e-9);
    }

    @Test
    void noEngineNoTiresNoFuelAndCreative() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        // No engine fitted: nothing runs, nothing burns.
        JeepEntity bare = Cars.spawn(host, NavEntities.JEEP.get(), -10.5, 2.5, null, 5000);
        Cars.board(host, bare, -8.0, 2.5);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(60);
        assertEquals(2.5, bare.m_20189_(), 1e-9);
        assertEquals(5000.0F, bare.chargeLeft());
        // Engine fitted but the tires taken off: still going nowhere; tires back on, it rolls.
        bare.setMotorStack(new ItemStack(NavItems.INLINE_6_ENGINE.get()));
        bare.setTireStack(ItemStack.f_41583_);
        host.tick(60);
        assertEquals(2.5, bare.m_20189_(), 1e-9);
        bare.setTireStack(new ItemStack(NavItems.TRAIL_TIRE.get()));
        host.tick(20);
        assertTrue(bare.m_20189_() > 2.6, "rolls on tires: " + bare.m_20182_());
        host.serverPlayer.stopRiding();
        KeyMapping.releaseKey(GLFW.GLFW_KEY_W);

        // A few units of fuel: it pulls away, runs dry, stops, and the driver is told.
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 15);
        Cars.board(host, jeep, 5.0, 2.5);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(100);
        assertEquals(0.0F, jeep.chargeLeft());
        double stoppedAt = jeep.m_20189_();
        assertTrue(stoppedAt > 2.5, "it moved before running dry");
        host.tick(40);
        assertEquals(stoppedAt, jeep.m_20189_(), 1e-9);
        assertTrue(host.serverPlayer.getMessages().stream().anyMatch(m -> m.actionBar()
                && m.text().equals(Component.m_237115_("message.navsmotorsinc.out_of_fuel"))));

        // A creative driver runs on the empty tank.
        host.serverPlayer.setCreative(true);
        host.player.setCreative(true);
        try {
            host.tick(40);
            assertTrue(jeep.m_20189_() > stoppedAt + 1.0, "creative drives: " + jeep.m_20182_());
            assertEquals(0.0F, jeep.chargeLeft());
        } finally {
            host.serverPlayer.setCreative(false);
            host.player.setCreative(false);
        }
    }

    @Test
    void onlyTheDriverControlsAndReverseBrakesFirst() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 5000);
        // From the passenger seat, driving messages change nothing.
        Cars.board(host, jeep, 0.0, 2.5);
        assertEquals(1, jeep.getSeatSlots().seatOf(host.serverPlayer.m_20148_()));
        NavPacketHandler.getPlayChannel().dispatchToServer(new ThrottleMsg(1.0F));
        NavPacketHandler.getPlayChannel().dispatchToServer(new HandbrakeMsg(true));
        NavPacketHandler.getPlayChannel().dispatchToServer(new TurnAngleMsg(20.0F));
        assertEquals(0.0F, jeep.getThrottle());
        assertEquals(false, jeep.isHandbraking());
        assertEquals(0.0F, jeep.getSteerAngle());

        // Driving forward, then S: first it brakes while still rolling forward, then it backs up slowly.
        host.serverPlayer.stopRiding();
        Cars.board(host, jeep, 5.0, 2.5);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(100);
        double fast = jeep.getSpeed();
        KeyMapping.releaseKey(GLFW.GLFW_KEY_W);
        KeyMapping.pressKey(GLFW.GLFW_KEY_S);
        double z = jeep.m_20189_();
        host.tick(5);
        assertTrue(jeep.m_20189_() > z && jeep.getSpeed() < fast, "braking while still going forward");
        host.tick(150);
        assertTrue(jeep.m_20189_() < z, "backing up: " + jeep.m_20182_());
        assertTrue(jeep.getSpeed() <= 3.33 / 0.6 + 1e-3, "reverse cap: " + jeep.getSpeed());
    }

    @Test
    void ratRodWindsUpOnHandbrakeAndLaunches() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        RatRodEntity ratRod = Cars.spawn(host, NavEntities.RAT_ROD.get(), 2.5, 2.5, NavItems.V8_GASOLINE_ENGINE.get(), 5000);
        Cars.board(host, ratRod, 5.0, 2.5);
        host.tick(100); // V8 startup: 4.5 s
        // Throttle against the handbrake winds up on the spot; letting go of the brake launches it.
        KeyMapping.pressKey(GLFW.GLFW_KEY_SPACE);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(45);
        assertEquals(2.5, ratRod.m_20189_(), 1e-6);
        KeyMapping.releaseKey(GLFW.GLFW_KEY_SPACE);
        host.tick(20);
        assertTrue(ratRod.boostActive());
        // A plain start of the same length reaches about 4.5 blocks/s.
        assertTrue(ratRod.getSpeed() > 10.0, "launched: " + ratRod.getSpeed());
    }
}
