/*
 * Exercises the steel drum: filling it with buckets, its item keeping the fluid after it is
 * broken, and that fluid being restored when the item is placed. Drops are found as item entities
 * in a box around the broken block. The tooltip's last line carries the fluid name as argument 0
 * and the amount as argument 1. Another test breaks four kinds of block in order and checks what
 * each drops. The last test lowers the configured capacity only while placing a drum, then checks
 * one-fluid and capacity rules, pass-through clicks, and the empty drum's item.
 */
package com.weltanix.vehicle.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.entity.DrumBlockEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The steel drum holds fluid, keeps it in its item when broken, and lists it in the tooltip; block drops. */
class SteelDrumTest {

    @Test
    void brokenDrumKeepsItsFluid() {
        ExampleHost h = ExampleHost.start();
        // Only two iron supports are needed, so they are set directly rather than laying a floor.
        BlockPos drum = new BlockPos(0, 64, 0), other = new BlockPos(3, 64, 0);
        h.serverLevel.m_46597_(drum.m_7495_(), Blocks.f_50075_.m_49966_());
        h.serverLevel.m_46597_(other.m_7495_(), Blocks.f_50075_.m_49966_());
        Hands.place(h, new ItemStack(NavItems.STEEL_DRUM.get()), drum.m_7495_(), 0);
        // Three diesel buckets make 3000 mB, which must show on both the server and the client.
        for (int i = 0; i < 3; i++) Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), drum, Direction.UP, 0);
        DrumBlockEntity d = (DrumBlockEntity) h.serverLevel.m_7702_(drum);
        assertEquals(3000, d.getFluidTank().getFluidAmount());
        assertEquals(3000, ((DrumBlockEntity) h.clientLevel.m_7702_(drum)).getFluidTank().getFluidAmount());

        // Breaking with drops must leave exactly one item entity within a block of the drum, and
        // it must be the drum itself.
        h.serverLevel.m_46953_(drum, true, h.serverPlayer);
        List<ItemEntity> drops = h.serverLevel.m_45976_(ItemEntity.class, new AABB(drum).m_82400_(1));
        assertEquals(1, drops.size());
        ItemStack item = drops.get(0).getItem();
        assertSame(NavItems.STEEL_DRUM.get(), item.m_41720_());

        // The last tooltip line is the contents line, with argument 1 the amount and argument 0
        // the fluid's name component.
        List<Component> tooltip = item.m_41651_(h.serverPlayer, TooltipFlag.NORMAL);
        MutableComponent line = (MutableComponent) tooltip.get(tooltip.size() - 1);
        assertEquals("tooltip.navsmotorsinc.drum_contents", line.getText());
        assertEquals(3000, line.getArgs()[1]);
        assertTrue(((Component) line.getArgs()[0]).getString().endsWith("navsmotorsinc.diesel"));

        // Placing the dropped item puts the 3000 mB back into the new drum on both sides.
        Hands.place(h, item, other.m_7495_(), 0);
        assertEquals(3000, ((DrumBlockEntity) h.serverLevel.m_7702_(other)).getFluidTank().getFluidAmount());
        assertEquals(3000, ((DrumBlockEntity) h.clientLevel.m_7702_(other)).getFluidTank().getFluidAmount());
    }

    @Test
    void brokenBlocksDropWhatTheirLootTablesSay() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, 0, 0, 3, 0);
        Hands.place(h, new ItemStack(NavItems.MULTIBLOCK_CASING.get()), new BlockPos(0, 63, 0), 0);
        Hands.place(h, new ItemStack(NavItems.PAD.get()), new BlockPos(1, 63, 0), 0);
        Hands.place(h, new ItemStack(NavItems.STEEL_DRUM.get()), new BlockPos(2, 63, 0), 0);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), new BlockPos(2, 64, 0), Direction.UP, 0);
        Hands.place(h, new ItemStack(NavItems.ROAD_TIRE.get()), new BlockPos(3, 63, 0), 0);

        // Broken by the player: the casing, the pad and the drum (with its diesel) drop themselves; the tire
        // stack, built with no loot table, gives only the tire it held.
        List<Item> dropped = new ArrayList<>();
        // Blocks are broken in x order, and drops are gathered only from each block's own box, so
        // the list order follows x.
        for (int x = 0; x < 4; x++) {
            BlockPos pos = new BlockPos(x, 64, 0);
            h.serverPlayer.breakBlock(pos);
            for (ItemEntity e : h.serverLevel.m_45976_(ItemEntity.class, new AABB(pos))) dropped.add(e.getItem().m_41720_());
        }
        assertEquals(List.of(NavItems.MULTIBLOCK_CASING.get(), NavItems.PAD.get(), NavItems.STEEL_DRUM.get(),
                NavItems.ROAD_TIRE.get()), dropped);
        // The drum filled with one bucket carries 1000 mB in its dropped item.
        ItemStack drum = h.serverLevel.m_45976_(ItemEntity.class, new AABB(new BlockPos(2, 64, 0))).get(0).getItem();
        List<Component> tooltip = drum.m_41651_(h.serverPlayer, TooltipFlag.NORMAL);
        assertEquals(1000, ((MutableComponent) tooltip.get(tooltip.size() - 1)).getArgs()[1]);
    }

    @Test
    void drumKeepsOneFluidUpToItsConfiguredSize() {
        ExampleHost h = ExampleHost.start();
        Hands.floor(h, 0, 0, 3, 0);
        BlockPos drum = new BlockPos(0, 64, 0);
        // The capacity is set to 2000 only around placement and restored in finally, so later
        // tests see the original value while this drum keeps 2000.
        int size = NavConfig.SERVER.steelDrumCapacity.get();
        NavConfig.SERVER.steelDrumCapacity.set(2000);
        try {
            Hands.place(h, new ItemStack(NavItems.STEEL_DRUM.get()), drum.m_7495_(), 0);
        } finally {
            NavConfig.SERVER.steelDrumCapacity.set(size);
        }
        DrumBlockEntity d = (DrumBlockEntity) h.serverLevel.m_7702_(drum);
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), drum, Direction.UP, 0);
        ItemStack gasoline = new ItemStack(NavFluids.GASOLINE.bucket.get());
        // Gasoline is refused while diesel is inside, and the same stack stays in hand.
        Hands.click(h, gasoline, drum, Direction.UP, 0);
        assertSame(gasoline, Hands.held(h));
        Hands.click(h, new ItemStack(NavFluids.DIESEL.bucket.get()), drum, Direction.UP, 0);
        ItemStack third = new ItemStack(NavFluids.DIESEL.bucket.get());
        // A third diesel bucket would exceed 2000 mB, so it is refused too.
        Hands.click(h, third, drum, Direction.UP, 0);
        assertSame(third, Hands.held(h));
        assertEquals(2000, d.getFluidTank().getFluidAmount());

        // Other items pass on to the item: a casing goes beside the drum.
        Hands.click(h, new ItemStack(NavItems.MULTIBLOCK_CASING.get()), drum, Direction.EAST, 0);
        assertSame(NavBlocks.MULTIBLOCK_CASING.get(), h.serverLevel.m_8055_(drum.m_121945_(Direction.EAST)).m_60734_());

        // Emptied, it breaks into a plain drum with no contents line.
        Hands.click(h, new ItemStack(Items.f_42446_), drum, Direction.UP, 0);
        Hands.click(h, new ItemStack(Items.f_42446_), drum, Direction.UP, 0);
        h.serverLevel.m_46953_(drum, true, h.serverPlayer);
        ItemStack item = h.serverLevel.m_45976_(ItemEntity.class, new AABB(drum).m_82400_(1)).get(0).getItem();
        assertNull(item.m_41783_());
        assertEquals(1, item.m_41651_(h.serverPlayer, TooltipFlag.NORMAL).size());
    }
}
