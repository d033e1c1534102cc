/*
 * Runs the engine hoist through its server side. Blocks are placed and clicked through the Play
 * helpers, and hoist actions are sent as network messages through Play.send: select, build, take
 * and cancel. Parts move in through Play.shiftIn, and results are checked three ways: the block
 * entity's progress stage and component slots, the player's item counts, and pistons left lying as
 * item entities. Selecting an engine moves the stage from EMPTY to ASSEMBLING, and a complete
 * build reaches BUILT. Taking the engine goes back to ASSEMBLING, and cancelling goes to EMPTY and
 * hands parts back.
 */
package com.weltanix.vehicle.lifts;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.assembly.EngineStage;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;
import com.weltanix.vehicle.network.message.MessageBuildEngine;
import com.weltanix.vehicle.network.message.MessageCancelEngine;
import com.weltanix.vehicle.network.message.MessageSelectHoistEngine;
import com.weltanix.vehicle.network.message.MessageTakeEngine;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Engine hoist — choose an engine, put in its components, build, take, cancel. */
class EngineHoistTest {

    /** A hoist placed on a floor at {@code pos}, its menu open for the server player. */
    private static EngineHoistBlockEntity openHoist(ExampleHost host, BlockPos pos) {
        // The hoist is placed against the block below pos, so it stands at pos; clicking its top
        // opens the menu.
        Play.floor(host, -2, -2, 2, 2);
        Play.placeOn(host.serverPlayer, NavItems.ENGINE_HOIST.get(), pos.m_7495_());
        Play.click(host.serverPlayer, pos, Direction.UP);
        return (EngineHoistBlockEntity) host.serverLevel.m_7702_(pos);
    }

    /** Pistons lying in the level as item entities. */
    private static int droppedPistons(ExampleHost host) {
        // Sums stack sizes over every matching item entity, so one entity holding 5 pistons counts
        // as 5.
        return host.serverLevel.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity i && i.getItem().m_41720_() == NavItems.PISTON.get())
                .mapToInt(e -> ((ItemEntity) e).getItem().m_41613_()).sum();
    }

    @Test
    void buildTakeAndCancelAnEngine() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        Play.floor(host, -2, -2, 2, 2);
        BlockPos pos = new BlockPos(0, 64, 2);
        Play.placeOn(p, NavItems.ENGINE_HOIST.get(), pos.m_7495_());
        assertTrue(host.serverLevel.m_8055_(pos).m_60713_(NavBlocks.ENGINE_HOIST.get()));
        EngineHoistBlockEntity hoist = (EngineHoistBlockEntity) host.serverLevel.m_7702_(pos);

        Play.click(p, pos, Direction.UP);
        assertInstanceOf(EngineHoistMenu.class, p.f_36096_);
        assertInstanceOf(EngineHoistMenu.class, host.player.f_36096_);

        // The parts offered are 1 motor block, 8 pistons and 6 iron. Building leaves 2 iron in
        // slot 2, so the V8 uses 4 of the 6.
        Play.send(new MessageSelectHoistEngine(pos, MotorType.V8_GASOLINE));
        assertEquals(EngineStage.ASSEMBLING, hoist.progress().stage());
        Play.shiftIn(p, NavItems.MOTOR_BLOCK_8.get(), 1);
        Play.shiftIn(p, NavItems.PISTON.get(), 8);
        Play.shiftIn(p, NavItems.IRON.get(), 6);
        Play.send(new MessageBuildEngine(pos));
        assertEquals(EngineStage.BUILT, hoist.progress().stage());
        assertEquals(2, hoist.progress().getComponent(2).m_41613_(), "surplus iron stays");
        // One tick lets the build reach the client block entity, which must show BUILT and the V8
        // engine item.
        host.tick();
        EngineHoistBlockEntity client = (EngineHoistBlockEntity) host.clientLevel.m_7702_(pos);
        assertEquals(EngineStage.BUILT, client.progress().stage());
        assertEquals(NavItems.V8_GASOLINE_ENGINE.get(), client.progress().builtEngine().m_41720_());

        // Taking the engine goes back to ASSEMBLING rather than EMPTY, so the 2 spare iron stay
        // until cancel returns them.
        Play.send(new MessageTakeEngine(pos));
        assertEquals(1, Play.count(p, NavItems.V8_GASOLINE_ENGINE.get()));
        assertEquals(EngineStage.ASSEMBLING, hoist.progress().stage());

        Play.send(new MessageCancelEngine(pos));
        assertEquals(EngineStage.EMPTY, hoist.progress().stage());
        assertEquals(2, Play.count(p, NavItems.IRON.get()));
    }

    @Test
    void slotsFollowTheRecipeAndPartsComeBack() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        BlockPos pos = new BlockPos(0, 64, 2);
        EngineHoistBlockEntity hoist = openHoist(host, pos);

        // Nothing selected: the slots take nothing.
        Play.shiftIn(p, NavItems.PISTON.get(), 8);
        assertEquals(8, Play.count(p, NavItems.PISTON.get()));

        Play.send(new MessageSelectHoistEngine(pos, MotorType.V8_GASOLINE));
        // Of 3 motor blocks offered, the count-1 slot accepts one.
        Play.shiftIn(p, NavItems.MOTOR_BLOCK_8.get(), 3);   // a count-1 component: one per slot
        assertEquals(1, hoist.progress().getComponent(0).m_41613_());
        // The second batch of 8 brings the total to 16. Checking slot plus player keeps the test
        // independent of how many the slot takes.
        Play.shiftIn(p, NavItems.PISTON.get(), 8);           // already in the inventory: 16 now
        assertEquals(16, hoist.progress().getComponent(1).m_41613_() + Play.count(p, NavItems.PISTON.get()));
        assertTrue(hoist.progress().getComponent(2).m_41619_(), "pistons only fit their own slot");

        // Incomplete: building does nothing and consumes nothing.
        int pistons = hoist.progress().getComponent(1).m_41613_();
        // The iron is still missing, so the build must leave the stage at ASSEMBLING and the
        // piston count unchanged.
        Play.send(new MessageBuildEngine(pos));
        assertEquals(EngineStage.ASSEMBLING, hoist.progress().stage());
        assertEquals(pistons, hoist.progress().getComponent(1).m_41613_());
        // A message for another position is dropped.
        Play.send(new MessageCancelEngine(pos.m_7494_()));
        assertEquals(EngineStage.ASSEMBLING, hoist.progress().stage());

        // Switching engines hands the placed parts back.
        Play.send(new MessageSelectHoistEngine(pos, MotorType.INLINE_6));
        assertEquals(3, Play.count(p, NavItems.MOTOR_BLOCK_8.get()));
        assertEquals(16, Play.count(p, NavItems.PISTON.get()));
        assertEquals(3, hoist.progress().components().size());

        // Breaking the hoist drops what it holds.
        Play.shiftIn(p, NavItems.PISTON.get(), 8);
        host.serverLevel.m_46953_(pos, true, p);
        int dropped = droppedPistons(host);
        assertEquals(24, dropped + Play.count(p, NavItems.PISTON.get()));
        assertTrue(dropped > 0);
    }

    @Test
    void cancellingWithLittleRoomDropsOnlyWhatDoesNotFit() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        BlockPos pos = new BlockPos(0, 64, 2);
        EngineHoistBlockEntity hoist = openHoist(host, pos);
        Play.send(new MessageSelectHoistEngine(pos, MotorType.V8_GASOLINE));
        Play.shiftIn(p, NavItems.PISTON.get(), 8);
        int pistons = hoist.progress().getComponent(1).m_41613_();

        // A full inventory with room for three more pistons: the rest is dropped, once.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42416_, 64));
        p.m_150109_().m_6836_(0, new ItemStack(NavItems.PISTON.get(), 61));
        Play.send(new MessageCancelEngine(pos));
        int dropped = droppedPistons(host);
        assertEquals(64, Play.count(p, NavItems.PISTON.get()));
        assertEquals(pistons - 3, dropped);
    }
}
