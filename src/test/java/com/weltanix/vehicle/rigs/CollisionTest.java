package com.weltanix.vehicle.rigs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;
import com.weltanix.vehicle.entity.vehicle.TruckEntity;
import com.weltanix.vehicle.init.NavEntities;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Rigs' contact boxes (RigContactShapes) and the steam boat's hull (ShipCollisionShapes)
 * reach movers through corelib's EntityCollisionShapesEvent, posted while the host gathers what a
 * moving entity may hit.
 */
class CollisionTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    /** A truck at the origin turned to face -X: its body reaches to x 7 behind it, far past its 2.5-wide box. */
    private static TruckEntity truckFacingWest(ExampleHost host) {
        RigWorld.floor(host, 20);
        TruckEntity truck = RigWorld.spawn(host, NavEntities.TRUCK.get(), 0.5, 64, 0.5, 90.0F);
        host.tick();
        assertEquals(1.75, truck.m_20191_().f_82291_);
        return truck;
    }

    @Test
    void contactBoxesAndTheSteamBoatHullStopMovers() {
        ExampleHost host = ExampleHost.start();
        truckFacingWest(host);
        ServerPlayer player = host.serverPlayer;

        // Walking at the truck's tail stops at its rear face, not at its bounding box.
        player.m_6034_(10.5, 64, 0.5);
        player.m_6478_(MoverType.SELF, new Vec3(-6, 0, 0));
        assertEquals(7.3, player.m_20185_(), 1e-3);

        // The steam boat (not collidable itself) carries a player on its deck, and its rail stops them.
        SteamBoatEntity boat = RigWorld.spawn(host, NavEntities.STEAM_BOAT.get(), 0.5, 64, 12.5, 0.0F);
        host.tick();
        assertFalse(boat.m_5829_());
        player.m_6034_(0.5, 70, 12.5);
        for (int i = 0; i < 10; i++) player.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        assertEquals(64 + 3 * (0.40938 + 0.06875 / 2) + 1.4375, player.m_20186_(), 1e-3);
        double deck = player.m_20186_();
        player.m_6478_(MoverType.SELF, new Vec3(3, 0, 0));
        assertTrue(player.m_20185_() > 0.5 && player.m_20185_() < 2.0, "stopped by the rail at " + player.m_20185_());
        assertEquals(deck, player.m_20186_());
    }

    @Test
    void rigsStopAtEachOthersContactBoxesAndFrozenRigsLetMoversThrough() {
        ExampleHost host = ExampleHost.start();
        TruckEntity truck = truckFacingWest(host);

        // A jeep driven into the truck's tail stops with its box against the rear face.
        JeepEntity jeep = RigWorld.spawn(host, NavEntities.JEEP.get(), 18.5, 64, 0.5, 90.0F);
        host.serverPlayer.setCreative(true);
        host.player.setCreative(true);
        host.serverPlayer.interactOn(jeep, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        host.tick(40);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(100);
        assertEquals(7.0 + jeep.m_20205_() / 2, jeep.m_20185_(), 1e-3);

        // A truck held for service is not collidable and publishes no contact boxes.
        truck.setFrozen(true);
        ServerPlayer other = host.serverLevel.addPlayer("Other", 0.5, 64, -6.5);
        other.m_6478_(MoverType.SELF, new Vec3(5, 0, 0));
        assertEquals(5.5, other.m_20185_(), 1e-3);
    }
}
