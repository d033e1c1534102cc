/*
 * Tests for the gas pump, which is placed as a tank half with a pump half above it, marked by the
 * TOP property. Buckets go into and out of the tank half, the pump's south face hands its nozzle
 * to the player, and using a vehicle while holding the nozzle plugs it in so fuel flows from the
 * tank into the vehicle's charge. The player's GAS_PUMP state holds the pump position for as long
 * as the player holds the nozzle, on both server and client. Hose reach, blocked placement, which
 * face hands out the nozzle, and breaking either half are checked on both sides.
 */
package com.weltanix.vehicle.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.FuelingStationBlock;
import com.weltanix.vehicle.block.entity.DrumBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationTankBlockEntity;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavDataKeys;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The gas pump is placed as two blocks, filled by bucket, and its nozzle fuels a vehicle. */
class GasPumpTest {

    @Test
    void pumpFuelsAVehicleThroughItsNozzle() {
        ExampleHost h = ExampleHost.start();
        // The tank half is at the origin and the pump half directly above it.
        BlockPos tank = new BlockPos(0, 64, 0), pump = tank.m_7494_();
        Hands.floor(h, -1, -1, 5, 1);
        // One item places both halves; only the upper one has TOP set, and the client level
        // agrees.
        Hands.place(h, new ItemStack(NavItems.GAS_PUMP.get()), tank.m_7495_(), 90);
        assertSame(NavBlocks.GAS_PUMP.get(), h.serverLevel.m_8055_(tank).m_60734_());
        assertFalse(h.serverLevel.m_8055_(tank).m_61143_(FuelingStationBlock.TOP));
        assertTrue(h.serverLevel.m_8055_(pump).m_61143_(FuelingStationBlock.TOP));
        assertTrue(h.clientLevel.m_8055_(pump).m_61143_(FuelingStationBlock.TOP));
        FuelingStationTankBlockEntity t = (FuelingStationTankBlockEntity) h.serverLevel.m_7702_(tank);
        FuelingStationBlockEntity p = (FuelingStationBlockEntity) h.serverLevel.m_7702_(pump);

        // Buckets in and out of the tank half.
        for (int i = 0; i < 3; i++) Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), tank, Direction.NORTH, 90);
        Hands.click(h, new ItemStack(Items.f_42446_), tank, Direction.NORTH, 90);
        assertEquals(NavFluids.DIESEL.bucket.get(), Hands.held(h).m_41720_());
        assertEquals(2000, t.getFluidTank().getFluidAmount());
        assertEquals(2000, ((FuelingStationTankBlockEntity) h.clientLevel.m_7702_(tank)).getFluidTank().getFluidAmount());

        // The pump faces east, so its nozzle hangs on the south face.
        BackhoeEntity backhoe = NavEntities.BACKHOE.get().m_20615_(h.serverLevel);
        // The backhoe stands three blocks east of the pump, inside hose reach.
        backhoe.m_6034_(3.5, 64, 0.5);
        h.serverLevel.m_7967_(backhoe);
        h.tick();
        Hands.click(h, ItemStack.f_41583_, pump, Direction.SOUTH, 90);
        h.tick();
        // While the player holds the nozzle, the server pump targets the server player and the
        // client pump targets the client player, and both players' GAS_PUMP state holds the pump
        // position.
        assertSame(h.serverPlayer, p.fuelTarget());
        assertEquals(Optional.of(pump), PlayerStateTracker.getValue(h.serverPlayer, NavDataKeys.GAS_PUMP));
        assertSame(h.player, ((FuelingStationBlockEntity) h.clientLevel.m_7702_(pump)).fuelTarget());
        assertEquals(Optional.of(pump), PlayerStateTracker.getValue(h.player, NavDataKeys.GAS_PUMP));

        float before = backhoe.chargeLeft();
        // Using the backhoe while holding the nozzle plugs it in: the vehicle becomes the attached
        // vehicle and the player stops being the fuel target.
        h.serverPlayer.interactOn(backhoe, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        assertSame(backhoe, p.getAttachedVehicle());
        assertNull(p.fuelTarget());
        assertTrue(backhoe.isNozzlePlugged());
        h.tick(20);
        // 20 ticks move 400 mB, 20 mB per tick, and the vehicle's charge rises by the same 400, so
        // one mB adds one unit of charge; the twin backhoe agrees.
        assertEquals(2000 - 400, t.getFluidTank().getFluidAmount());
        assertEquals(before + 400, backhoe.chargeLeft(), 0.01);
        assertEquals(before + 400, ((BackhoeEntity) h.serverLevel.twinOf(backhoe)).chargeLeft(), 0.01);

        // A click on the pump takes the nozzle off the vehicle and hangs it up.
        Hands.click(h, ItemStack.f_41583_, pump, Direction.UP, 90);
        h.tick(20);
        assertNull(p.getAttachedVehicle());
        assertFalse(backhoe.isNozzlePlugged());
        assertEquals(2000 - 400, t.getFluidTank().getFluidAmount());
        assertEquals(Optional.empty(), PlayerStateTracker.getValue(h.serverPlayer, NavDataKeys.GAS_PUMP));
    }

    @Test
    void placementAndNozzleRules() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, -1, -1, 4, 1);
        BlockPos tank = new BlockPos(0, 64, 0), pump = tank.m_7494_(), drum = new BlockPos(3, 64, 0);
        // No room for the pump half: nothing is placed and the item stays.
        h.serverLevel.m_46597_(new BlockPos(2, 65, 0), Blocks.f_50075_.m_49966_());
        ItemStack item = new ItemStack(NavItems.GAS_PUMP.get());
        Hands.place(h, item, new BlockPos(2, 63, 0), 90);
        // The tank spot (2, 64, 0) stays air and the stack still has its one item, so placement is
        // all or nothing.
        assertTrue(h.serverLevel.m_8055_(new BlockPos(2, 64, 0)).m_60795_());
        assertEquals(1, item.m_41613_());
        // The same stack is then placed at the origin, where there is room.
        Hands.place(h, item, tank.m_7495_(), 90);
        Hands.place(h, new ItemStack(NavItems.STEEL_DRUM.get()), drum.m_7495_(), 90);
        FuelingStationBlockEntity p = (FuelingStationBlockEntity) h.serverLevel.m_7702_(pump);

        // Only the nozzle face hands the nozzle out.
        Hands.click(h, ItemStack.f_41583_, pump, Direction.NORTH, 90);
        h.tick();
        assertNull(p.fuelTarget());
        Hands.click(h, ItemStack.f_41583_, pump, Direction.SOUTH, 90);
        h.tick();
        assertSame(h.serverPlayer, p.fuelTarget());

        // While tied to the pump, other blocks and items do not take clicks.
        ItemStack bucket = new ItemStack(NavFluids.DIESEL.bucket.get());
        Hands.click(h, bucket, drum, Direction.UP, 90);
        assertEquals(0, ((DrumBlockEntity) h.serverLevel.m_7702_(drum)).getFluidTank().getFluidAmount());
        assertSame(bucket, Hands.held(h));

        // The client pulls a player who walks off back to the hose's length.
        h.serverPlayer.m_6034_(20.5, 64, 0.5);
        h.tick();
        assertEquals(0.5 + NavConfig.SERVER.maxHoseDistance.get() + 0.35, h.player.m_20185_(), 1e-6);

        h.serverPlayer.m_6034_(0.5, 64, 0.5);
        // The holder's click hangs the nozzle up, on any face.
        Hands.click(h, ItemStack.f_41583_, pump, Direction.UP, 90);
        h.tick();
        assertNull(p.fuelTarget());
        assertEquals(Optional.empty(), PlayerStateTracker.getValue(h.serverPlayer, NavDataKeys.GAS_PUMP));
        assertEquals(Optional.empty(), PlayerStateTracker.getValue(h.player, NavDataKeys.GAS_PUMP));

        // Going too far above the pump snaps the hose.
        Hands.click(h, ItemStack.f_41583_, pump, Direction.SOUTH, 90);
        h.tick();
        // The pump half is at y 65, so y 65.5 plus the hose distance plus one puts the player a
        // full block beyond reach straight above it; one tick snaps the hose.
        h.serverPlayer.m_6034_(0.5, 65.5 + NavConfig.SERVER.maxHoseDistance.get() + 1, 0.5);
        h.tick();
        assertNull(p.fuelTarget());
        assertEquals(Optional.empty(), PlayerStateTracker.getValue(h.serverPlayer, NavDataKeys.GAS_PUMP));

        // Breaking either half as a player takes the other with it, on both sides.
        h.serverPlayer.breakBlock(pump);
        h.tick();
        assertTrue(h.serverLevel.m_8055_(tank).m_60795_());
        assertTrue(h.clientLevel.m_8055_(tank).m_60795_());
    }

    @Test
    void fuellingStopsWhenTheVehicleIsFullOrLeaves() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, -1, -1, 30, 1);
        BlockPos tank = new BlockPos(0, 64, 0), pump = tank.m_7494_();
        Hands.place(h, new ItemStack(NavItems.GAS_PUMP.get()), tank.m_7495_(), 90);
        // One bucket leaves 1000 mB in the tank.
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), tank, Direction.NORTH, 90);
        FuelingStationTankBlockEntity t = (FuelingStationTankBlockEntity) h.serverLevel.m_7702_(tank);
        FuelingStationBlockEntity p = (FuelingStationBlockEntity) h.serverLevel.m_7702_(pump);
        BackhoeEntity backhoe = NavEntities.BACKHOE.get().m_20615_(h.serverLevel);
        backhoe.m_6034_(3.5, 64, 0.5);
        h.serverLevel.m_7967_(backhoe);
        h.tick();
        // The backhoe is left 150 short of full, so it can take only 150 of the 600 mB that 30
        // ticks at 20 mB per tick could move.
        backhoe.setChargeLeft(backhoe.chargeCapacity() - 150);

        Hands.click(h, ItemStack.f_41583_, pump, Direction.SOUTH, 90);
        h.tick();
        h.serverPlayer.interactOn(backhoe, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        h.tick(30);
        // What did not fit goes back into the pump.
        assertEquals(backhoe.chargeCapacity(), backhoe.chargeLeft(), 0.01);
        assertEquals(1000 - 150, t.getFluidTank().getFluidAmount());
        assertSame(backhoe, p.getAttachedVehicle());

        // Out of hose reach, the vehicle is let go.
        backhoe.m_6034_(3.5 + NavConfig.SERVER.maxHoseDistance.get(), 64, 0.5);
        h.tick();
        assertNull(p.getAttachedVehicle());
        assertFalse(backhoe.isNozzlePlugged());
    }
}
