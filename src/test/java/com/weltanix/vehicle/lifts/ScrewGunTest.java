/*
 * Tests the screw gun on both sides of the simulated host. On the client, sneak-use opens a shape
 * screen and projects a ghost that is drawn during level rendering. On the server, a click on
 * placed blocks that match a shape turns them into a machine, and breaking one cell takes the
 * machine apart again. press() pushes screen buttons by their label key and ghostBlocks() counts
 * what the ghost draws. assertDismantled() checks every shape cell from LiftScrewShapes after a
 * break. The blocks themselves are placed through VehicleLiftTest's builders.
 */
package com.weltanix.vehicle.lifts;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.block.lift.LiftFootprint;
import com.weltanix.vehicle.block.lift.LiftScrewShapes;
import com.weltanix.vehicle.client.render.ScrewGunGhost;
import com.weltanix.vehicle.client.screen.ScrewGunScreen;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavItems;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import host.ExampleHost;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** Screw gun — shape screen, ghost preview, building from placed blocks, taking machines apart. */
class ScrewGunTest {

    /**
     * Presses every widget on the current screen whose label key equals key, casting each match to
     * Button.
     */
    static void press(ExampleHost host, String key) {
        for (AbstractWidget w : host.minecraft.f_91080_.widgets())
            if (((MutableComponent) w.getMessage()).getText().equals(key)) ((Button) w).onPress();
    }

    /** Ghost blocks drawn by one render pass. */
    static int ghostBlocks(ExampleHost host) {
        // Counts single-block draws before and after posting one AFTER_TRANSLUCENT_BLOCKS event,
        // so the difference is only what that pass drew.
        int before = host.minecraft.m_91289_().singleBlocksRendered();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), 0f, new Camera()));
        return host.minecraft.m_91289_().singleBlocksRendered() - before;
    }

    @Test
    void projectAGhostThenBuildAndDismantleALift() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        // Position of the land lift's shape in the list the screen steps through, which
        // ScrewGunGhost.index() is compared with.
        int landLift = LiftScrewShapes.all().indexOf(LiftScrewShapes.forMaster(NavBlocks.VEHICLE_LIFT.get()));

        // Sneak + use in the air opens the shape screen on the client; flip to the land lift and project it.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NavItems.SCREW_GUN.get()));
        host.player.setShiftKeyDown(true);
        // Each round opens the screen, steps to the next shape with ">" and projects it. The loop
        // stops once the projected shape is the land lift; projecting also closes the screen.
        do {
            host.player.useItem(InteractionHand.MAIN_HAND);
            assertInstanceOf(ScrewGunScreen.class, host.minecraft.f_91080_);
            press(host, ">");
            press(host, "screen.navsmotorsinc.screw_gun.project");
        } while (ScrewGunGhost.index() != landLift);
        assertNull(host.minecraft.f_91080_);
        host.player.setShiftKeyDown(false);

        // The ghost follows the targeted block; attack pins it there.
        BlockPos floorCell = new BlockPos(0, 63, 8);
        Play.floor(host, -1, 0, 1, 9);
        host.tick();
        // Targets floorCell so the unpinned ghost follows it. Worked: 12 ghost blocks are the 4
        // posts at each of z 3 and z 8 plus the 4 floor plates that buildLandLift places.
        host.minecraft.f_91077_ = new BlockHitResult(new Vec3(0.5, 64, 8.5), Direction.UP, floorCell, false);
        assertEquals(12, ghostBlocks(host));
        InputEvent.InteractionKeyMappingTriggered attack = new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND);
        // EventBus.post returns true when the event is cancelled: the gun's handler swallows the
        // attack and pins the ghost at the targeted cell.
        assertTrue(MinecraftForge.EVENT_BUS.post(attack));
        // With no target at all, the counts below come only from the pinned ghost.
        host.minecraft.f_91077_ = null;
        Play.placeOn(p, NavItems.LIFT_POST.get(), floorCell);
        host.tick();
        // Worked: one post now stands in a ghost cell, so 12 - 1 = 11 are still drawn.
        assertEquals(11, ghostBlocks(host), "cells already built are not ghosted");

        // Build the rest where the ghost showed; a sneaking click is the screen's, a plain one joins
        // the lift and the pinned ghost goes away.
        p.setShiftKeyDown(true);
        // buildLandLift ends with a screw-gun click. Because the player sneaks, that click belongs
        // to the screen, so no master block is formed.
        VehicleLiftTest.buildLandLift(host);
        assertFalse(host.serverLevel.m_8055_(VehicleLiftTest.MASTER).m_60713_(NavBlocks.VEHICLE_LIFT.get()));
        p.setShiftKeyDown(false);
        // A plain click on the near post joins the shape into a lift.
        Play.click(p, new BlockPos(0, 64, 3), Direction.UP);
        host.tick();
        assertTrue(host.serverLevel.m_8055_(VehicleLiftTest.MASTER).m_60713_(NavBlocks.VEHICLE_LIFT.get()));
        assertEquals(0, ghostBlocks(host));
        assertFalse(ScrewGunGhost.isActive());

        // Breaking one part takes the lift apart: every cell back to its block, only the broken one dropped.
        BlockPos broken = new BlockPos(0, 64, 5);
        host.serverLevel.m_46953_(broken, true, p);
        assertDismantled(host, VehicleLiftTest.MASTER, Direction.SOUTH, NavBlocks.VEHICLE_LIFT.get(), broken);
    }

    @Test
    void buildsMachinesFromTheirShapesAndTakesThemApart() {
        ExampleHost.start();   // registers the mod's blocks on a first run
        // Four machine masters, each built and broken on a fresh host.
        for (Block master : new Block[] {NavBlocks.REFINERY.get(), NavBlocks.LATHE.get(),
                NavBlocks.HELIPAD_LIFT.get(), NavBlocks.MOTORCYCLE_VEHICLE_LIFT.get()}) {
            ExampleHost host = ExampleHost.start();
            BlockPos at = VehicleLiftTest.buildShape(host, master, new BlockPos(0, 64, 0));
            BlockState built = host.serverLevel.m_8055_(at);
            // A block entity must exist at the master position the build returned, otherwise the
            // shape was not joined.
            assertNotNull(host.serverLevel.m_7702_(at), master.toString());
            host.serverLevel.m_46953_(at, true, host.serverPlayer);
            // The built state's HorizontalDirectionalBlock.f_54117_ value is the direction used to
            // rotate the shape's cells back into world positions.
            assertDismantled(host, at, built.m_61143_(HorizontalDirectionalBlock.f_54117_), master, at);
        }

        // A region that matches no shape is left as it is.
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        Play.floor(host, 0, 3, 0, 3);
        // Each placeOn puts the post one above the clicked block, so posts stand at y 64, 65 and
        // 66.
        for (int y = 63; y < 66; y++) Play.placeOn(p, NavItems.LIFT_POST.get(), new BlockPos(0, y, 3));
        Play.hold(p, NavItems.SCREW_GUN.get(), 1);
        Play.click(p, new BlockPos(0, 64, 3), Direction.UP);
        assertEquals("screen.navsmotorsinc.screw_gun.no_shape", LiftServiceTest.last(p));
        // The unmatched column is untouched: its top post at y 66 is still there.
        assertTrue(host.serverLevel.m_8055_(new BlockPos(0, 66, 3)).m_60713_(NavBlocks.LIFT_POST.get()));
    }

    /** Every other shape cell holds its base block again, and the broken cell's block lies there as an item. */
    static void assertDismantled(ExampleHost host, BlockPos master, Direction facing, Block masterBlock, BlockPos broken) {
        Item dropped = null;
        // Each cell offset is rotated to the machine's facing and then added to the master
        // position to find the cell in the world.
        for (Map.Entry<BlockPos, Block> cell : LiftScrewShapes.forMaster(masterBlock).cells().entrySet()) {
            BlockPos rp = LiftFootprint.rotate(cell.getKey(), facing);
            BlockPos at = master.m_7918_(rp.m_123341_(), rp.m_123342_(), rp.m_123343_());
            BlockState state = host.serverLevel.m_8055_(at);
            // The broken cell is not checked in place; its block's item is kept as the one that
            // must have dropped.
            if (at.equals(broken)) dropped = cell.getValue().asItem();
            else assertTrue(state.m_60713_(cell.getValue()), at + " " + state);
        }
        // A final copy, so the lambda below can use it.
        Item item = dropped;
        assertTrue(host.serverLevel.m_8055_(broken).m_60795_());
        // Exactly one item entity of the broken cell's block exists in the level.
        assertEquals(1, host.serverLevel.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity i && i.getItem().m_41720_() == item).count());
    }
}
