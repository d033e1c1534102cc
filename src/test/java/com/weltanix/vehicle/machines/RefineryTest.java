/*
 * Builds a refinery from five casings with the screw gun, powers it from a diesel generator, and
 * feeds it crude oil in buckets. Each 40-tick cycle turns 100 mB of crude into 30 mB diesel, 40 mB
 * gasoline and 20 mB kerosene, as the four-cycle figures show. One test checks cycle output,
 * client sync, and the menu's rubber and power buttons. Another checks refusals, the need for
 * power, a mismatched button position, and drops on breaking. The last test fills buckets from
 * each floor of the column, one fraction per floor.
 */
package com.weltanix.vehicle.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.RefineryMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageRefinery;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** A screw-gun-built refinery turns crude oil into diesel, gasoline, kerosene and rubber. */
class RefineryTest {

    /** Five casings laid by hand (a column of three, two more on its north side), then the screw gun. */
    static BlockPos build(ExampleHost h) {
        // Covers x -1 to 2 and z -2 to 1 at y 63, under both the refinery and the generator.
        Hands.floor(h, -1, -2, 2, 1);
        BlockPos base = new BlockPos(0, 63, 0);
        // Each casing goes on top of the position listed, in an order where its support already
        // exists. This gives a column at (0, 64..66, 0) and two cells at (0, 64..65, -1).
        for (BlockPos on : new BlockPos[] {base, base.m_7494_(), base.m_6630_(2), base.m_121945_(Direction.NORTH), base.m_121945_(Direction.NORTH).m_7494_()}) {
            Hands.place(h, new ItemStack(NavItems.MULTIBLOCK_CASING.get()), on, 180);
        }
        // The screw gun is used on the column's bottom cell.
        Hands.click(h, new ItemStack(NavItems.SCREW_GUN.get()), base.m_7494_(), Direction.UP, 180);
        // The middle cell at y 65 is returned as master, so master.below is the bottom floor and
        // master.above is the top floor.
        return base.m_6630_(2);
    }

    @Test
    void refineryDistilsCrudeOil() {
        ExampleHost h = ExampleHost.start();
        BlockPos master = build(h);
        assertSame(NavBlocks.REFINERY.get(), h.serverLevel.m_8055_(master).m_60734_());
        assertEquals(Direction.NORTH, h.serverLevel.m_8055_(master).m_61143_(HorizontalDirectionalBlock.f_54117_));
        assertSame(NavBlocks.REFINERY_PART.get(), h.serverLevel.m_8055_(master.m_121945_(Direction.NORTH)).m_60734_());
        RefineryBlockEntity r = (RefineryBlockEntity) h.serverLevel.m_7702_(master);

        // A generator beside the bottom cell, facing it (placed looking east).
        BlockPos gen = new BlockPos(1, 64, 0);
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 270);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 270);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 270);

        // One bucket of oil on master's south face fills the crude tank to 1000 mB and leaves an
        // empty bucket in hand.
        Hands.click(h, new ItemStack(NavFluids.OIL.bucket.get()), master, Direction.SOUTH, 180);
        assertEquals(1000, r.getCrudeTank().getFluidAmount());
        assertSame(Items.f_42446_, Hands.held(h).m_41720_());

        // 162 ticks give four full cycles plus a 2-tick margin: 4 × 100 crude used, with 120
        // diesel, 160 gasoline, 80 kerosene and one rubber made.
        h.tick(4 * 40 + 2);
        assertEquals(1000 - 400, r.getCrudeTank().getFluidAmount());
        assertEquals(120, r.getOutputTank(0).getFluidAmount());
        assertSame(NavFluids.DIESEL.source.get(), r.getOutputTank(0).getFluid().getFluid());
        assertEquals(160, r.getOutputTank(1).getFluidAmount());
        assertSame(NavFluids.GASOLINE.source.get(), r.getOutputTank(1).getFluid().getFluid());
        assertEquals(80, r.getOutputTank(2).getFluidAmount());
        assertSame(NavFluids.KEROSENE.source.get(), r.getOutputTank(2).getFluid().getFluid());
        assertEquals(1, r.getRubberStored());
        // After 10 more ticks (172 in total, short of the 200 a fifth cycle needs), the client
        // copy shows the same 160 mB of gasoline.
        h.tick(10);
        RefineryBlockEntity client = (RefineryBlockEntity) h.clientLevel.m_7702_(master);
        assertEquals(160, client.getOutputTank(1).getFluidAmount());

        // The menu's buttons: take the rubber, switch the power off.
        Hands.click(h, ItemStack.f_41583_, master, Direction.SOUTH, 180);
        RefineryMenu menu = assertInstanceOf(RefineryMenu.class, h.player.f_36096_);
        // One tick lets the menu's rubber count reach the client.
        h.tick();
        assertEquals(1, menu.rubber());
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageRefinery(master, MessageRefinery.ACTION_TAKE_RUBBER));
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageRefinery(master, MessageRefinery.ACTION_POWER));
        assertEquals(0, r.getRubberStored());
        assertEquals(1, Hands.count(h, NavItems.RUBBER.get()));
        // 80 ticks with the power off is two cycle lengths, yet the crude stays at 600 mB.
        h.tick(80);
        assertFalse(menu.enabled());
        assertEquals(600, r.getCrudeTank().getFluidAmount(), "off: no cycle runs");
    }

    @Test
    void refineryTakesOnlyCrudeRunsOnlyOnPowerAndDropsItsRubber() {
        ExampleHost h = ExampleHost.start();
        BlockPos master = build(h);
        RefineryBlockEntity r = (RefineryBlockEntity) h.serverLevel.m_7702_(master);
        ItemStack diesel = new ItemStack(NavFluids.DIESEL.bucket.get());
        // A diesel bucket is refused: the crude tank stays empty, the very same stack stays in
        // hand, and the menu opens instead.
        Hands.click(h, diesel, master, Direction.SOUTH, 180);
        assertEquals(0, r.getCrudeTank().getFluidAmount());
        assertSame(diesel, Hands.held(h));
        assertInstanceOf(RefineryMenu.class, h.serverPlayer.f_36096_, "a refused container opens the menu");
        // The menu is closed so that the later clicks act on the block again.
        h.serverPlayer.closeContainer();

        Hands.click(h, new ItemStack(NavFluids.OIL.bucket.get()), master, Direction.SOUTH, 180);
        // With oil but no power, 60 ticks pass without any cycle progress.
        h.tick(60);
        assertEquals(1000, r.getCrudeTank().getFluidAmount(), "no power, no cycle");
        assertEquals(0, r.getCycleProgress());

        BlockPos gen = new BlockPos(1, 64, 0);
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 270);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 270);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 270);
        h.tick(4 * 40 + 2);
        assertEquals(1, r.getRubberStored());

        // A button for another position does nothing.
        Hands.click(h, ItemStack.f_41583_, master, Direction.SOUTH, 180);
        // A take-rubber message naming the top cell rather than master leaves the rubber stored,
        // even with master's menu open.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageRefinery(master.m_7494_(), MessageRefinery.ACTION_TAKE_RUBBER));
        assertEquals(1, r.getRubberStored());

        // Breaking a cell drops the stored rubber and turns the rest back into casings.
        h.serverLevel.m_46953_(master.m_7495_(), true, h.serverPlayer);
        assertEquals(1, h.serverLevel.m_45976_(ItemEntity.class, new AABB(master).m_82400_(1)).stream()
                .filter(e -> e.getItem().m_41720_() == NavItems.RUBBER.get()).mapToInt(e -> e.getItem().m_41613_()).sum());
        assertSame(NavBlocks.MULTIBLOCK_CASING.get(), h.serverLevel.m_8055_(master).m_60734_());
    }

    @Test
    void eachFloorFillsABucketWithItsOwnFraction() {
        ExampleHost h = ExampleHost.start();
        BlockPos master = build(h);
        BlockPos gen = new BlockPos(1, 64, 0);
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 270);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 270);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 270);
        // Four buckets give 4000 mB of crude; 34 × 40 + 2 ticks run 34 cycles, which use 3400 mB.
        for (int i = 0; i < 4; i++) Hands.click(h, new ItemStack(NavFluids.OIL.bucket.get()), master, Direction.SOUTH, 180);
        h.tick(34 * 40 + 2);
        // 34 cycles: 1020 mB diesel, 1360 gasoline, 680 kerosene.
        Hands.click(h, new ItemStack(Items.f_42446_), master.m_7495_(), Direction.SOUTH, 180);
        assertSame(NavFluids.DIESEL.bucket.get(), Hands.held(h).m_41720_());
        Hands.click(h, new ItemStack(Items.f_42446_), master, Direction.SOUTH, 180);
        assertSame(NavFluids.GASOLINE.bucket.get(), Hands.held(h).m_41720_());
        // The top floor holds only 680 mB of kerosene, less than a bucket, so the bucket stays
        // empty and the tank keeps all 680.
        Hands.click(h, new ItemStack(Items.f_42446_), master.m_7494_(), Direction.SOUTH, 180);
        assertSame(Items.f_42446_, Hands.held(h).m_41720_(), "not a bucketful of kerosene yet");
        RefineryBlockEntity r = (RefineryBlockEntity) h.serverLevel.m_7702_(master);
        assertEquals(20, r.getOutputTank(0).getFluidAmount());
        assertEquals(360, r.getOutputTank(1).getFluidAmount());
        assertEquals(680, r.getOutputTank(2).getFluidAmount());
    }
}
