/*
 * Tests watercraft on a host world built by the `Ride` helpers. Each test spawns a boat, ticks the
 * world, and compares its height against `SURFACE` minus a draft. It then checks speed on the
 * server entity and its client twin, wake particles, and sounds the client started. `played`
 * counts only sounds after an index taken before setup, because the client's list also holds
 * earlier ones. Keys held through `Ride.hold` stay pressed until `letGo` runs after each test.
 */
package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.client.audio.MovingSteamSound;
import com.weltanix.vehicle.client.audio.MovingWaterSound;
import com.weltanix.vehicle.entity.Watercraft;
import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavRegistries;
import com.weltanix.vehicle.init.NavSounds;

import host.ExampleHost;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Boats float, drive on water with a wake and water sounds; the steam boat hisses and can be walked on. */
class BoatTest {
    /** Top of the pool's water: the block at 63 plus its fluid height. */
    static final double SURFACE = 63 + 8 / 9.0;

    @AfterEach
    void letGo() {
        // Releasing every key keeps a held W, A or S from driving a boat in the next test.
        KeyMapping.releaseAll();
    }

    static long count(ExampleHost h, Object particle) {
        // Particle types are compared by identity with the given object.
        return h.clientLevel.particles.stream().filter(p -> p.particle() == particle).count();
    }

    /** How many sounds of this kind and event the client started since the from-th one. */
    static long played(ExampleHost h, int from, Class<?> kind, Object sound) {
        // `subList` needs `from` to be no larger than the current list size, so `from` must come
        // from a size read earlier in the same test.
        List<SoundInstance> all = h.minecraft.m_91106_().played();
        return all.subList(from, all.size()).stream().filter(s -> kind.isInstance(s) && s.getSound() == sound).count();
    }

    @Test
    void motorBoatFloatsAndDrivesWithAWakeAndWaterSounds() {
        ExampleHost h = Ride.world();
        // Taken before any boat exists, so only sounds started by this test are counted.
        int sounds = h.minecraft.m_91106_().played().size();
        Ride.pool(h, 32);
        Watercraft boat = Ride.spawn(h, NavEntities.MOTOR_BOAT.get(), 0.5, 63.5, -1.5);
        h.tick(40);
        assertTrue(boat.isAfloat());
        // Draft worked: 63 + 8/9 − 0.78 ≈ 63.109.
        assertEquals(SURFACE - 0.78, boat.m_20186_(), 1e-3, "floats at its draft");

        boat.setMotorStack(new ItemStack(NavItems.SMALL_MOTOR_MARINE_ENGINE.get()));
        boat.setChargeLeft(1000);
        // The helm is at the stern.
        Ride.board(h, boat, 0.5, -4.5);
        // The twin is read further down to check that the speed reaches the other side as well.
        Watercraft twin = Ride.twin(h, boat);
        h.tick(60); // the outboard's 3 s start
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(40);
        assertTrue(boat.m_20189_() > 10, "drove south " + boat.m_20182_());
        // x stays exactly 0.5, so holding W alone keeps the boat on a straight southward line.
        assertEquals(0.5, boat.m_20185_(), 1e-6);
        assertEquals(boat.getBoatMaxSpeed(), boat.getSpeed(), 1e-3);
        assertEquals(boat.getBoatMaxSpeed(), twin.getSpeed(), 1e-3);
        assertTrue(boat.m_20186_() > SURFACE - 0.78, "rides higher planing");
        assertTrue(boat.chargeLeft() < 1000);
        // The wake and splashes, the flow loop and splash sounds on the client.
        assertTrue(count(h, NavRegistries.BOAT_FOAM.get()) > 40);
        assertTrue(count(h, NavRegistries.BOAT_FOAM_BIG.get()) > 20);
        assertTrue(count(h, NavRegistries.BOAT_SPLASH.get()) > 20);
        // Exactly one flow loop has started since the snapshot, and the loop still playing has
        // volume 0.24 at top speed.
        assertEquals(1, played(h, sounds, MovingWaterSound.class, NavSounds.VEHICLE_WATER_FLOW.get()));
        SoundInstance flow = h.minecraft.m_91106_().playing().stream().filter(MovingWaterSound.class::isInstance).findFirst().orElseThrow();
        assertEquals(0.24f, flow.m_7769_(), 1e-4, "full-speed volume");
        assertTrue(h.clientLevel.sounds.stream().anyMatch(s -> s.sound() == NavSounds.VEHICLE_WATER_SPLASH.get()));

        // Helm to port (A) under way: it swings left, which is a falling yaw.
        Ride.hold(GLFW.GLFW_KEY_A);
        h.tick(10);
        // Within 10 ticks the yaw falls below −20 and x passes 1.
        assertTrue(boat.m_146908_() < -20, "turned to " + boat.m_146908_());
        assertTrue(boat.m_20185_() > 1, "swung east");

        // Let go: it coasts to a stop, and the flow loop stops when the helmsman leaves.
        KeyMapping.releaseAll();
        // 80 ticks without throttle bring the speed to exactly 0. After the rider dismounts, two
        // ticks pass before the check that the loop has gone.
        h.tick(80);
        assertEquals(0, boat.getSpeed(), 1e-6);
        h.serverPlayer.stopRiding();
        h.tick(2);
        assertTrue(h.minecraft.m_91106_().playing().stream().noneMatch(MovingWaterSound.class::isInstance));
    }

    @Test
    void steamBoatHissesUnderWayAndCarriesWalkers() {
        ExampleHost h = Ride.world();
        int sounds = h.minecraft.m_91106_().played().size();
        Ride.pool(h, 16);
        SteamBoatEntity boat = Ride.spawn(h, NavEntities.STEAM_BOAT.get(), 0.5, 62.5, 0.5);
        h.tick(60);
        // The steam boat sits much deeper: 63.889 − 1.825 ≈ 62.064.
        assertEquals(SURFACE - 1.825, boat.m_20186_(), 1e-3);

        // Dropped onto the deck, a player lands on it and walks along it.
        h.serverPlayer.moveTo(0.5, 70, 1.5, 0, 0);
        h.serverPlayer.m_6478_(MoverType.SELF, new Vec3(0, -10, 0));
        assertTrue(h.serverPlayer.m_20096_());
        double deck = h.serverPlayer.m_20186_();
        assertTrue(deck > boat.m_20186_() + 2, "on deck " + deck);
        // Moving 2 along z with a small downward push keeps the same height, so the deck is
        // continuous from z 1.5 to 3.5.
        h.serverPlayer.m_6478_(MoverType.SELF, new Vec3(0, -0.5, 2));
        assertEquals(deck, h.serverPlayer.m_20186_(), 1e-6);
        assertEquals(3.5, h.serverPlayer.m_20189_(), 1e-6);
        // Off the side of the hull there is nothing to stand on.
        h.serverPlayer.moveTo(4.5, 70, 1.5, 0, 0);
        h.serverPlayer.m_6478_(MoverType.SELF, new Vec3(0, -6, 0));
        // At x 4.5 the fall from 70 ends at 64 instead of on the deck.
        assertEquals(64, h.serverPlayer.m_20186_(), 1e-6);

        boat.setMotorStack(new ItemStack(NavItems.STEAM_MOTOR_ENGINE.get()));
        boat.setChargeLeft(1000);
        Ride.board(h, boat, 0.5, 0.5);
        h.tick(2);
        // Boarding alone starts exactly one idle loop and one steam loop.
        assertEquals(1, played(h, sounds, MovingSteamSound.class, NavSounds.VEHICLE_STEAM_MOTOR_IDLE.get()));
        assertEquals(1, played(h, sounds, MovingSteamSound.class, NavSounds.VEHICLE_STEAM.get()));
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(100);
        // Slow to gather way: 0.03 a tick.
        assertTrue(boat.getSpeed() > 1 && boat.getSpeed() < 3.5, "speed " + boat.getSpeed());
        assertTrue(boat.m_20189_() > 1.5);
        // Reads the paddle rotation from the client twin, which shows that the paddles turn there.
        assertTrue(((SteamBoatEntity) Ride.twin(h, boat)).getPaddleRotation(1) > 0);
    }

    @Test
    void boatsOnlyMakeWayAfloatRiseWhenSunkClearLilyPadsAndBackUp() {
        ExampleHost h = Ride.world();
        // This world has a floor and no water, so the boat stays grounded. After 60 ticks and 30
        // ticks of W its speed is 0 and its z is unchanged.
        Ride.floor(h, 8);
        Watercraft ashore = Ride.spawn(h, NavEntities.MOTOR_BOAT.get(), 0.5, 64, 0.5);
        ashore.setMotorStack(new ItemStack(NavItems.SMALL_MOTOR_MARINE_ENGINE.get()));
        ashore.setChargeLeft(1000);
        Ride.board(h, ashore, 0.5, -3);
        h.tick(60);
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(30);
        assertFalse(ashore.isAfloat());
        assertEquals(0, ashore.getSpeed(), 1e-6, "no way on land");
        assertEquals(0.5, ashore.m_20189_(), 1e-6);
        KeyMapping.releaseAll();
        h.serverPlayer.stopRiding();

        // A second host gives a separate world with a pool, so the land case does not affect what
        // follows.
        ExampleHost w = Ride.world();
        Ride.pool(w, 8);
        w.serverLevel.m_46597_(new BlockPos(2, 64, 0), Blocks.f_50196_.m_49966_());
        // The boat starts at y 60, below the surface; a single tick must already lift it.
        Watercraft sunk = Ride.spawn(w, NavEntities.MOTOR_BOAT.get(), 2.5, 60, 0.5);
        double y = sunk.m_20186_();
        w.tick();
        assertTrue(sunk.m_20186_() > y, "buoyed up while under water");
        w.tick(60);
        assertTrue(sunk.isAfloat());
        // The sunk boat settles at the same draft as the first motor boat, 63.109.
        assertEquals(SURFACE - 0.78, sunk.m_20186_(), 1e-3);
        assertTrue(w.serverLevel.m_8055_(new BlockPos(2, 64, 0)).m_60795_(), "lily pad broken by the hull");

        // Astern (S) it holds its reverse cap of 4, going backwards.
        sunk.setMotorStack(new ItemStack(NavItems.SMALL_MOTOR_MARINE_ENGINE.get()));
        sunk.setChargeLeft(1000);
        Ride.board(w, sunk, 2.5, -3);
        w.tick(60);
        Ride.hold(GLFW.GLFW_KEY_S);
        w.tick(12);
        // 12 ticks of S reach −4, and one more tick stays at −4, so reverse speed is capped there.
        // The falling z shows the boat moving north.
        assertEquals(-4, sunk.getSpeed(), 1e-6);
        w.tick();
        assertEquals(-4, sunk.getSpeed(), 1e-6);
        assertTrue(sunk.m_20189_() < 0, "backed north " + sunk.m_20182_());
    }
}
