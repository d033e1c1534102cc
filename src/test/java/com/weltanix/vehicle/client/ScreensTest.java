/*
 * Opens each machine's screen as a player would and checks what its buttons do. Ui.open sets the
 * block, right-clicks it on the server and ticks; the resulting client screen must be of the
 * expected class. Ui.press clicks a button at its on-screen position and ticks once, so each
 * effect is then read from the server block entity. Button labels double as checks: Ui.button
 * throws when no button carries the given label, so looking one up confirms the synced state.
 * Separate tests cover buttons that should be inactive, and the tooltip shown when hovering a
 * filled slot.
 */
package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.assembly.EngineStage;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.client.screen.EngineHoistScreen;
import com.weltanix.vehicle.client.screen.FluidStationScreen;
import com.weltanix.vehicle.client.screen.LatheScreen;
import com.weltanix.vehicle.client.screen.RefineryScreen;
import com.weltanix.vehicle.client.screen.TrunkScreen;
import com.weltanix.vehicle.client.screen.VehicleLiftScreen;
import com.weltanix.vehicle.common.inventory.TrunkInventory;
import com.weltanix.vehicle.entity.vehicle.NavTrailerEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.inventory.container.TrunkMenu;

import host.ExampleHost;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Each menu opens its screen on the client; the screens' buttons send their messages to the server. */
class ScreensTest {

    /**
     * Each machine gets its own spot around the origin on a floor of radius 4, so the block
     * entities never share a position.
     */
    @Test
    void eachMenuOpensItsScreenAndItsButtonsActOnTheServer() {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 4);

        BlockPos at = new BlockPos(2, 64, 0);
        FluidStationScreen station = Ui.open(host, NavBlocks.FLUID_INOUT.get(), at, FluidStationScreen.class);
        // Pressing "out" sets the server flow direction to 1. After the sync tick the button label
        // reads the "in" key, and the next lookup fails if it does not.
        Ui.press(host, station, "screen.navsmotorsinc.fluid_station.out");
        assertEquals(1, ((FluidStationBlockEntity) host.serverLevel.m_7702_(at)).getFlowDir());
        Ui.button(station, "screen.navsmotorsinc.fluid_station.in"); // the label follows the synced direction

        at = new BlockPos(-2, 64, 0);
        RefineryScreen refinery = Ui.open(host, NavBlocks.REFINERY.get(), at, RefineryScreen.class);
        // The refinery's starting state is read first. Whichever label is showing gets pressed,
        // and the opposite state is expected, so no default is assumed.
        boolean was = ((RefineryBlockEntity) host.serverLevel.m_7702_(at)).isEnabled();
        Ui.press(host, refinery, was ? "screen.navsmotorsinc.refinery.on" : "screen.navsmotorsinc.refinery.off");
        assertEquals(!was, ((RefineryBlockEntity) host.serverLevel.m_7702_(at)).isEnabled());

        at = new BlockPos(0, 64, 2);
        LatheScreen latheScreen = Ui.open(host, NavBlocks.LATHE.get(), at, LatheScreen.class);
        LatheBlockEntity lathe = (LatheBlockEntity) host.serverLevel.m_7702_(at);
        // One press of "<" must land on the last LatheProduct index; with five products the
        // assertion expects 4.
        Ui.press(host, latheScreen, "<");
        assertEquals(com.weltanix.vehicle.assembly.LatheProduct.values().length - 1, lathe.selectedProduct());
        Ui.press(host, latheScreen, "screen.navsmotorsinc.lathe.activate");
        assertTrue(lathe.isActive());
        // This lookup throws unless the activated lathe now offers its stop button.
        Ui.button(latheScreen, "screen.navsmotorsinc.lathe.stop");

        at = new BlockPos(0, 64, -2);
        EngineHoistScreen hoistScreen = Ui.open(host, NavBlocks.ENGINE_HOIST.get(), at, EngineHoistScreen.class);
        EngineHoistBlockEntity hoist = (EngineHoistBlockEntity) host.serverLevel.m_7702_(at);
        // ">" picks an engine and moves the hoist to ASSEMBLING, and cancel returns it straight to
        // EMPTY.
        Ui.press(host, hoistScreen, ">");
        assertEquals(EngineStage.ASSEMBLING, hoist.progress().stage());
        assertNotNull(hoist.progress().selectedEngine());
        Ui.press(host, hoistScreen, "screen.navsmotorsinc.hoist.cancel");
        assertEquals(EngineStage.EMPTY, hoist.progress().stage());

        at = new BlockPos(2, 64, 2);
        VehicleLiftScreen liftScreen = Ui.open(host, NavBlocks.VEHICLE_LIFT.get(), at, VehicleLiftScreen.class);
        VehicleLiftBlockEntity lift = (VehicleLiftBlockEntity) host.serverLevel.m_7702_(at);
        Ui.press(host, liftScreen, ">");
        assertEquals(AssemblyStage.ASSEMBLING, lift.progress().stage());
        assertNotNull(lift.progress().selectedVehicle());
        Ui.press(host, liftScreen, "screen.navsmotorsinc.lift.cancel");
        // Cancelling the lift, unlike the hoist, passes through LOWERING. It reaches EMPTY only
        // after LOWERING_DURATION_TICKS more ticks.
        assertEquals(AssemblyStage.LOWERING, lift.progress().stage()); // backs off, then empties
        host.tick(VehicleLiftBlockEntity.LOWERING_DURATION_TICKS);
        assertEquals(AssemblyStage.EMPTY, lift.progress().stage());

        NavTrailerEntity trailer = NavEntities.NAV_TRAILER.get().m_20615_(host.serverLevel);
        trailer.m_6034_(-2.5, 64, -2.5);
        host.serverLevel.m_7967_(trailer);
        // Interacting with the trailer opens its trunk. After one tick the client's current screen
        // must be a TrunkScreen.
        host.serverPlayer.interactOn(trailer, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        host.tick();
        TrunkScreen trunk = assertInstanceOf(TrunkScreen.class, host.minecraft.f_91080_);
        // The client menu shows the client twin's cargo, found through the entity id in the open packet.
        assertSame(host.serverLevel.twinOf(trailer), ((TrunkInventory) ((TrunkMenu) trunk.m_6262_()).compartment()).getEntity());
    }

    /**
     * Checks that buttons which should not act are inactive, and that pressing one anyway changes
     * nothing on the server.
     */
    @Test
    void buttonsThatDoNotApplyAreInactiveAndSendNothing() {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 4);
        BlockPos at = new BlockPos(2, 64, 0);
        FluidStationScreen station = Ui.open(host, NavBlocks.FLUID_INOUT.get(), at, FluidStationScreen.class);
        // No trailer on the nozzle: flow and detach are off.
        assertFalse(Ui.button(station, "screen.navsmotorsinc.fluid_station.flow_off").f_93623_);
        assertFalse(Ui.button(station, "screen.navsmotorsinc.fluid_station.detach").f_93623_);
        // The press still goes through Ui.press and its tick, so the server's flow flag is read
        // after any message would have arrived.
        Ui.press(host, station, "screen.navsmotorsinc.fluid_station.flow_off");
        assertFalse(((FluidStationBlockEntity) host.serverLevel.m_7702_(at)).isFlowOn());

        // Nothing to build or cancel on an empty hoist.
        EngineHoistScreen hoist = Ui.open(host, NavBlocks.ENGINE_HOIST.get(), new BlockPos(-2, 64, 0), EngineHoistScreen.class);
        assertFalse(Ui.button(hoist, "screen.navsmotorsinc.hoist.build").f_93623_);
        assertFalse(Ui.button(hoist, "screen.navsmotorsinc.hoist.cancel").f_93623_);
        // Once an engine is chosen, cancel becomes usable, but build stays inactive until its
        // components are in.
        Ui.press(host, hoist, ">");
        assertFalse(Ui.button(hoist, "screen.navsmotorsinc.hoist.build").f_93623_, "its parts are not in yet");
        assertTrue(Ui.button(hoist, "screen.navsmotorsinc.hoist.cancel").f_93623_);

        // An empty lift cannot be finalized; the refinery has no rubber to hand out.
        VehicleLiftScreen lift = Ui.open(host, NavBlocks.VEHICLE_LIFT.get(), new BlockPos(0, 64, 2), VehicleLiftScreen.class);
        assertFalse(Ui.button(lift, "screen.navsmotorsinc.lift.finalize").f_93623_);
        // The refinery is opened straight after the lift, with each block at its own position.
        RefineryScreen refinery = Ui.open(host, NavBlocks.REFINERY.get(), new BlockPos(0, 64, -2), RefineryScreen.class);
        assertFalse(Ui.button(refinery, "screen.navsmotorsinc.refinery.rubber").f_93623_);
    }

    @Test
    void hoveringAnItemInASlotShowsItsTooltip() {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 4);
        ItemStack ironBlock = new ItemStack(Items.f_41913_);
        // The iron block goes into inventory slot 9, so each menu has one filled slot for the
        // hover to find.
        host.serverPlayer.m_150109_().items.set(9, ironBlock);
        String name = ironBlock.m_41786_().getString();
        Block[] blocks = {NavBlocks.FLUID_INOUT.get(), NavBlocks.REFINERY.get(), NavBlocks.LATHE.get(),
                NavBlocks.ENGINE_HOIST.get(), NavBlocks.VEHICLE_LIFT.get()};
        for (int i = 0; i < blocks.length; i++) {
            // Screens sit 3 apart, at x -6, -3, 0, 3 and 6 for the five blocks.
            AbstractContainerScreen<?> screen = Ui.open(host, blocks[i], new BlockPos(3 * i - 6, 64, 0), AbstractContainerScreen.class);
            // orElseThrow fails the test for any screen whose menu has no slot passing the filter.
            Slot slot = screen.m_6262_().f_38839_.stream().filter(Slot::m_6657_).findFirst().orElseThrow();
            GuiGraphics g = new GuiGraphics();
            // The mouse sits 8 past the slot's corner, measured from the screen's gui origin, so
            // it falls inside the slot.
            screen.m_88315_(g, screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8, 0f);
            // Passes only if some drawn entry is a tooltip whose text equals the iron block's
            // display name.
            assertTrue(g.drawn().stream().anyMatch(d -> d.kind().equals("tooltip")
                    && d.text().equals(name)), blocks[i].toString());
        }
    }
}
