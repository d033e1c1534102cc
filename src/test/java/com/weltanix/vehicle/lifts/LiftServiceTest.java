/*
 * Tests servicing a vehicle that already stands on a land lift. park() builds the lift, assembles
 * a rat rod on it and lowers it, so a real car is on the lift. Each test then clicks the master
 * block to enter SERVICING. Service actions go out as network messages through Play.send. Their
 * effects are read back from the car entity, the lift's progress and the player's inventory, and
 * last() turns the newest chat message into its text key for the refusal checks. Each test calls
 * ExampleHost.start() itself and builds its own lift.
 */
package com.weltanix.vehicle.lifts;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.entity.vehicle.RatRodEntity;
import com.weltanix.vehicle.entity.vehicle.TornadoEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;
import com.weltanix.vehicle.network.message.MessageFinalizeAssembly;
import com.weltanix.vehicle.network.message.MessageSelectLiftVehicle;
import com.weltanix.vehicle.network.message.MessageServiceFinish;
import com.weltanix.vehicle.network.message.MessageServiceRepair;
import com.weltanix.vehicle.network.message.MessageServiceUpgrade;

import host.ExampleHost;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.EntityBlock;

import org.junit.jupiter.api.Test;

/** Lift servicing — park a vehicle, repair, install/remove upgrades, swap parts, finish. */
class LiftServiceTest {

    /** A land lift with a rat rod on it, built there (so it has its engine and steering wheel); menu closed. */
    static RatRodEntity park(ExampleHost host) {
        ServerPlayer p = host.serverPlayer;
        // buildLandLift also moves the player beside the lift, so the click below reaches the
        // master.
        VehicleLiftBlockEntity lift = VehicleLiftTest.buildLandLift(host);
        // The first click on the empty master opens the lift menu, which depositParts shift-clicks
        // items into.
        Play.click(p, VehicleLiftTest.MASTER, Direction.UP);
        // Selecting the rat rod fixes the recipe that lift.currentRecipe() returns, so this must
        // come before depositParts.
        Play.send(new MessageSelectLiftVehicle(VehicleLiftTest.MASTER, NavEntities.RAT_ROD.getId()));
        VehicleLiftTest.depositParts(p, lift.currentRecipe());
        // Finalizing starts LOWERING; ticking one past the lowering time lets the lift finish and
        // spawn the car.
        Play.send(new MessageFinalizeAssembly(VehicleLiftTest.MASTER));
        host.tick(lift.loweringDurationTicks() + 1);
        p.m_6915_();
        p.m_150109_().m_6211_();
        // The first RatRodEntity in the level is taken as the one the lift spawned, and
        // orElseThrow fails the test if none was spawned.
        return (RatRodEntity) host.serverLevel.getAllEntities().stream()
                .filter(e -> e instanceof RatRodEntity).findFirst().orElseThrow();
    }

    @Test
    void serviceARatRod() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        RatRodEntity car = park(host);
        VehicleLiftBlockEntity lift = (VehicleLiftBlockEntity) host.serverLevel.m_7702_(VehicleLiftTest.MASTER);
        // Takes 40 points off the hull so a repair has damage to mend; serviceRefusals covers the
        // full-health case.
        car.setHealth(car.getHullPoints() - 40);

        // Clicking the master while a vehicle stands on it enters SERVICING instead of assembly,
        // freezes the car and mirrors its parts into the lift's slots.
        Play.click(p, VehicleLiftTest.MASTER, Direction.UP);
        assertEquals(AssemblyStage.SERVICING, lift.progress().stage());
        assertTrue(car.isFrozen());
        assertEquals(car.getMotorStack().m_41720_(), lift.progress().engine().m_41720_());
        // Wheel slot 3 is one of the car's four wheels, and it shows the car's current tire item.
        assertEquals(car.getTireStack().m_41720_(), lift.progress().wheels().get(3).m_41720_());

        // Menu slot 0 is body slot 0, the repair stock; menu slot 1 is body slot 1, which holds
        // the upgrade cost.
        Play.put(p, 0, Items.f_42416_, 3);                  // repair stock
        Play.put(p, 1, Items.f_42416_, 9);                  // the rat rod's upgrade cost
        Play.send(new MessageServiceRepair());
        // Worked: health goes from hull minus 40 to hull minus 15, so one repair restores 25
        // points while body slot 0 drops from 3 items to 2.
        assertEquals(car.getHullPoints() - 15, car.getHealth(), 0.01);
        assertEquals(2, lift.progress().getBodySlot(0).m_41613_());
        // With the cost in body slot 1 the upgrade closes the capota and uses up the whole slot.
        Play.send(new MessageServiceUpgrade());
        assertTrue(car.isCapotaClosed());
        assertTrue(lift.progress().getBodySlot(1).m_41619_());
        // The same message toggles the upgrade off and returns all 9 items of the cost to the
        // player's inventory.
        Play.send(new MessageServiceUpgrade());               // and out again: the cost comes back
        assertFalse(car.isCapotaClosed());
        assertEquals(9, Play.count(p, Items.f_42416_));

        // Swap the tires: take the old ones out (not ready without them), put road tires in; the car takes them at once.
        assertEquals(NavItems.TRACK_TIRE.get(), car.getTireStack().m_41720_());
        // QUICK_MOVE on each of the four wheel slots shift-clicks the tires out into the player's
        // inventory.
        for (int i = 0; i < 4; i++) p.f_36096_.m_150399_(VehicleLiftMenu.FIRST_WHEEL_SLOT + i, 0, ClickType.QUICK_MOVE, p);
        assertEquals(4, Play.count(p, NavItems.TRACK_TIRE.get()));
        // A lift whose car has no wheels is not service-ready, which is what keeps
        // MessageServiceFinish from acting in serviceRefusals.
        assertFalse(lift.isServiceReady());
        Play.shiftIn(p, NavItems.ROAD_TIRE.get(), 4);
        // The car's tire stack changes as soon as the tires go in, not only at finish.
        assertEquals(NavItems.ROAD_TIRE.get(), car.getTireStack().m_41720_());

        // Finishing returns leftover stock, puts the player back on their own inventory menu and
        // starts LOWERING.
        Play.send(new MessageServiceFinish());
        // Worked: the 9 items refunded by removing the upgrade plus the 2 still in body slot 0
        // make 11.
        assertEquals(11, Play.count(p, Items.f_42416_), "leftover repair stock handed back");
        assertSame(p.inventoryMenu, p.f_36096_);
        assertEquals(AssemblyStage.LOWERING, lift.progress().stage());
        host.tick(lift.loweringDurationTicks() + 1);
        assertEquals(AssemblyStage.EMPTY, lift.progress().stage());
        // Once the lift empties, the car is released and keeps the road tires fitted during
        // service.
        assertFalse(car.isFrozen());
        assertEquals(NavItems.ROAD_TIRE.get(), car.getTireStack().m_41720_());

        // Breaking the lift while it holds the car lets the car go.
        Play.click(p, VehicleLiftTest.MASTER, Direction.UP);
        // Clicking the master again puts the car back into service and freezes it.
        assertTrue(car.isFrozen());
        host.serverLevel.m_46953_(VehicleLiftTest.MASTER, true, p);
        assertFalse(car.isFrozen());
    }

    @Test
    void serviceRefusals() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        RatRodEntity car = park(host);
        VehicleLiftBlockEntity lift = (VehicleLiftBlockEntity) host.serverLevel.m_7702_(VehicleLiftTest.MASTER);
        Play.click(p, VehicleLiftTest.MASTER, Direction.UP);

        // Full health: no repair, the stock stays. No cost in the slot: the upgrade is refused with a message.
        Play.put(p, 0, Items.f_42416_, 2);
        // The car is at full health here, so the repair uses nothing and body slot 0 keeps both
        // items.
        Play.send(new MessageServiceRepair());
        assertEquals(2, lift.progress().getBodySlot(0).m_41613_());
        // Body slot 1 is empty, so the upgrade is refused and the player gets the falta_item
        // message.
        Play.send(new MessageServiceUpgrade());
        assertFalse(car.isCapotaClosed());
        assertEquals("message.navsmotorsinc.upgrade.falta_item", last(p));
        // Not ready without its tires: finishing does nothing.
        for (int i = 0; i < 4; i++) p.f_36096_.m_150399_(VehicleLiftMenu.FIRST_WHEEL_SLOT + i, 0, ClickType.QUICK_MOVE, p);
        Play.send(new MessageServiceFinish());
        // The tires were just taken out, so finishing is ignored and the stage stays SERVICING.
        assertEquals(AssemblyStage.SERVICING, lift.progress().stage());
        Play.shiftIn(p, NavItems.ROAD_TIRE.get(), 4);

        // With road tires back in, finishing works, and ticking past the lowering time releases
        // the car.
        Play.send(new MessageServiceFinish());
        host.tick(lift.loweringDurationTicks() + 1);
        assertFalse(car.isFrozen());

        // A vehicle of another lift's kind on the lift: no servicing, no menu, a message.
        car.discard();
        TornadoEntity bike = NavEntities.TORNADO.get().m_20615_(host.serverLevel);
        // Puts a Tornado on the lift floor, between the posts at z 3 and z 8, in place of the
        // discarded rat rod.
        bike.m_6034_(0.5, 64.1, 6.0);
        host.serverLevel.m_7967_(bike);
        p.m_6915_();
        Play.click(p, VehicleLiftTest.MASTER, Direction.UP);
        // The land lift refuses a vehicle of another lift's kind: the stage stays EMPTY and no
        // lift menu opens.
        assertEquals(AssemblyStage.EMPTY, lift.progress().stage());
        assertSame(p.inventoryMenu, p.f_36096_);
        assertEquals("screen.navsmotorsinc.lift.cannot_service", last(p));
    }

    @Test
    void aReloadWhileLoweringAServicedCarKeepsOneCar() {
        ExampleHost host = ExampleHost.start();
        park(host);
        VehicleLiftBlockEntity lift = (VehicleLiftBlockEntity) host.serverLevel.m_7702_(VehicleLiftTest.MASTER);
        Play.click(host.serverPlayer, VehicleLiftTest.MASTER, Direction.UP);
        Play.send(new MessageServiceFinish());
        // Five ticks leave the lift partway through LOWERING.
        host.tick(5);

        // Saved and loaded again halfway down: the lift comes back from its saved tag.
        VehicleLiftBlockEntity loaded = (VehicleLiftBlockEntity) ((EntityBlock) lift.m_58900_().m_60734_())
                .m_142194_(VehicleLiftTest.MASTER, lift.m_58900_());
        loaded.m_142466_(lift.m_187481_());
        // The reloaded copy takes the old one's place in the level, so the remaining ticks run on
        // it.
        host.serverLevel.setBlockEntity(loaded);
        // A full lowering time is more than what remains. The entity count then shows that
        // finishing a serviced car after a reload does not spawn a second rat rod.
        host.tick(lift.loweringDurationTicks());
        assertEquals(AssemblyStage.EMPTY, loaded.progress().stage());
        assertEquals(1, host.serverLevel.getAllEntities().stream().filter(e -> e instanceof RatRodEntity).count());
    }

    /**
     * Returns the getText() value of the newest chat message, which tests compare with message
     * keys. List.get throws IndexOutOfBoundsException when the player has no messages.
     */
    static String last(ServerPlayer p) {
        var messages = p.getMessages();
        return ((MutableComponent) messages.get(messages.size() - 1).text()).getText();
    }
}
