/*
 * Tests building vehicle lifts and assembling vehicles on them through the lift menu and network
 * messages. Three static helpers are shared with LiftServiceTest and ScrewGunTest. buildLandLift
 * places a land lift at fixed positions and joins it with the screw gun, and buildShape does the
 * same for any screw-gun shape. depositParts shift-clicks in the first accepted item for every
 * part a recipe needs. The tests follow the stage through ASSEMBLING, COMPLETE, LOWERING and
 * EMPTY, and check refunds to the player's inventory, sync to the client after a tick, and the
 * entity spawned by finishing. Each test, and each loop round, starts its own ExampleHost.
 */
package com.weltanix.vehicle.lifts;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipe;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipes;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.block.lift.LiftScrewShapes;
import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.TireType;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;
import com.weltanix.vehicle.item.TireItem;
import com.weltanix.vehicle.network.message.MessageCancelAssembly;
import com.weltanix.vehicle.network.message.MessageFinalizeAssembly;
import com.weltanix.vehicle.network.message.MessageSelectLiftVehicle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Vehicle lifts — built with the screw gun; choose a vehicle, put in its parts, finalize or cancel. */
class VehicleLiftTest {

    /** The player faces south, so the screw gun puts the master (facing south) on the far post. */
    static final BlockPos MASTER = new BlockPos(0, 64, 8);

    /** Posts and floor plates of the land lift, placed as a player does, then joined with the screw gun. */
    static VehicleLiftBlockEntity buildLandLift(ExampleHost host) {
        ServerPlayer p = host.serverPlayer;
        // The floor covers x -1 to 1 and z 0 to 9, so every post and plate has ground under it.
        Play.floor(host, -1, 0, 1, 9);
        // Four posts each at z 3 and z 8, from y 64 up to y 67, since placeOn puts each post above
        // the y it clicks.
        for (int z : new int[] {3, 8})
            for (int y = 63; y < 67; y++) Play.placeOn(p, NavItems.LIFT_POST.get(), new BlockPos(0, y, z));
        // Floor plates fill z 4 to 7 at y 64, between the two post columns.
        for (int z = 4; z < 8; z++) Play.placeOn(p, NavItems.LIFT_FLOOR.get(), new BlockPos(0, 63, z));
        Play.hold(p, NavItems.SCREW_GUN.get(), 1);
        // The gun is used on the near post at z 3; the joined master ends up on the far post at
        // MASTER.
        Play.click(p, new BlockPos(0, 64, 3), Direction.UP);
        p.m_6034_(1.5, 64, 6.5);   // step up to it
        return (VehicleLiftBlockEntity) host.serverLevel.m_7702_(MASTER);
    }

    @Test
    void assembleAJeepAndCancelARatRod() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        VehicleLiftBlockEntity lift = buildLandLift(host);
        assertNotNull(lift);
        assertTrue(host.serverLevel.m_8055_(new BlockPos(0, 64, 5)).m_60713_(NavBlocks.VEHICLE_LIFT_PART.get()));

        // The click opens the lift menu for both the server player and the client player.
        Play.click(p, new BlockPos(0, 64, 5), Direction.UP);   // a part forwards to the master
        assertInstanceOf(VehicleLiftMenu.class, p.f_36096_);
        assertInstanceOf(VehicleLiftMenu.class, host.player.f_36096_);
        ResourceLocation jeep = new ResourceLocation("navsmotorsinc", "jeep");
        // Selecting a vehicle moves the empty lift into ASSEMBLING.
        Play.send(new MessageSelectLiftVehicle(MASTER, jeep));
        assertEquals(AssemblyStage.ASSEMBLING, lift.progress().stage());
        Play.shiftIn(p, Items.f_42416_, 24);
        Play.shiftIn(p, NavItems.IRON.get(), 20);
        Play.shiftIn(p, NavItems.INLINE_6_ENGINE.get(), 1);
        Play.shiftIn(p, NavItems.ROAD_TIRE.get(), 4);
        // Body items, engine and four tires are still not enough; the steering wheel is the last
        // part the jeep needs.
        assertEquals(AssemblyStage.ASSEMBLING, lift.progress().stage());
        Play.shiftIn(p, NavItems.STEERING_WHEEL.get(), 1);
        assertEquals(AssemblyStage.COMPLETE, lift.progress().stage());

        Play.send(new MessageFinalizeAssembly(MASTER));
        // Worked: 20 NavItems.IRON were offered and the jeep takes 16, the amount that completes
        // it in slotsFollowTheRecipeAndSwitchingRefunds, so 4 come back at finalize.
        assertEquals(4, Play.count(p, NavItems.IRON.get()), "overfeed handed back");
        assertEquals(AssemblyStage.LOWERING, lift.progress().stage());
        // Ticking one past the fixed lowering time ends LOWERING and spawns the jeep.
        host.tick(VehicleLiftBlockEntity.LOWERING_DURATION_TICKS + 1);
        PoweredRig car = (PoweredRig) host.serverLevel.getAllEntities().stream()
                .filter(e -> e.m_6095_() == NavEntities.JEEP.get()).findFirst().orElseThrow();
        assertEquals(NavItems.ROAD_TIRE.get(), car.getTireStack().m_41720_());
        assertEquals(NavItems.INLINE_6_ENGINE.get(), car.getMotorStack().m_41720_());
        assertEquals(AssemblyStage.EMPTY, lift.progress().stage());
        // Worked: the master's centre is z 8.5, so the jeep must stand at z 6.0 ± 1.0, over the
        // floor plates rather than at the master.
        assertEquals(-2.5, car.m_20189_() - (MASTER.m_123343_() + 0.5), 1.0);

        // Cancel hands the deposited parts back and spawns nothing.
        car.discard();
        Play.send(new MessageSelectLiftVehicle(MASTER, new ResourceLocation("navsmotorsinc", "rat_rod")));
        Play.shiftIn(p, Items.f_42416_, 10);
        Play.shiftIn(p, NavItems.TRACK_TIRE.get(), 2);
        Play.send(new MessageCancelAssembly(MASTER));
        // Cancel returns every deposited part at once: 10 of Items.f_42416_ and 2 track tires.
        assertEquals(10, Play.count(p, Items.f_42416_));
        assertEquals(2, Play.count(p, NavItems.TRACK_TIRE.get()));
        host.tick(VehicleLiftBlockEntity.LOWERING_DURATION_TICKS + 1);
        assertEquals(AssemblyStage.EMPTY, lift.progress().stage());
        // Even after a full lowering time the cancelled assembly leaves no PoweredRig in the
        // level.
        assertTrue(host.serverLevel.getAllEntities().stream().noneMatch(e -> e instanceof PoweredRig));
    }

    @Test
    void slotsFollowTheRecipeAndSwitchingRefunds() {
        ExampleHost host = ExampleHost.start();
        ServerPlayer p = host.serverPlayer;
        VehicleLiftBlockEntity lift = buildLandLift(host);
        Play.click(p, MASTER, Direction.UP);
        Play.send(new MessageSelectLiftVehicle(MASTER, new ResourceLocation("navsmotorsinc", "jeep")));

        Play.shiftIn(p, Items.f_41913_, 4);                        // not a jeep body material
        Play.shiftIn(p, NavItems.V8_GASOLINE_ENGINE.get(), 1);     // the jeep takes an inline 6
        Play.shiftIn(p, NavItems.ROAD_TIRE.get(), 2);
        Play.shiftIn(p, NavItems.TRACK_TIRE.get(), 2);             // all front wheels share one type
        // Refused items stay in the player's inventory at their full counts.
        assertEquals(4, Play.count(p, Items.f_41913_));
        assertEquals(1, Play.count(p, NavItems.V8_GASOLINE_ENGINE.get()));
        assertEquals(2, Play.count(p, NavItems.TRACK_TIRE.get()));
        // The two road tires take the first wheel slots, so slot 1 holds a road tire; the track
        // tires are then refused.
        assertEquals(NavItems.ROAD_TIRE.get(), lift.progress().wheels().get(1).m_41720_());
        // Finalizing an incomplete assembly is ignored and the stage stays ASSEMBLING.
        Play.send(new MessageFinalizeAssembly(MASTER));            // not complete: nothing happens
        assertEquals(AssemblyStage.ASSEMBLING, lift.progress().stage());

        Play.shiftIn(p, Items.f_42416_, 24);
        Play.shiftIn(p, NavItems.IRON.get(), 16);
        Play.shiftIn(p, NavItems.INLINE_6_ENGINE.get(), 1);
        // Two more road tires make four wheels of one type.
        Play.shiftIn(p, NavItems.ROAD_TIRE.get(), 2);
        Play.shiftIn(p, NavItems.STEERING_WHEEL.get(), 1);
        assertEquals(AssemblyStage.COMPLETE, lift.progress().stage());
        // One tick is enough for the stage and slot contents to reach the client's copy of the
        // lift.
        host.tick();
        VehicleLiftBlockEntity client = (VehicleLiftBlockEntity) host.clientLevel.m_7702_(MASTER);
        assertEquals(AssemblyStage.COMPLETE, client.progress().stage());
        assertEquals(24, client.progress().getBodySlot(0).m_41613_());
        p.f_36096_.m_150399_(VehicleLiftMenu.ENGINE_SLOT, 0, ClickType.QUICK_MOVE, p);   // taking a part out
        // Removing any required part drops the lift from COMPLETE back to ASSEMBLING.
        assertEquals(AssemblyStage.ASSEMBLING, lift.progress().stage());

        // Choosing another vehicle hands back what was deposited; a message for another lift is dropped.
        Play.send(new MessageSelectLiftVehicle(MASTER.m_7494_(), new ResourceLocation("navsmotorsinc", "rat_rod")));
        // The message names a position other than MASTER, so this lift keeps the jeep.
        assertEquals("jeep", lift.progress().selectedVehicle().m_135815_());
        Play.send(new MessageSelectLiftVehicle(MASTER, new ResourceLocation("navsmotorsinc", "rat_rod")));
        assertEquals("rat_rod", lift.progress().selectedVehicle().m_135815_());
        // Worked refunds: 24 of Items.f_42416_, 4 road tires from the two rounds of 2, and the
        // steering wheel; the engine was already shift-clicked out.
        assertEquals(24, Play.count(p, Items.f_42416_));
        assertEquals(4, Play.count(p, NavItems.ROAD_TIRE.get()));
        assertEquals(1, Play.count(p, NavItems.STEERING_WHEEL.get()));
        assertTrue(lift.progress().bodySlots().stream().allMatch(ItemStack::m_41619_));
    }

    /** Places a screw-gun shape's cells (lowest first) around {@code origin} as block items, then uses the screw gun on one. */
    static BlockPos buildShape(ExampleHost host, Block master, BlockPos origin) {
        ServerPlayer p = host.serverPlayer;
        // A 13 by 13 floor at y 63, centred on origin, holds every cell of the shapes built here.
        Play.floor(host, origin.m_123341_() - 6, origin.m_123343_() - 6, origin.m_123341_() + 6, origin.m_123343_() + 6);
        p.m_6034_(30.5, 64, 30.5);   // out of the way while building
        LiftScrewShapes.Shape shape = LiftScrewShapes.forMaster(master);
        origin = origin.m_6630_(-shape.minCellY());   // lowest cells on the floor
        List<BlockPos> cells = new ArrayList<>(shape.cells().keySet());
        // Lowest cells go first, so each block has something beneath it to be placed on.
        cells.sort(Comparator.comparingInt(BlockPos::m_123342_));
        for (BlockPos c : cells) {
            Block b = shape.cells().get(c);
            // The stand-in game has no glass item (the lathe's windows): that block is set into the world.
            if (b.asItem() == Items.f_41852_) host.serverLevel.m_46597_(at(origin, c), b.m_49966_());
            else Play.placeOn(p, b.asItem(), at(origin, c).m_7495_());
        }
        Play.hold(p, NavItems.SCREW_GUN.get(), 1);
        // The gun is used on the lowest cell; any cell of a matching shape forms the machine.
        Play.click(p, at(origin, cells.get(0)), Direction.UP);
        // Searches the blocks placed in the level for the one that now holds the master block, and
        // throws when the shape did not form.
        return host.serverLevel.placedBlocks().stream()
                .filter(b -> host.serverLevel.m_8055_(b).m_60713_(master)).findFirst().orElseThrow();
    }

    static BlockPos at(BlockPos origin, BlockPos off) {
        return origin.m_7918_(off.m_123341_(), off.m_123342_(), off.m_123343_());
    }

    /** Deposits every part the recipe asks for through the open lift menu. */
    static void depositParts(ServerPlayer p, VehicleAssemblyRecipe r) {
        for (VehicleAssemblyRecipe.BodyIngredient b : r.bodyMaterials())
            Play.shiftIn(p, b.ingredient().m_43908_()[0].m_41720_(), b.count());
        // The recipe's first accepted engine, turned into its item by EngineRegistry.
        if (r.requiresEngine()) Play.shiftIn(p, EngineRegistry.motorItem(r.acceptedEngines().get(0)), 1);
        // Front and rear wheel counts are filled separately, each with a tire of the first
        // accepted type.
        if (r.wheelCount() > 0) Play.shiftIn(p, tire(r.acceptedWheels().get(0)), r.wheelCount());
        if (r.rearWheelCount() > 0) Play.shiftIn(p, tire(r.acceptedRearWheels().get(0)), r.rearWheelCount());
        if (r.requiresSteeringWheel()) Play.shiftIn(p, NavItems.STEERING_WHEEL.get(), 1);
        if (r.hasRotorSlot()) Play.shiftIn(p, r.acceptedRotors().get(0), 1);
        if (r.hasTailPropSlot()) Play.shiftIn(p, r.acceptedTailProps().get(0), 1);
    }

    static Item tire(TireType type) {
        // Any registered TireItem of that kind; if several exist, registry order decides which
        // one, and orElseThrow fails when there is none.
        return ForgeRegistries.ITEMS.getValues().stream()
                .filter(i -> i instanceof TireItem t && t.tireKind() == type).findFirst().orElseThrow();
    }

    @Test
    void eachLiftKindBuildsTheVehiclesOfItsKind() {
        ExampleHost.start();   // registers the mod's blocks on a first run
        // The expected ids are sorted and joined with spaces, matching how the recipe ids are
        // turned into a string below; the LinkedHashMap keeps the lifts in this order.
        Map<Block, String> kinds = new LinkedHashMap<>();
        kinds.put(NavBlocks.HEAVY_VEHICLE_LIFT.get(), "backhoe liquid_trailer nav_trailer truck");
        kinds.put(NavBlocks.MOTORCYCLE_VEHICLE_LIFT.get(), "navasaki rarley_navidson tornado");
        kinds.put(NavBlocks.HELIPAD_LIFT.get(), "helicopter");
        kinds.put(NavBlocks.PLANE_LIFT.get(), "ultralight");
        kinds.put(NavBlocks.MARINA_VEHICLE_LIFT.get(), "motor_boat steam_boat");
        for (Map.Entry<Block, String> kind : kinds.entrySet()) {
            ExampleHost host = ExampleHost.start();
            ServerPlayer p = host.serverPlayer;
            BlockPos master;
            if (kind.getKey() == NavBlocks.MARINA_VEHICLE_LIFT.get()) {
                // The marina is placed as an item at the water's edge: three water cells ahead, one down.
                Play.floor(host, 0, -3, 0, 0);
                // Water fills z 1 to 3 at y 63, and the floor runs z -3 to 0.
                for (int z = 1; z <= 3; z++) host.serverLevel.m_46597_(new BlockPos(0, 63, z), Blocks.f_49990_.m_49966_());
                p.m_6034_(0.5, 64, -2.5);
                master = new BlockPos(0, 64, 0);
                // The marina item is placed on (0,63,0), so its master sits at (0,64,0), with the
                // water cells ahead of it.
                Play.placeOn(p, NavItems.MARINA_VEHICLE_LIFT.get(), master.m_7495_());
            } else {
                master = buildShape(host, kind.getKey(), new BlockPos(0, 64, 0));
            }
            VehicleLiftBlockEntity lift = (VehicleLiftBlockEntity) host.serverLevel.m_7702_(master);
            assertNotNull(lift, kind.getValue());
            // The recipes the lift offers come from its lift type.
            List<VehicleAssemblyRecipe> recipes = VehicleAssemblyRecipes.forLift(lift.liftType(), host.serverLevel);
            assertEquals(kind.getValue(), recipes.stream().map(r -> r.vehicleId().m_135815_()).sorted()
                    .collect(Collectors.joining(" ")));

            // Stands the player 1.5 blocks north of the master's centre and one block up, close
            // enough to click it.
            p.m_6034_(master.m_123341_() + 0.5, master.m_123342_() + 1, master.m_123343_() - 1.5);
            Play.click(p, master, Direction.UP);
            // One whose body items the stand-in game has.
            VehicleAssemblyRecipe r = recipes.stream().filter(x -> x.bodyMaterials().stream()
                    .allMatch(b -> b.ingredient().m_43908_().length > 0)).findFirst().orElseThrow();
            // A lift with several recipes needs an explicit selection message; with one recipe,
            // the check below shows it is chosen on opening.
            if (recipes.size() > 1) Play.send(new MessageSelectLiftVehicle(master, r.vehicleId()));
            // A single-vehicle lift's screen picks that vehicle itself.
            assertEquals(r.vehicleId(), lift.progress().selectedVehicle(), kind.getValue());
            depositParts(p, r);
            assertEquals(AssemblyStage.COMPLETE, lift.progress().stage(), kind.getValue());
            if (lift.liftType() == LiftType.AIR) {   // the client lights the pad's rim (light blocks, client only)
                host.tick();
                // Worked: the rim cell at master plus (4, 1, -2) holds Blocks.f_152480_ only on
                // the client; the same cell on the server holds no block.
                assertTrue(host.clientLevel.m_8055_(master.m_7918_(4, 1, -2)).m_60713_(Blocks.f_152480_));
                assertTrue(host.serverLevel.m_8055_(master.m_7918_(4, 1, -2)).m_60795_());
            }
            Play.send(new MessageFinalizeAssembly(master));
            host.tick(lift.loweringDurationTicks() + 1);
            // The spawned entity's registry key must equal the recipe's vehicle id.
            assertTrue(host.serverLevel.getAllEntities().stream()
                    .anyMatch(e -> r.vehicleId().equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))), kind.getValue());
        }
    }
}
