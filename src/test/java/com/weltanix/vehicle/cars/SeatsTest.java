package com.weltanix.vehicle.cars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.entity.vehicle.RatRodEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Board the nearest free seat by right-click, cycle seats with C, the roster reaches the client, dismount at the side. */
class SeatsTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    @Test
    void boardCycleSyncAndDismount() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 1000);
        JeepEntity twin = Cars.twin(host, jeep);

        // Standing left of the jeep (+X while it faces +Z): the driver's seat is nearest.
        Cars.board(host, jeep, 5.0, 2.5);
        assertSame(jeep, host.serverPlayer.m_20202_());
        assertEquals(0, jeep.getSeatSlots().seatOf(host.serverPlayer.m_20148_()));
        assertSame(host.serverPlayer, jeep.m_6688_());
        // The client twin carries the player and has the same roster, so the local player drives it.
        assertSame(twin, host.player.m_20202_());
        assertSame(host.player, twin.m_6688_());

        // C moves to the next seat, then the one after, then wraps back to the driver's seat.
        for (int seat : new int[] {1, 2, 0}) {
            Cars.tap(GLFW.GLFW_KEY_C);
            host.tick();
            assertEquals(seat, jeep.getSeatSlots().seatOf(host.serverPlayer.m_20148_()));
            assertEquals(seat, twin.getSeatSlots().seatOf(host.player.m_20148_()));
        }

        // Getting off puts the driver beside the driver's door, on the ground, out of the body's box.
        host.serverPlayer.stopRiding();
        host.tick();
        assertNull(host.serverPlayer.m_20202_());
        assertNull(host.player.m_20202_());
        assertTrue(host.serverPlayer.m_20185_() > 2.5 + 1.0, "left side: " + host.serverPlayer.m_20182_());
        assertEquals(64.0, host.serverPlayer.m_20186_(), 1e-6);
        assertNull(jeep.m_6688_());
    }

    @Test
    void seatsAreSharedAndFullRigsRefuse() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 1000);
        ServerPlayer other = host.serverLevel.addPlayer("Other", 0.0, 64, 2.5);

        // A passenger boarding from the right takes the front passenger seat and does not drive.
        Cars.board(host, jeep, 5.0, 2.5);
        other.interactOn(jeep, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        assertEquals(1, jeep.getSeatSlots().seatOf(other.m_20148_()));
        assertSame(host.serverPlayer, jeep.m_6688_());

        // Cycling skips the taken seat; the driver's seat left free means nobody drives.
        Cars.tap(GLFW.GLFW_KEY_C);
        host.tick();
        assertEquals(2, jeep.getSeatSlots().seatOf(host.serverPlayer.m_20148_()));
        assertNull(jeep.m_6688_());

        // Getting off where the side is walled in: the rider leaves by the other side.
        for (int y = 64; y <= 67; y++) {
            for (int z = -2; z <= 4; z++) host.serverLevel.m_46597_(new BlockPos(0, y, z), Blocks.f_50075_.m_49966_());
        }
        other.stopRiding();
        assertTrue(other.m_20185_() > 3.5, "right side walled, out on the left: " + other.m_20182_());

        // The rat rod has one seat: a second rider gets nothing, and C has nowhere to go.
        RatRodEntity ratRod = Cars.spawn(host, NavEntities.RAT_ROD.get(), -10.5, 2.5, NavItems.V8_GASOLINE_ENGINE.get(), 1000);
        host.serverPlayer.stopRiding();
        Cars.board(host, ratRod, -9.0, 2.5);
        other.interactOn(ratRod, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        assertFalse(other.m_20159_());
        Cars.tap(GLFW.GLFW_KEY_C);
        host.tick();
        assertEquals(0, ratRod.getSeatSlots().seatOf(host.serverPlayer.m_20148_()));
        assertSame(host.serverPlayer, ratRod.m_6688_());
    }
}
