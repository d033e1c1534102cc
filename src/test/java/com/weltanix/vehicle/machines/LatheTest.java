/*
 * Builds a lathe multiblock by hand and with the screw gun, powers it from a diesel generator, and
 * then drives its menu and network messages to check a full job. build lays the floor, places
 * every cell, and triggers assembly, and both tests start from it. The first test follows one job
 * from loading the iron block to taking out the part, and checks the FE spent. The second checks
 * that the lathe waits for a valid input and for power, and that it refuses tool changes while
 * busy. Server objects are read directly, and the client copies are read to check that state is
 * synced.
 */
package com.weltanix.vehicle.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.block.lift.LatheBlock;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.LatheMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageActivateLathe;
import com.weltanix.vehicle.network.message.MessageSelectLatheProduct;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** A screw-gun-built lathe turns an iron block and FE into the chosen part plus scrap. */
class LatheTest {

    /** The lathe's cells laid by hand facing north (bottom row, then top row), then the screw gun on one. */
    static BlockPos build(ExampleHost h) {
        // Covers x -2 to 2 and z -1 to 2 at y 63, which is the support that the bottom-row cells
        // are placed on.
        Hands.floor(h, -2, -1, 2, 2);
        BlockPos master = new BlockPos(0, 64, 0);
        // The master cell is a casing placed on the floor block under master, facing north like
        // every placement in build.
        Hands.place(h, new ItemStack(NavItems.MULTIBLOCK_CASING.get()), master.m_7495_(), 180);
        // Two passes, bottom row then top row, so each top-row cell is placed only after the cell
        // under it exists; parts whose offset height doesn't match the pass are skipped.
        for (int y = 0; y < 2; y++) {
            for (LatheBlock.Part part : LatheBlock.PARTS) {
                if (part.pos().m_123342_() != y) continue;
                Item item = switch (part.build()) {
                    case CASING -> NavItems.MULTIBLOCK_CASING.get();
                    case SLAB -> NavItems.SLAB_MULTIBLOCK.get();
                    case GLASS -> Blocks.f_50058_.asItem();
                };
                BlockPos p = part.pos();
                // The click lands on the block one below the cell's spot. For example, offset (1,
                // 1, 0) on the y = 1 pass clicks master + (1, 0, 0), which is a bottom-row cell
                // from the first pass.
                Hands.place(h, new ItemStack(item), master.m_7918_(p.m_123341_(), y - 1, p.m_123343_()), 180);
            }
        }
        // Assembly happens only after all cells exist; the test then expects a LATHE block at
        // master and a LATHE_PART above it.
        Hands.click(h, new ItemStack(NavItems.SCREW_GUN.get()), master, Direction.UP, 180);
        return master;
    }

    @Test
    void latheTurnsIronIntoTheChosenPart() {
        ExampleHost h = ExampleHost.start();
        BlockPos master = build(h);
        assertSame(NavBlocks.LATHE.get(), h.serverLevel.m_8055_(master).m_60734_());
        assertSame(NavBlocks.LATHE_PART.get(), h.serverLevel.m_8055_(master.m_7494_()).m_60734_());
        LatheBlockEntity lathe = (LatheBlockEntity) h.serverLevel.m_7702_(master);

        // A running generator east of the lathe's east cell, facing it.
        BlockPos gen = new BlockPos(2, 64, 0);
        // The generator stands at (2, 64, 0) and is placed facing east (yaw 270); the diesel and
        // the empty-hand clicks around the 30-tick wait must leave the lathe holding at least 3000
        // FE.
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 270);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 270);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 270);
        h.tick(30);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 270);
        h.tick();
        assertTrue(lathe.getEnergyStored() >= 3000);

        // Open the workbench by clicking a part, pick a product, shift-click an iron block in.
        Hands.click(h, ItemStack.f_41583_, master.m_7494_(), Direction.NORTH, 180);
        // The server menu is read from the server player, and the client menu must also be a
        // LatheMenu, which shows that the open reached the client.
        LatheMenu server = (LatheMenu) h.serverPlayer.f_36096_;
        LatheMenu client = assertInstanceOf(LatheMenu.class, h.player.f_36096_);
        h.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41913_));
        // Quick-moving menu slot 30 must carry the held iron block into the lathe's input, as the
        // next assertion checks.
        server.m_150399_(30, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        assertSame(Items.f_41913_, lathe.getItem(LatheBlockEntity.SLOT_INPUT).m_41720_());
        // The product is chosen before activation, because the second test shows that a selection
        // sent while the lathe runs is ignored.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageSelectLatheProduct(master, LatheProduct.MOTOR_BLOCK_4.ordinal()));
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageActivateLathe(master));
        // Energy is sampled after activation and before any tick, so the final check counts only
        // the job's ticks.
        int energy = lathe.getEnergyStored();
        // Halfway through, the input is already consumed and the client's block entity also
        // reports running.
        h.tick(100);
        assertTrue(lathe.isRunning());
        assertTrue(lathe.getItem(LatheBlockEntity.SLOT_INPUT).m_41619_());
        assertTrue(((LatheBlockEntity) h.clientLevel.m_7702_(master)).isRunning());
        assertEquals(LatheProduct.MOTOR_BLOCK_4.ordinal(), client.selected());
        // After 200 ticks in total the job is done, yielding one MOTOR_BLOCK_4 and 4 iron as
        // scrap.
        h.tick(100);
        assertFalse(lathe.isRunning());
        assertSame(NavItems.MOTOR_BLOCK_4.get(), lathe.getItem(LatheBlockEntity.SLOT_OUTPUT).m_41720_());
        assertEquals(4, lathe.getItem(LatheBlockEntity.SLOT_SCRAP).m_41613_());
        assertSame(NavItems.IRON.get(), lathe.getItem(LatheBlockEntity.SLOT_SCRAP).m_41720_());
        assertTrue(((LatheBlockEntity) h.clientLevel.m_7702_(master)).hasOutput());

        // Shift-click the part and the scrap out.
        server.m_150399_(LatheMenu.SLOT_OUTPUT, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        server.m_150399_(LatheMenu.SLOT_SCRAP, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        assertEquals(1, Hands.count(h, NavItems.MOTOR_BLOCK_4.get()));
        assertEquals(4, Hands.count(h, NavItems.IRON.get()));
        // Exactly FE_PER_TICK is spent on each of the 200 job ticks, so the store ends 200 ×
        // FE_PER_TICK below the sample.
        assertEquals(energy - 200 * LatheBlockEntity.FE_PER_TICK, lathe.getEnergyStored());
    }

    @Test
    void latheWaitsForIronAndPowerAndKeepsItsToolWhileBusy() {
        ExampleHost h = ExampleHost.start();
        BlockPos master = build(h);
        LatheBlockEntity lathe = (LatheBlockEntity) h.serverLevel.m_7702_(master);
        // Clicking the master's north face opens the menu, just as clicking a part does in the
        // first test.
        Hands.click(h, ItemStack.f_41583_, master, Direction.NORTH, 180);
        LatheMenu server = (LatheMenu) h.serverPlayer.f_36096_;
        // Five iron ingots are offered first; the quick-move must leave the stack at 5, because
        // only iron blocks are accepted.
        ItemStack ingots = new ItemStack(Items.f_42416_, 5);
        h.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, ingots);
        server.m_150399_(30, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        assertEquals(5, ingots.m_41613_(), "only iron blocks go in");
        h.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41913_));
        server.m_150399_(30, 0, ClickType.QUICK_MOVE, h.serverPlayer);

        // Switched on without power it waits, then starts by itself once FE arrives.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageActivateLathe(master));
        h.tick(5);
        assertTrue(lathe.isActive());
        assertFalse(lathe.isRunning());
        assertFalse(lathe.getItem(LatheBlockEntity.SLOT_INPUT).m_41619_());
        BlockPos gen = new BlockPos(2, 64, 0);
        // Once the generator is running and 5 ticks pass, the lathe starts with no new activate
        // message.
        Hands.place(h, new ItemStack(NavItems.GENERATOR.get()), gen.m_7495_(), 270);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), gen, Direction.UP, 270);
        Hands.click(h, ItemStack.f_41583_, gen, Direction.UP, 270);
        h.tick(5);
        assertTrue(lathe.isRunning());

        // The tool cannot change while it runs, nor while the part waits to be taken.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageSelectLatheProduct(master, 3));
        assertEquals(0, lathe.selectedProduct());
        h.tick(LatheBlockEntity.TOTAL_TICKS);
        assertSame(LatheProduct.PISTON.outputItem(), lathe.getItem(LatheBlockEntity.SLOT_OUTPUT).m_41720_());
        assertEquals(LatheProduct.PISTON.scrapCount(), lathe.getItem(LatheBlockEntity.SLOT_SCRAP).m_41613_());
        // Once finished, the waiting output still blocks the change.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageSelectLatheProduct(master, 3));
        assertEquals(0, lathe.selectedProduct());
        // Only the output is taken and the scrap stays, yet the next selection goes through.
        server.m_150399_(LatheMenu.SLOT_OUTPUT, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        // Stepping to -1 wraps to the last product; for example, with N products the selection
        // becomes N - 1.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageSelectLatheProduct(master, -1));
        assertEquals(LatheProduct.values().length - 1, lathe.selectedProduct(), "wraps around");
    }
}
