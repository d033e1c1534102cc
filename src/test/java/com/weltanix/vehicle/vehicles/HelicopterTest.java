package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.HelicopterInputMsg;

import host.ExampleHost;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The helicopter spools its rotor, climbs on the collective, flies on the cyclic and blows downwash. */
class HelicopterTest {

    @AfterEach
    void letGo() {
        KeyMapping.releaseAll();
    }

    static Rotorcraft fuelled(ExampleHost h) {
        Ride.floor(h, 40);
        Rotorcraft heli = Ride.spawn(h, NavEntities.HELICOPTER.get(), 0.5, 64, 0.5);
        heli.setChargeLeft(4000);
        return heli;
    }

    @Test
    void pilotSpoolsUpLiftsOffAndFliesForward() {
        ExampleHost h = Ride.world();
        Rotorcraft heli = fuelled(h);
        // With no engine it fits itself a turbine.
        assertEquals(NavItems.HELICOPTER_TURBINE_ENGINE.get(), heli.getMotorStack().m_41720_());
        Ride.board(h, heli, 2.5, 1.5);
        // Collective up (jump) from the start: it stays down until the rotor is near full speed.
        Ride.hold(GLFW.GLFW_KEY_SPACE);
        h.tick(60);
        assertEquals(1, heli.getLift(), 0, "collective reached the server");
        float early = heli.getBladeSpeedRatio();
        assertTrue(early > 0.1 && early < 0.8, "spooling " + early);
        assertEquals(64, heli.m_20186_(), 1e-6);
        // Downwash blows dust off the iron pad on the client.
        assertTrue(h.clientLevel.particles.size() > 50);
        h.tick(180);
        assertEquals(1, heli.getBladeSpeedRatio(), 0.01);
        assertTrue(heli.m_20186_() > 70, "climbed to " + heli.m_20186_());
        assertTrue(heli.isFlying());
        // Cyclic forward (W), collective neutral: it flies along its nose (south) and holds height.
        KeyMapping.releaseAll();
        h.tick(20);
        double y = heli.m_20186_(), z = heli.m_20189_();
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(60);
        assertEquals(1, heli.getForwardInput(), 0);
        assertTrue(heli.m_20189_() > z + 5, "flew forward to " + heli.m_20189_());
        assertEquals(0.5, heli.m_20185_(), 1e-6);
        assertTrue(heli.getSpeed() > 3);
        assertTrue(heli.m_20186_() > y - 1);
        // The client tips the nose down to fly forward.
        assertTrue(Ride.twin(h, heli).getChassisPitch(1) > 2);
        assertTrue(heli.chargeLeft() < 4000);
    }

    @Test
    void unpilotedItAutorotatesDownAndOthersCannotFlyIt() {
        ExampleHost h = Ride.world();
        Rotorcraft heli = fuelled(h);
        Ride.board(h, heli, 2.5, 1.5);
        Ride.hold(GLFW.GLFW_KEY_SPACE);
        h.tick(260);
        KeyMapping.releaseAll();
        double top = heli.m_20186_();
        assertTrue(top > 70);
        // The pilot bails out: it spins down in autorotation and lands.
        h.serverPlayer.stopRiding();
        h.tick(50);
        // At full autorotation it falls 0.4 and turns 22 degrees a tick.
        double y = heli.m_20186_();
        float yaw = heli.m_146908_();
        h.tick();
        assertEquals(0.4, y - heli.m_20186_(), 1e-6);
        assertEquals(22, Math.floorMod((int) (heli.m_146908_() - yaw), 360));
        assertTrue(heli.getBladeSpeedRatio() > 0.9, "held spin in the air");
        h.tick(300);
        assertEquals(64, heli.m_20186_(), 1e-6);
        yaw = heli.m_146908_();
        h.tick(100);
        assertEquals(yaw, heli.m_146908_(), 1e-6, "stops spinning once down");
        assertTrue(heli.getBladeSpeedRatio() < 0.5, "rotor winds down on the ground");

        // Without fuel the rotor never turns, however long the pilot holds the collective.
        Rotorcraft dry = Ride.spawn(h, NavEntities.HELICOPTER.get(), 10.5, 64, 10.5);
        // A passenger's inputs are ignored.
        Ride.click(h, dry, 8.5, 11.5);
        assertEquals(1, dry.getSeatSlots().seatOf(h.serverPlayer.m_20148_()));
        assertNull(dry.m_6688_());
        NavPacketHandler.getPlayChannel().dispatchToServer(new HelicopterInputMsg(1, 1, 1));
        assertEquals(0, dry.getLift(), 0);
        assertEquals(0, dry.getForwardInput(), 0);
        h.serverPlayer.stopRiding();

        Ride.board(h, dry, 12.5, 11.5);
        Ride.hold(GLFW.GLFW_KEY_SPACE);
        h.tick(100);
        assertEquals(0, dry.getBladeSpeedRatio(), 0);
        assertEquals(64, dry.m_20186_(), 1e-6);
    }

    @Test
    void theFittedRotorSetsHowLongItTakesToSpool() {
        Ride.world(); // loads the mod, so the rotor items exist
        float last = 1;
        // Bare (8 s), the two-blade rotor (10 s), the four-blade one (15 s): each slower after 3 s.
        for (var rotor : new ItemStack[] {ItemStack.f_41583_, new ItemStack(NavItems.HELICOPTER_ROTOR.get()),
                new ItemStack(NavItems.HELICOPTER_ROTOR_4.get())}) {
            ExampleHost h = Ride.world();
            Rotorcraft heli = fuelled(h);
            heli.setRotorStack(rotor);
            Ride.board(h, heli, 2.5, 1.5);
            h.tick(60);
            assertTrue(heli.getBladeSpeedRatio() < last * 0.8, rotor + " spools at " + heli.getBladeSpeedRatio());
            last = heli.getBladeSpeedRatio();
            h.serverPlayer.stopRiding();
        }
    }
}
