package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.vehicle.AbstractNavTrailerEntity;
import com.weltanix.vehicle.entity.vehicle.NavTrailerEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.TrunkMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.ReleaseTrailerMsg;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A trailer hitches to the truck backed up to it, follows it, is let go, and carries cargo. */
class TrailerTest {

    @AfterEach
    void letGo() {
        KeyMapping.releaseAll();
    }

    /** A point dz blocks ahead of the entity along its facing. */
    static Vec3 ahead(Entity e, double dz) {
        return e.m_20182_().m_82549_(new Vec3(0, 0, dz).m_82524_((float) Math.toRadians(-e.m_146908_())));
    }

    /** The truck's hitch (32 px behind at scale 2) against the trailer's engate (15 px ahead at scale 2). */
    static double hitchGap(PoweredRig truck, Entity trailer) {
        return ahead(truck, -4).m_82554_(ahead(trailer, 1.875));
    }

    static PoweredRig truck(ExampleHost h) {
        PoweredRig truck = Ride.spawn(h, NavEntities.TRUCK.get(), 0.5, 64, 0.5);
        truck.setMotorStack(new ItemStack(NavItems.DIESEL_LARGE_ENGINE.get()));
        truck.setChargeLeft(3000);
        return truck;
    }

    @Test
    void truckBacksOntoTheTrailerTowsItLetsGoAndTheTrailerCarriesCargo() {
        ExampleHost h = Ride.world();
        Ride.floor(h, 40);
        PoweredRig truck = truck(h);
        NavTrailerEntity trailer = Ride.spawn(h, NavEntities.NAV_TRAILER.get(), 0.5, 64, -6.5);
        Ride.board(h, truck, 2.5, 0.5);
        h.tick(60); // the diesel's start
        assertFalse(trailer.isAttached(), "too far to hitch");
        // Back up (S) until it hooks.
        Ride.hold(GLFW.GLFW_KEY_S);
        for (int i = 0; i < 100 && !trailer.isAttached(); i++) h.tick();
        KeyMapping.releaseAll();
        assertTrue(trailer.isAttached());
        assertSame(truck, trailer.towingRig());
        assertSame(trailer, truck.getTowedTrailer());
        h.tick();
        assertTrue(Ride.twin(h, trailer).isAttached());
        assertEquals(0, hitchGap(truck, trailer), 1e-6, "engate sits on the hitch");

        // Drive off turning left: the trailer follows on the hitch, folded behind.
        Ride.hold(GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_A);
        h.tick(100);
        assertTrue(truck.m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)) > 5);
        assertEquals(0, hitchGap(truck, trailer), 1e-6);
        float fold = Mth.m_14177_(trailer.m_146908_() - truck.m_146908_());
        assertTrue(fold > 5 && fold <= 80, "folded " + fold);
        assertEquals(0, hitchGap(Ride.twin(h, truck), Ride.twin(h, trailer)), 0.05, "client follows too");

        // The release key (R) lets it go; the truck pulls away alone.
        KeyMapping.releaseAll();
        Ride.hold(GLFW.GLFW_KEY_R);
        h.tick();
        assertFalse(trailer.isAttached());
        assertNull(truck.getTowedTrailer());
        Vec3 left = trailer.m_20182_();
        KeyMapping.releaseAll();
        Ride.hold(GLFW.GLFW_KEY_W);
        h.tick(30);
        assertEquals(left.f_82479_, trailer.m_20185_(), 1e-6);
        assertEquals(left.f_82481_, trailer.m_20189_(), 1e-6);
        assertFalse(Ride.twin(h, trailer).isAttached());
        KeyMapping.releaseAll();

        // Its cargo opens on a click: twelve rows, shift-clicked into, saved with it.
        h.serverPlayer.stopRiding();
        h.serverPlayer.m_150109_().m_6836_(9, new ItemStack(Items.f_42416_, 20));
        Ride.click(h, trailer, trailer.m_20185_() + 2, trailer.m_20189_());
        TrunkMenu menu = assertInstanceOf(TrunkMenu.class, h.serverPlayer.f_36096_);
        assertSame(trailer.compartment("Cargo"), menu.compartment());
        assertEquals(108, trailer.m_6643_());
        menu.m_150399_(108, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        assertEquals(20, trailer.m_8020_(0).m_41613_());
        assertEquals(20, h.player.f_36096_.getSlot(0).m_7993_().m_41613_());
        NavTrailerEntity loaded = NavEntities.NAV_TRAILER.get().m_20615_(h.serverLevel);
        loaded.load(trailer.saveWithoutId(new CompoundTag()));
        assertEquals(Items.f_42416_, loaded.m_8020_(0).m_41720_());
        assertEquals(20, loaded.m_8020_(0).m_41613_());
    }

    @Test
    void sneakClickReleasesForAWhileTruckLossDropsOnlyTowingRigsHitchAndOnlyTheDriverReleases() {
        ExampleHost h = Ride.world();
        Ride.floor(h, 20);
        PoweredRig truck = truck(h);
        AbstractNavTrailerEntity trailer = Ride.spawn(h, NavEntities.NAV_TRAILER.get(), 0.5, 64, -4.5);
        assertTrue(trailer.isAttached(), "hitched where it stands");
        assertEquals(-5.375, trailer.m_20189_(), 1e-6, "pulled onto the hitch");

        // A passenger's release is ignored.
        Ride.click(h, truck, -1.5, 0.5);
        assertEquals(1, truck.getSeatSlots().seatOf(h.serverPlayer.m_20148_()));
        NavPacketHandler.getPlayChannel().dispatchToServer(new ReleaseTrailerMsg());
        assertTrue(trailer.isAttached());
        h.serverPlayer.stopRiding();

        // Sneak-click lets go; with the truck backed onto it again it re-hooks only after 3 s.
        h.serverPlayer.setShiftKeyDown(true);
        Ride.click(h, trailer, 2.5, -5.5);
        h.serverPlayer.setShiftKeyDown(false);
        assertFalse(trailer.isAttached());
        truck.m_6034_(0.5, 64, -0.3);
        h.tick(59);
        assertFalse(trailer.isAttached());
        h.tick(2);
        assertTrue(trailer.isAttached());

        // When the truck is gone the trailer drops at once.
        truck.discard();
        h.tick();
        assertFalse(trailer.isAttached());
        assertNull(trailer.towingRig());

        // A jeep cannot tow: even standing right on a trailer's engate it never hooks.
        AbstractNavTrailerEntity other = Ride.spawn(h, NavEntities.NAV_TRAILER.get(), 10.5, 64, -4.5);
        Ride.spawn(h, NavEntities.JEEP.get(), 10.5, 64, -2.2);
        h.tick(20);
        assertFalse(other.isAttached());
    }
}
