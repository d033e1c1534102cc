package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageFluidStation;
import com.weltanix.vehicle.network.message.MessageInteractVehicle;

import host.ExampleHost;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

/** The liquid trailer's tank is filled and emptied through a fluid station's hose. */
class LiquidTrailerTest {
    static final BlockPos STATION = new BlockPos(0, 64, 0);

    /** A fluid station facing north (nozzle east, power from the south) with 4000 mB of diesel and 20000 FE. */
    static FluidStationBlockEntity station(ExampleHost h) {
        Ride.floor(h, 16);
        h.serverLevel.m_46597_(STATION, NavBlocks.FLUID_INOUT.get().m_49966_());
        FluidStationBlockEntity s = (FluidStationBlockEntity) h.serverLevel.m_7702_(STATION);
        for (int i = 0; i < 4; i++) {
            s.getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).resolve().orElseThrow().receiveEnergy(5000, false);
        }
        s.getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).resolve().orElseThrow()
                .fill(new FluidStack(NavFluids.DIESEL.source.get(), 4000), IFluidHandler.FluidAction.EXECUTE);
        return s;
    }

    /** The player right-clicks a face of the station. */
    static void clickStation(ExampleHost h, Direction face) {
        h.serverPlayer.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(STATION), face, STATION, false));
    }

    /** Takes the nozzle and puts it on the trailer, as the client's look-at click sends it. */
    static void hose(ExampleHost h, LiquidTrailerEntity trailer) {
        clickStation(h, Direction.EAST);
        h.tick();
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageInteractVehicle(trailer.m_19879_()));
    }

    @Test
    void stationFillsAndEmptiesTheTrailersTank() {
        ExampleHost h = Ride.world();
        FluidStationBlockEntity s = station(h);
        LiquidTrailerEntity trailer = Ride.spawn(h, NavEntities.LIQUID_TRAILER.get(), 0.5, 64, 6.5);
        LiquidTrailerEntity twin = Ride.twin(h, trailer);
        h.serverPlayer.moveTo(3.5, 64, 4.5, 0, 0);
        hose(h, trailer);
        assertTrue(s.isAttachedTo(trailer.m_19879_()));
        boolean right = trailer.isRightSide(h.serverPlayer);
        assertEquals(Optional.of(STATION), trailer.getConn(right));
        assertTrue(trailer.isSideFree(!right));

        // Flow on from the station's menu: 200 mB every 10 ticks into the tank.
        clickStation(h, Direction.UP);
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageFluidStation(STATION, MessageFluidStation.ACTION_FLOW));
        h.tick(100);
        assertEquals(2000, trailer.getFluidTank().getFluidAmount());
        assertEquals(2000, s.getFluidTank().getFluidAmount());
        assertEquals(NavFluids.DIESEL.source.get(), trailer.getFluidTank().getFluid().getFluid());
        // The client's copy and the trailer's fluid capability see the same tank.
        assertEquals(2000, twin.getFluidTank().getFluidAmount());
        assertEquals(NavFluids.DIESEL.source.get(), twin.getFluidTank().getFluid().getFluid());
        IFluidHandler cap = trailer.getCapability(ForgeCapabilities.FLUID_HANDLER, null).resolve().orElseThrow();
        assertSame(trailer.getFluidTank(), cap);
        assertEquals(LiquidTrailerEntity.CAPACITY, cap.getTankCapacity(0));

        // Reversed, the station pumps it back out of the trailer.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageFluidStation(STATION, MessageFluidStation.ACTION_DIR));
        h.tick(60);
        assertEquals(800, trailer.getFluidTank().getFluidAmount());
        assertEquals(3200, s.getFluidTank().getFluidAmount());
        assertEquals(800, twin.getFluidTank().getFluidAmount());

        // What is left is saved with the trailer.
        LiquidTrailerEntity loaded = NavEntities.LIQUID_TRAILER.get().m_20615_(h.serverLevel);
        loaded.load(trailer.saveWithoutId(new CompoundTag()));
        assertEquals(800, loaded.getFluidTank().getFluidAmount());
        assertTrue(loaded.getFluidTank().getFluid().isFluidEqual(new FluidStack(NavFluids.DIESEL.source.get(), 1)));
    }

    @Test
    void hoseRefusesAnotherFluidOrATakenSideAndDropsWhenTheTrailerLeaves() {
        ExampleHost h = Ride.world();
        FluidStationBlockEntity s = station(h);
        h.serverPlayer.moveTo(3.5, 64, 4.5, 0, 0);

        // A trailer of gasoline refuses the diesel hose: the nozzle goes back on the station.
        LiquidTrailerEntity gasoline = Ride.spawn(h, NavEntities.LIQUID_TRAILER.get(), 0.5, 64, 6.5);
        gasoline.getFluidTank().fill(new FluidStack(NavFluids.GASOLINE.source.get(), 1000), IFluidHandler.FluidAction.EXECUTE);
        hose(h, gasoline);
        assertFalse(s.isAttached());
        assertFalse(s.hasHolder());
        assertTrue(gasoline.isSideFree(true) && gasoline.isSideFree(false));
        gasoline.discard();

        // A side already hooked to another machine refuses it too.
        LiquidTrailerEntity busy = Ride.spawn(h, NavEntities.LIQUID_TRAILER.get(), 0.5, 64, 6.5);
        boolean right = busy.isRightSide(h.serverPlayer);
        busy.setConn(right, new BlockPos(9, 64, 9));
        hose(h, busy);
        assertFalse(s.isAttached());
        assertFalse(s.hasHolder());
        // Standing on its free side, the same trailer takes the hose.
        h.serverPlayer.moveTo(-2.5, 64, 4.5, 0, 0);
        hose(h, busy);
        assertTrue(s.isAttachedTo(busy.m_19879_()));
        assertEquals(Optional.of(STATION), busy.getConn(!right));

        // Pulled past the hose's reach, the trailer is let go and its side freed.
        busy.m_6034_(0.5, 64, 14);
        h.tick();
        assertFalse(s.isAttached());
        assertTrue(busy.isSideFree(!right));
        assertEquals(Optional.of(new BlockPos(9, 64, 9)), busy.getConn(right));
    }
}
