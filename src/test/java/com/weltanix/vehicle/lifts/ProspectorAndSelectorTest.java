/*
 * Tests two handheld tools by using them and reading the player's newest chat message. The oil
 * prospector answers with a distance, a direction and a depth as message arguments. The lift shape
 * selector collects clicked blocks and prints them as JSON offsets. Each test starts an
 * ExampleHost and sets only the blocks it needs.
 */
package com.weltanix.vehicle.lifts;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

/** The oil prospector reports the nearest crude oil; the shape selector reports a shape's offsets. */
class ProspectorAndSelectorTest {

    /**
     * Returns the whole component, not just its text, so tests can also check the message
     * arguments.
     */
    static MutableComponent last(ServerPlayer p) {
        return (MutableComponent) p.getMessages().get(p.getMessages().size() - 1).text();
    }

    @Test
    void prospectorReportsTheNearestOil() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;   // at (0, 64, 0)
        Play.hold(p, NavItems.OIL_PROSPECTOR.get(), 1);
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals("navsmotorsinc.oil_prospector.none", last(p).getText());
        assertEquals(48, last(p).getArgs()[0]);
        assertTrue(p.m_36335_().isOnCooldown(NavItems.OIL_PROSPECTOR.get()), "cooldown");

        // Two of the three oil blocks share the column x 10, z -20; the third is at x -30, z 30.
        for (BlockPos oil : new BlockPos[] {new BlockPos(10, 10, -20), new BlockPos(10, -20, -20), new BlockPos(-30, 0, 30)})
            host.serverLevel.m_46597_(oil, NavFluids.OIL.block.get().m_49966_());
        p.useItem(InteractionHand.MAIN_HAND);
        MutableComponent found = last(p);
        assertEquals("navsmotorsinc.oil_prospector.found", found.getText());
        // Worked: from the player at x 0, z 0, the shared column is sqrt(100 + 400) ≈ 22.4 away,
        // reported as 22. The column at (-30, 30) is sqrt(1800) ≈ 42.4 away, so the nearer column
        // wins.
        assertEquals(22, found.getArgs()[0]);   // horizontal distance to (10, -20)
        // In this world north is negative z and east is positive x, so +10 x and -20 z lies
        // north-east.
        assertEquals("navsmotorsinc.direction.north_east", ((MutableComponent) found.getArgs()[1]).getText());
        // Of the two pockets in that column, y -20 lies below y 10, and the lower one is reported.
        assertEquals(-20, found.getArgs()[2]);  // the lowest pocket of that column
    }

    @Test
    void selectorReportsOffsetsFromTheLastBlock() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        Play.floor(host, 0, 0, 3, 0);
        Play.hold(p, NavItems.LIFT_SHAPE_SELECTOR.get(), 1);
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(last(p).getText().contains("no selection"));
        // The clicks hit x 3, 1, 3 and 0. The repeated 3 is refused as already selected, which
        // becomes the second-last message; the click on 0 is added last.
        for (int x : new int[] {3, 1, 3, 0}) Play.click(p, new BlockPos(x, 63, 0), Direction.UP);
        assertTrue(last(p).getText().contains("added"));
        assertTrue(p.getMessages().get(p.getMessages().size() - 2).text().getString().contains("already selected"));
        p.useItem(InteractionHand.MAIN_HAND);
        // Worked: three distinct blocks are kept. The origin is the last one added, (0,63,0), and
        // each offset is a block minus that origin, in the order added: 3, 1, 0.
        assertEquals("{\"count\":3,\"origin_world\":[0,63,0],\"offsets\":[[3,0,0],[1,0,0],[0,0,0]]}", last(p).getText());

        p.setShiftKeyDown(true);
        // A sneaking click leaves the selection empty, so using the tool afterwards reports no
        // selection.
        Play.click(p, new BlockPos(2, 63, 0), Direction.UP);
        p.setShiftKeyDown(false);
        p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(last(p).getText().contains("no selection"));
    }
}
