/*
 * Tests for the generator block. A fluid bucket click fills its fuel tank only with fuel, and an
 * empty-hand click switches it on or off. While on and fuelled it burns 2 mB and makes 120 FE per
 * tick, pushing energy out only through the face it points at. The tests check fuel, stored
 * energy, the LIT property and sync to the client level against these per-tick rates.
 */
package com.weltanix.vehicle.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.block.FacingModelBlock;
import com.weltanix.vehicle.block.GeneratorBlock;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.block.entity.GeneratorBlockEntity;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The generator takes fuel, is switched on and off, makes FE and pushes it to the block it faces. */
class GeneratorTest {

    @Test
    void fuelledGeneratorPowersTheMachineItFaces() {
        ExampleHost h = ExampleHost.start();
        // The generator sits at the origin with the station one block east of it.
        BlockPos gen = new BlockPos(0, 64, 0), station = gen.m_121945_(Direction.EAST);
        Hands.floor(h, 0, 0, 1, 0);
        // Looking west, both blocks face east: the generator's port touches the station's back.
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 90);
        Hands.place(h, new ItemStack(NavItems.FLUID_INOUT.get()), station.m_7495_(), 90);
        assertEquals(Direction.EAST, h.serverLevel.m_8055_(gen).m_61143_(FacingModelBlock.DIRECTION));
        GeneratorBlockEntity g = (GeneratorBlockEntity) h.serverLevel.m_7702_(gen);
        FluidStationBlockEntity s = (FluidStationBlockEntity) h.serverLevel.m_7702_(station);

        // The diesel bucket fills the fuel tank with 1000 mB and leaves an empty bucket in hand.
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.NORTH, 90);
        assertEquals(1000, g.getFuelTank().getFluidAmount());
        assertEquals(Items.f_42446_, Hands.held(h).m_41720_());

        // Five ticks with fuel but switched off give the station no energy.
        h.tick(5);
        assertEquals(0, s.getEnergyStored(), "off: nothing made");
        Hands.click(h, ItemStack.f_41583_, gen, Direction.NORTH, 90);
        h.tick(20);
        assertTrue(g.isEnabled());
        // 20 ticks burn 40 mB, 2 mB per tick, and make 20 × 120 = 2400 FE, split between the two
        // buffers; the station holding at least 19 × 120 = 2280 leaves at most one tick's output
        // in the generator.
        assertEquals(1000 - 40, g.getFuelTank().getFluidAmount());
        assertEquals(20 * 120, s.getEnergyStored() + g.getEnergyStored());
        assertTrue(s.getEnergyStored() >= 19 * 120, "pushed out as it is made");
        // The client sees the generator as lit and enabled, and its fuel below 1000.
        assertTrue(h.clientLevel.m_8055_(gen).m_61143_(GeneratorBlock.LIT));
        GeneratorBlockEntity client = (GeneratorBlockEntity) h.clientLevel.m_7702_(gen);
        assertTrue(client.isEnabled());
        assertTrue(client.getFuelTank().getFluidAmount() < 1000);

        // The second empty-hand click switches it off: over the next 20 ticks no fuel burns, total
        // energy stays at 2400, and the station's share does not shrink.
        Hands.click(h, ItemStack.f_41583_, gen, Direction.NORTH, 90);
        int made = s.getEnergyStored();
        h.tick(20);
        assertFalse(g.isEnabled());
        assertEquals(1000 - 40, g.getFuelTank().getFluidAmount());
        assertEquals(20 * 120, s.getEnergyStored() + g.getEnergyStored());
        assertTrue(s.getEnergyStored() >= made);
        assertFalse(h.clientLevel.m_8055_(gen).m_61143_(GeneratorBlock.LIT));
    }

    @Test
    void generatorTakesOnlyFuelAndPushesOnlyAhead() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, -1, 0, 1, 0);
        BlockPos gen = new BlockPos(0, 64, 0), behind = new BlockPos(-1, 64, 0);
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 90);
        // A station behind the generator, its back turned to it.
        Hands.place(h, new ItemStack(NavItems.FLUID_INOUT.get()), behind.m_7495_(), 270);
        GeneratorBlockEntity g = (GeneratorBlockEntity) h.serverLevel.m_7702_(gen);

        // An oil bucket is refused: the tank stays empty, the same stack stays in hand, and the
        // click does not switch the generator on.
        ItemStack crude = new ItemStack(NavFluids.OIL.bucket.get());
        Hands.click(h, crude, gen, Direction.UP, 90);
        assertEquals(0, g.getFuelTank().getFluidAmount());
        assertSame(crude, Hands.held(h));
        assertFalse(g.isEnabled(), "a fluid item never switches it");
        // Diesel goes in and the empty bucket takes it straight back out, leaving the tank at 0
        // with a diesel bucket in hand; the next click pours that bucket back in, for 1000 mB.
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 90);
        Hands.click(h, new ItemStack(Items.f_42446_), gen, Direction.UP, 90);
        assertEquals(0, g.getFuelTank().getFluidAmount());
        assertSame(NavFluids.DIESEL.bucket.get(), Hands.held(h).m_41720_());
        Hands.click(h, Hands.held(h), gen, Direction.UP, 90);

        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 90);
        h.tick(20);
        // After 20 ticks the station behind has nothing and the generator holds all 2400 FE,
        // because energy leaves only through its front.
        assertEquals(0, ((FluidStationBlockEntity) h.serverLevel.m_7702_(behind)).getEnergyStored());
        assertEquals(20 * 120, g.getEnergyStored());

        // 1000 mB burns for 500 ticks; the buffer stops at its capacity, then the light goes out.
        h.tick(500);
        // 1000 mB at 2 mB per tick lasts 500 ticks, and 20 have already burned, so after 500 more
        // the tank is empty, energy sits at FE_CAPACITY, and the generator stays enabled while LIT
        // goes false.
        assertEquals(0, g.getFuelTank().getFluidAmount());
        assertEquals(GeneratorBlockEntity.FE_CAPACITY, g.getEnergyStored());
        assertTrue(g.isEnabled());
        assertFalse(h.serverLevel.m_8055_(gen).m_61143_(GeneratorBlock.LIT));
    }
}
