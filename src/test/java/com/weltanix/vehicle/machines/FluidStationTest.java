/*
 * Each test starts a fresh ExampleHost and builds a small scene with the Hands helpers. It acts as
 * the player by clicking faces and sending network messages, runs ticks, and then checks the fluid
 * station's buffer, energy, holder and attachment state. Most checks read the server level, and a
 * few compare the client level or the trailer's twin to show that state reaches the other side.
 * The helpers send, trailer, hookUp and reload share the hook-up order the tests rely on: click
 * the south face to take the nozzle, tick so the holder is recorded, then send an interact message
 * naming the trailer's id.
 */
package com.weltanix.vehicle.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.entity.DrumBlockEntity;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.init.NavDataKeys;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.FluidStationMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageFluidStation;
import com.weltanix.vehicle.network.message.MessageInteractVehicle;

import host.ExampleHost;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

/** The fluid station's nozzle goes onto a liquid trailer and its buttons pump fluid out and in. */
class FluidStationTest {

    /**
     * Sends a menu button press, made of the station position and an action code, to the server
     * over the play channel; the last lines of pumpingInNeedsPowerAndFeedsTheTankAbove show that
     * the server ignores it unless the station's menu is open.
     */
    static void send(int action, BlockPos pos) {
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageFluidStation(pos, action));
    }

    @Test
    void stationPumpsIntoAndOutOfATrailer() {
        ExampleHost h = ExampleHost.start();
        // The generator sits at the origin and the station one block east of it at x 1, so the
        // generator's front touches the station's back; the drum is three blocks south at z 3.
        BlockPos gen = new BlockPos(0, 64, 0), station = gen.m_121945_(Direction.EAST), drum = new BlockPos(0, 64, 3);
        Hands.floor(h, -1, -1, 4, 8);
        // Blocks are placed on the block below their target, and yaw 90 makes both the generator
        // and the station face east (see GeneratorTest).
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 90);
        Hands.place(h, new ItemStack(NavItems.FLUID_INOUT.get()), station.m_7495_(), 90);
        Hands.place(h, new ItemStack(NavItems.STEEL_DRUM.get()), drum.m_7495_(), 90);
        FluidStationBlockEntity s = (FluidStationBlockEntity) h.serverLevel.m_7702_(station);

        // Power: a fuelled generator switched on, facing the station's back.
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 90);
        // An empty-hand click on a fuelled generator switches it on; GeneratorTest shows that a
        // second click switches it off.
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 90);
        // Fluid into the buffer from the top: a fuel can filled at a drum.
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), drum, Direction.UP, 90);
        ItemStack can = new ItemStack(NavItems.FUEL_CAN.get());
        // Clicks made while sneaking draw from the drum into the can; once the player stops
        // sneaking, clicks on the station's top pour into its buffer, and the four clicks carry
        // the drum's single 1000 mB bucket across.
        h.serverPlayer.setShiftKeyDown(true);
        Hands.click(h, can, drum, Direction.UP, 90);
        Hands.click(h, can, drum, Direction.UP, 90);
        h.serverPlayer.setShiftKeyDown(false);
        Hands.click(h, can, station, Direction.UP, 90);
        Hands.click(h, can, station, Direction.UP, 90);
        assertEquals(1000, s.getFluidTank().getFluidAmount());
        // The generator makes 120 FE per tick, so 20 ticks make 2400 FE, and the check only
        // requires that most of it has already been pushed into the station.
        h.tick(20);
        assertTrue(s.getEnergyStored() > 2000);

        // The trailer is spawned at z 5.5, south of the station, and the tick lets the world
        // register it before its id is used in messages.
        LiquidTrailerEntity trailer = NavEntities.LIQUID_TRAILER.get().m_20615_(h.serverLevel);
        trailer.m_6034_(1.5, 64, 5.5);
        h.serverLevel.m_7967_(trailer);
        h.tick();
        // The station faces east: its nozzle hangs on the south face.
        Hands.click(h, ItemStack.f_41583_, station, Direction.SOUTH, 90);
        // The holder is set at once when the south face is clicked, but the player is only
        // returned as holder after a tick.
        assertTrue(s.hasHolder());
        h.tick();
        assertSame(h.serverPlayer, s.getHolder());
        // The interact message names the trailer by entity id; it hangs the held nozzle on the
        // trailer and clears the holder.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageInteractVehicle(trailer.m_19879_()));
        assertTrue(s.isAttachedTo(trailer.m_19879_()));
        assertFalse(s.hasHolder());
        // A trailer has two connection sides, and the player's side of the trailer decides which
        // one takes the station, so the same side is read back through getConn.
        boolean right = trailer.isRightSide(h.serverPlayer);
        assertEquals(Optional.of(station), trailer.getConn(right));

        // Any other face opens the menu; its buttons go through the channel.
        Hands.click(h, ItemStack.f_41583_, station, Direction.UP, 90);
        FluidStationMenu menu = assertInstanceOf(FluidStationMenu.class, h.player.f_36096_);
        // ACTION_FLOW starts pumping in the default direction, DIR_OUT, which moves fluid from the
        // station into the trailer.
        send(MessageFluidStation.ACTION_FLOW, station);
        int energy = s.getEnergyStored();
        h.tick(20);
        // 20 ticks move 400 mB, which is 20 mB per tick: the buffer drops from 1000 to 600 and the
        // trailer rises from 0 to 400.
        assertEquals(600, s.getFluidTank().getFluidAmount());
        assertEquals(400, trailer.getFluidTank().getFluidAmount());
        // The generator keeps feeding 20 × 120 = 2400 FE while the 400 mB moved costs 400 × 2 =
        // 800 FE, so energy ends 1600 above the reading taken before the ticks.
        assertEquals(energy + 20 * 120 - 400 * 2, s.getEnergyStored(), "2 FE per mB moved");
        // The twin trailer that the host pairs with the server one reports the same 400 mB.
        assertEquals(400, ((LiquidTrailerEntity) h.serverLevel.twinOf(trailer)).getFluidTank().getFluidAmount());
        assertTrue(menu.flowOn() && menu.attached());
        assertEquals(FluidStationBlockEntity.DIR_OUT, menu.direction());

        // ACTION_DIR switches to DIR_IN, and 10 ticks at 20 mB per tick bring 200 mB back: the
        // buffer goes from 600 to 800 and the trailer from 400 to 200. The client's block entity
        // shows the new direction as well.
        send(MessageFluidStation.ACTION_DIR, station);
        h.tick(10);
        assertEquals(800, s.getFluidTank().getFluidAmount());
        assertEquals(200, trailer.getFluidTank().getFluidAmount());
        assertEquals(FluidStationBlockEntity.DIR_IN, menu.direction());
        assertEquals(FluidStationBlockEntity.DIR_IN, ((FluidStationBlockEntity) h.clientLevel.m_7702_(station)).getFlowDir());

        // After a detach, the trailer side is free again, the menu reports no attachment, and the
        // buffer stays at 800, so no fluid moves while unattached.
        send(MessageFluidStation.ACTION_DETACH, station);
        h.tick(10);
        assertFalse(s.isAttached());
        assertTrue(trailer.isSideFree(right));
        assertFalse(menu.attached());
        assertEquals(800, s.getFluidTank().getFluidAmount());
    }

    /** A station facing east with a trailer south of it holding 1000 mB of the given fuel. */
    static LiquidTrailerEntity trailer(ExampleHost h, NavFluids.Fuel fuel, double x) {
        LiquidTrailerEntity trailer = NavEntities.LIQUID_TRAILER.get().m_20615_(h.serverLevel);
        trailer.m_6034_(x, 64, 5.5);
        h.serverLevel.m_7967_(trailer);
        // The tank is filled directly with EXECUTE, so the trailer starts with 1000 mB without any
        // pumping.
        trailer.getFluidTank().fill(new FluidStack(fuel.source.get(), 1000), IFluidHandler.FluidAction.EXECUTE);
        return trailer;
    }

    /**
     * The same take-nozzle, tick, interact order as the first test, without its assertions;
     * callers check whether the attachment was accepted.
     */
    static void hookUp(ExampleHost h, BlockPos station, LiquidTrailerEntity trailer) {
        Hands.click(h, ItemStack.f_41583_, station, Direction.SOUTH, 90);
        h.tick();
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageInteractVehicle(trailer.m_19879_()));
    }

    @Test
    void pumpingInNeedsPowerAndFeedsTheTankAbove() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, -2, -1, 3, 8);
        // The station sits at the origin and the drum directly on top of it, which is where
        // pumping in sends its fluid.
        BlockPos station = new BlockPos(0, 64, 0), drum = station.m_7494_();
        Hands.place(h, new ItemStack(NavItems.FLUID_INOUT.get()), station.m_7495_(), 90);
        // Sneaking keeps the click from using the station, so the drum item is placed on top of
        // it.
        h.serverPlayer.setShiftKeyDown(true);
        Hands.place(h, new ItemStack(NavItems.STEEL_DRUM.get()), station, 90);
        h.serverPlayer.setShiftKeyDown(false);
        FluidStationBlockEntity s = (FluidStationBlockEntity) h.serverLevel.m_7702_(station);
        DrumBlockEntity d = (DrumBlockEntity) h.serverLevel.m_7702_(drum);
        LiquidTrailerEntity trailer = trailer(h, NavFluids.GASOLINE, 0.5);
        h.tick();
        hookUp(h, station, trailer);
        // A click on the north face opens the menu, and the station then has its flow turned on
        // and set to DIR_IN with no generator nearby.
        Hands.click(h, ItemStack.f_41583_, station, Direction.NORTH, 90);
        send(MessageFluidStation.ACTION_FLOW, station);
        send(MessageFluidStation.ACTION_DIR, station);
        h.tick(20);
        assertEquals(1000, trailer.getFluidTank().getFluidAmount(), "no energy, no pumping");

        // The generator goes at x -1, west of the station, so with yaw 90 it faces east into the
        // station's back.
        BlockPos gen = new BlockPos(-1, 64, 0);
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 90);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 90);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 90);
        h.tick(40);
        // Each step first pushes the buffer up into the drum, then pulls from the trailer.
        assertEquals(200, s.getFluidTank().getFluidAmount());
        assertEquals(600, d.getFluidTank().getFluidAmount());
        assertEquals(200, trailer.getFluidTank().getFluidAmount());
        // The drum now holds gasoline, the trailer's fluid, which shows the station passes the
        // fluid through.
        assertSame(NavFluids.GASOLINE.source.get(), d.getFluidTank().getFluid().getFluid());

        // Buttons only act through the station's open menu.
        h.serverPlayer.closeContainer();
        // Flow is already on, so if the server handled this press it would turn flow off; flow
        // stays on because the menu has been closed.
        send(MessageFluidStation.ACTION_FLOW, station);
        assertTrue(s.isFlowOn());
    }

    @Test
    void nozzleIsLetGoOutOfReachOnAWrongTrailerOrWhenBroken() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, -2, -1, 5, 8);
        BlockPos station = new BlockPos(0, 64, 0);
        Hands.place(h, new ItemStack(NavItems.FLUID_INOUT.get()), station.m_7495_(), 90);
        FluidStationBlockEntity s = (FluidStationBlockEntity) h.serverLevel.m_7702_(station);
        // Two trailers with different fuels, both at z 5.5: gasoline at x 0.5 and diesel at x 4.5.
        LiquidTrailerEntity gasoline = trailer(h, NavFluids.GASOLINE, 0.5), diesel = trailer(h, NavFluids.DIESEL, 4.5);
        h.tick();

        Hands.click(h, ItemStack.f_41583_, station, Direction.SOUTH, 90);
        h.tick();
        // The player is moved out to z 1.5 plus the configured hose distance, and one tick later
        // the station has let go and the player's FLUID_STATION state is empty.
        h.serverPlayer.m_6034_(0.5, 64, 1.5 + NavConfig.SERVER.maxHoseDistance.get());
        h.tick();
        assertFalse(s.hasHolder());
        assertEquals(Optional.empty(), PlayerStateTracker.getValue(h.serverPlayer, NavDataKeys.FLUID_STATION));
        // The player is brought back within reach for the rest of the test.
        h.serverPlayer.m_6034_(0.5, 64, 2.5);

        // Fill the buffer from the gasoline trailer, then offer the nozzle to the diesel one.
        BlockPos gen = new BlockPos(-1, 64, 0);
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 90);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 90);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 90);
        hookUp(h, station, gasoline);
        Hands.click(h, ItemStack.f_41583_, station, Direction.NORTH, 90);
        send(MessageFluidStation.ACTION_FLOW, station);
        send(MessageFluidStation.ACTION_DIR, station);
        h.tick(10);
        // 10 ticks at 20 mB per tick pull 200 mB of gasoline into the buffer.
        assertEquals(200, s.getFluidTank().getFluidAmount());
        // Clicking the nozzle face while the nozzle is on a trailer takes it off.
        Hands.click(h, ItemStack.f_41583_, station, Direction.SOUTH, 90);
        assertFalse(s.isAttached());
        // The buffer holds gasoline, so the diesel trailer is refused; the station stays
        // unattached and the nozzle is dropped rather than left with the player.
        hookUp(h, station, diesel);
        assertFalse(s.isAttached());
        assertFalse(s.hasHolder());

        // Breaking the station frees the trailer it was on.
        hookUp(h, station, gasoline);
        assertTrue(s.isAttachedTo(gasoline.m_19879_()));
        // Breaking the station block with drops leaves both sides of the trailer it was on free.
        h.serverLevel.m_46953_(station, true, h.serverPlayer);
        assertTrue(gasoline.isSideFree(true) && gasoline.isSideFree(false));
    }

    /** The station as loaded from its saved tag, in place of the one at pos, after a tick. */
    static FluidStationBlockEntity reload(ExampleHost h, BlockPos pos, CompoundTag saved) {
        BlockState state = h.serverLevel.m_8055_(pos);
        // A new block entity is made from the block's own factory and loaded from the saved tag,
        // then put in place of the live one; the tick gives it a chance to reconnect to the
        // trailer id it saved.
        FluidStationBlockEntity loaded = (FluidStationBlockEntity) ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
        loaded.m_142466_(saved);
        h.serverLevel.setBlockEntity(loaded);
        h.tick();
        return loaded;
    }

    @Test
    void aSavedHookupComesBackOnlyToTheTrailerItWasOn() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, -2, -1, 5, 8);
        BlockPos station = new BlockPos(0, 64, 0);
        Hands.place(h, new ItemStack(NavItems.FLUID_INOUT.get()), station.m_7495_(), 90);
        LiquidTrailerEntity first = trailer(h, NavFluids.GASOLINE, 0.5);
        h.tick();
        hookUp(h, station, first);
        // The saved tag is taken while the station is hooked to the first trailer, so it records
        // that trailer's entity id.
        CompoundTag saved = h.serverLevel.m_7702_(station).m_187481_();

        // Loaded again while its trailer stayed in the world: still on it.
        assertTrue(reload(h, station, saved).isAttachedTo(first.m_19879_()));
        // After a restart the saved id may belong to another trailer, one that is on no nozzle.
        first.discard();
        LiquidTrailerEntity other = NavEntities.LIQUID_TRAILER.get().m_20615_(h.serverLevel);
        // The new trailer gets the old trailer's id but is on no nozzle, so the reloaded station
        // must not attach to it; a matching id alone is not enough.
        other.setId(first.m_19879_());
        other.m_6034_(2.5, 64, 5.5);
        h.serverLevel.m_7967_(other);
        assertFalse(reload(h, station, saved).isAttached());
    }
}
