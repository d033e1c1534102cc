package com.weltanix.vehicle.lifts;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.block.entity.TireStackBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.TireItem;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Tire stack — place tires, stack them, take them. */
class TireStackTest {

    @Test
    void placeStackAndTakeTires() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        Play.floor(host, 0, 2, 0, 2);
        BlockPos ground = new BlockPos(0, 63, 2), pile = ground.m_7494_();
        Item road = NavItems.ROAD_TIRE.get();
        Play.hold(p, road, 5);
        Play.click(p, ground, Direction.UP);
        assertTrue(host.serverLevel.m_8055_(pile).m_60713_(NavBlocks.TIRE_STACK.get()));
        for (int i = 0; i < 3; i++) Play.click(p, pile, Direction.UP);   // fills the pile, the 4th starts one above
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(3, ((TireStackBlockEntity) host.serverLevel.m_7702_(pile)).getTires().size());
        TireStackBlockEntity top = (TireStackBlockEntity) host.serverLevel.m_7702_(pile.m_7494_());
        assertEquals(1, top.getTires().size());
        host.tick();
        assertEquals(1, ((TireStackBlockEntity) host.clientLevel.m_7702_(pile.m_7494_())).getTires().size());

        // Empty hand on the lower pile takes from the top of the pillar, which goes when empty.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Play.click(p, pile, Direction.UP);
        assertEquals(1, Play.count(p, road));
        assertTrue(host.serverLevel.m_8055_(pile.m_7494_()).m_60795_());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);   // the taken tire went to the free hand
        Play.click(p, pile, Direction.UP);
        assertEquals(2, ((TireStackBlockEntity) host.serverLevel.m_7702_(pile)).getTires().size());
    }

    @Test
    void truckWheelsTakeTwoSlotsAndBreakingDropsThePillar() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        Play.floor(host, 0, 2, 0, 2);
        BlockPos ground = new BlockPos(0, 63, 2), pile = ground.m_7494_();
        Play.hold(p, NavItems.TRUCK_BACK_WHEEL.get(), 3);
        Play.click(p, ground, Direction.UP);
        Play.click(p, pile, Direction.UP);       // 2 + 2 > 3: a new pile above
        Play.hold(p, NavItems.ROAD_TIRE.get(), 1);
        Play.click(p, pile, Direction.UP);       // fits on the upper pile (2 + 1)
        assertEquals(1, ((TireStackBlockEntity) host.serverLevel.m_7702_(pile)).getTires().size());
        assertEquals(2, ((TireStackBlockEntity) host.serverLevel.m_7702_(pile.m_7494_())).getTires().size());

        // Sneak-click on a wall face stands a tire against it; a floor tire needs a sturdy floor.
        p.setShiftKeyDown(true);
        Play.hold(p, NavItems.ROAD_TIRE.get(), 1);
        Play.click(p, ground, Direction.EAST);
        assertTrue(host.serverLevel.m_8055_(ground.m_121945_(Direction.EAST)).m_60713_(NavBlocks.TIRE_STACK.get()));
        p.setShiftKeyDown(false);

        // Breaking the floor under the pillar drops every tire of every pile (and the wall tire).
        host.serverLevel.m_46953_(ground, false, p);
        long tires = host.serverLevel.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity i && i.getItem().m_41720_() instanceof TireItem).count();
        assertEquals(4, tires);
        assertTrue(host.serverLevel.m_8055_(pile).m_60795_() && host.serverLevel.m_8055_(pile.m_7494_()).m_60795_());
    }
}
