/*
 * Tests the fuel can on a host world. A steel drum is placed and filled by using fuel buckets on
 * its top face. The can then draws from the drum when used while sneaking and pours back into it
 * otherwise. Sneak-clicking a backhoe latches the can, and the rig then takes fuel from it on
 * later ticks. The helpers share one fixed drum position, so `drumWith` must run before
 * `useCanOnDrum`, and the tests set `NavConfig.SERVER` values that `restore` puts back afterwards.
 */
package com.weltanix.vehicle.rigs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.FuelCanItem;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The fuel can fills from and pours into a tank, and refuels a rig over ticks. */
class FuelCanTest {

    /**
     * The tests change these values on the static `NavConfig.SERVER`, which later tests would
     * otherwise see; this sets them back to 500 and 10.0 after each test.
     */
    @AfterEach
    void restore() {
        NavConfig.SERVER.fuelCanFillRate.set(500);
        NavConfig.SERVER.maxHoseDistance.set(10.0);
    }

    /** A steel drum at (3, 64, 0) filled from buckets of the given fuel; returns its tank. */
    private static IFluidHandler drumWith(ExampleHost host, NavFluids.Fuel fuel, int buckets) {
        // `useCanOnDrum` targets this same position, so the can helpers only work once a drum has
        // been built here.
        BlockPos pos = new BlockPos(3, 64, 0);
        host.serverLevel.m_46597_(pos, NavBlocks.STEEL_DRUM.get().m_49966_());
        for (int i = 0; i < buckets; i++) {
            // Each pass puts a fresh bucket in hand and uses it on the drum's top face. The
            // assertion then checks what the hand holds, so a refused fill fails here rather than
            // at a later amount check.
            host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(fuel.bucket.get()));
            host.serverPlayer.useItemOn(InteractionHand.MAIN_HAND, top(pos));
            assertEquals(Items.f_42446_, host.serverPlayer.m_21205_().m_41720_());
        }
        // `resolve().get()` throws if the block offers no fluid handler on its up side, which ends
        // the test at this point.
        return host.serverLevel.m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).resolve().get();
    }

    private static BlockHitResult top(BlockPos pos) {
        // The hit is on the up face of `pos`, and the last argument marks it as not inside the
        // block.
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    /** Clicks the drum with the held can, sneaking (draw) or not (pour). */
    private static void useCanOnDrum(ServerPlayer player, boolean sneaking) {
        // Shift is held only for this one use and then released, so a later click without
        // `sneaking` pours.
        player.setShiftKeyDown(sneaking);
        player.useItemOn(InteractionHand.MAIN_HAND, top(new BlockPos(3, 64, 0)));
        player.setShiftKeyDown(false);
    }

    private static int inCan(ServerPlayer player) {
        // Reads the amount stored in the main-hand stack through the can item's `fuelLeft`; the
        // cast fails if the registered `FUEL_CAN` is not a `FuelCanItem`.
        return ((FuelCanItem) NavItems.FUEL_CAN.get()).fuelLeft(player.m_21205_());
    }

    /** Sneak-right-click on the rig, the way the player attaches or detaches the can. */
    private static void sneakClick(ServerPlayer player, BackhoeEntity rig) {
        // Releasing shift afterwards matters because each sneak-click toggles the latch, as
        // `canRulesHold` checks.
        player.setShiftKeyDown(true);
        player.interactOn(rig, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
    }

    @Test
    void canFillsFromAndPoursIntoATankAndRefuelsARigOverTicks() {
        ExampleHost host = ExampleHost.start();
        RigWorld.floor(host, 8);
        ServerPlayer player = host.serverPlayer;
        // Two buckets give 2000 mB, so each bucket adds 1000.
        IFluidHandler drum = drumWith(host, NavFluids.DIESEL, 2);
        assertEquals(2000, drum.getFluidInTank(0).getAmount());

        // Sneak-use draws canPourRate (500 mB) into the can; plain use pours it back.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NavItems.FUEL_CAN.get()));
        // Traced: the first draw leaves can 500 and drum 1500, the pour gives 0 and 2000, and two
        // more draws leave 1000 in each.
        useCanOnDrum(player, true);
        assertEquals(500, inCan(player));
        assertEquals(1500, drum.getFluidInTank(0).getAmount());
        useCanOnDrum(player, false);
        assertEquals(0, inCan(player));
        assertEquals(2000, drum.getFluidInTank(0).getAmount());
        useCanOnDrum(player, true);
        useCanOnDrum(player, true);
        assertEquals(1000, inCan(player));
        assertEquals(NavFluids.DIESEL.source.get(), drum.getFluidInTank(0).getFluid());

        // Sneak-clicking the backhoe (diesel engine) latches the can on; it pours 200 mB every 10 ticks.
        BackhoeEntity backhoe = RigWorld.spawn(host, NavEntities.BACKHOE.get(), 0.5, 64, 4.5, 0.0F);
        host.tick();
        // Two counts are checked against the same rate: after 10 ticks, 200 mB has moved (can
        // 800); after 40 more ticks, four more pours have moved the rest (charge 1000, can 0).
        assertEquals(0.0F, backhoe.chargeLeft());
        sneakClick(player, backhoe);
        assertTrue(backhoe.isFuelCanUser(player));
        host.tick(10);
        assertEquals(200.0F, backhoe.chargeLeft());
        assertEquals(800, inCan(player));
        host.tick(40);
        assertEquals(1000.0F, backhoe.chargeLeft());
        assertEquals(0, inCan(player));
        // Needs one further tick after the can is empty before the latch is dropped.
        host.tick();
        assertFalse(backhoe.isFuelCanUser(player), "an empty can lets go");
        // The twin copy reports 1000 as well, so the charge reaches the other side.
        assertEquals(1000.0F, ((BackhoeEntity) host.serverLevel.twinOf(backhoe)).chargeLeft());
    }

    @Test
    void canRulesHold() {
        ExampleHost host = ExampleHost.start();
        RigWorld.floor(host, 20);
        ServerPlayer player = host.serverPlayer;
        drumWith(host, NavFluids.GASOLINE, 1);
        // With the rate at 300, one draw moves 300 mB out of the drum's 1000 of gasoline.
        NavConfig.SERVER.fuelCanFillRate.set(300);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NavItems.FUEL_CAN.get()));
        useCanOnDrum(player, true);
        assertEquals(300, inCan(player));

        // The diesel backhoe refuses gasoline and tells the player why.
        BackhoeEntity backhoe = RigWorld.spawn(host, NavEntities.BACKHOE.get(), 0.5, 64, 4.5, 0.0F);
        // The refusal is told on ticks that are a multiple of 20 of the rig's age.
        do host.tick(); while (backhoe.f_19797_ % 20 != 0);
        sneakClick(player, backhoe);
        assertFalse(backhoe.isFuelCanUser(player));
        assertEquals(Component.m_237115_("navsmotorsinc.status.wrong_fuel").getString(), lastMessage(player));

        // With diesel the can latches; a second sneak-click lets go; walking past the hose reach
        // lets go too.
        host.serverLevel.m_46597_(new BlockPos(3, 64, 0), Blocks.f_50016_.m_49966_());
        drumWith(host, NavFluids.DIESEL, 1);
        // A fresh can replaces the one holding gasoline, and the draw fills it with 300 mB of
        // diesel at the rate still set.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NavItems.FUEL_CAN.get()));
        useCanOnDrum(player, true);
        sneakClick(player, backhoe);
        assertTrue(backhoe.isFuelCanUser(player));
        sneakClick(player, backhoe);
        assertFalse(backhoe.isFuelCanUser(player));
        // The third sneak-click latches the can again, so that only the distance rule can release
        // it.
        sneakClick(player, backhoe);
        // The reach drops to 3, and the player stands at z 9.5, five blocks from the backhoe at z
        // 4.5.
        NavConfig.SERVER.maxHoseDistance.set(3.0);
        player.m_6034_(0.5, 64, 9.5);
        host.tick(10);
        assertFalse(backhoe.isFuelCanUser(player));
        // The charge is still 0 and the can still holds 300, so the latch was dropped before any
        // pour.
        assertEquals(0.0F, backhoe.chargeLeft());
        assertEquals(300, inCan(player));
    }

    private static String lastMessage(ServerPlayer player) {
        // Returns null when no message arrived, so the comparison fails instead of throwing.
        var messages = player.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).text().getString();
    }
}
