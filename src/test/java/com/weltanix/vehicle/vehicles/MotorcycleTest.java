package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.TwoWheeler;
import com.weltanix.vehicle.entity.vehicle.RarleyNavidsonEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.TrunkMenu;

import host.ExampleHost;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Motorcycles lean into turns, stand on the kickstand when parked; the Rarley's side bag holds items. */
class MotorcycleTest {

    @AfterEach
    void letGo() {
        KeyMapping.releaseAll();
    }

    /** The animation the bike's "rest" controller runs on the client, or null when stopped. */
    static String rest(GeoEntity bike) {
        GeckoLibUtil.tickAnimations(bike);
        RawAnimation anim = bike.getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers()
                .get("rest").getCurrentRawAnimation();
        return anim == null ? null : anim.getAnimationStages().get(0).animationName();
    }

    /** The player, at (x, z) facing yaw and looking 20 degrees down, right-clicks the bike. */
    static InteractionResult lookAndClick(ExampleHost h, RarleyNavidsonEntity bike, double x, double z, float yaw) {
        h.serverPlayer.moveTo(x, bike.m_20186_(), z, yaw, 20);
        return h.serverPlayer.interactOn(bike, Vec3.f_82478_, InteractionHand.MAIN_HAND);
    }

    @Test
    void rarleyStoresInItsBagStandsParkedAndLeansIntoTurns() {
        ExampleHost h = Ride.world();
        Ride.floor(h, 24);
        RarleyNavidsonEntity bike = Ride.spawn(h, NavEntities.RARLEY_NAVIDSON.get(), 0.5, 64, 0.5);
        RarleyNavidsonEntity twin = Ride.twin(h, bike);
        h.tick(20);
        // Parked: kickstand down, leaning to its parked side, front wheel turned out.
        assertEquals("open", rest(twin));
        assertTrue(twin.getChassisRoll(1) < -5, "parked lean " + twin.getChassisRoll(1));
        assertEquals(RarleyNavidsonEntity.PARKED_STEER, twin.drawnSteerAngle(1), 0.5);

        // The fitted side bag opens from behind: an item goes in through the menu.
        bike.setMalaInstalled(true);
        h.tick();
        h.serverPlayer.m_150109_().m_6836_(9, new ItemStack(Items.f_42416_, 5));
        assertEquals(InteractionResult.CONSUME, lookAndClick(h, bike, 0.5, -2.5, 0));
        TrunkMenu menu = assertInstanceOf(TrunkMenu.class, h.serverPlayer.f_36096_);
        assertSame(bike.compartment("Mala"), menu.compartment());
        assertInstanceOf(TrunkMenu.class, h.player.f_36096_);
        menu.m_150399_(27, 0, ClickType.QUICK_MOVE, h.serverPlayer);
        assertEquals(5, bike.compartment("Mala").m_8020_(0).m_41613_());
        assertEquals(5, h.player.f_36096_.getSlot(0).m_7993_().m_41613_());
        h.serverPlayer.m_6915_();
        assertNull(h.serverPlayer.m_20202_());

        // Boarded from the front: kickstand up; throttle and left steer through the keys.
        bike.setMotorStack(new ItemStack(NavItems.V2_MOTORCYCLE_ENGINE.get()));
        bike.setChargeLeft(2000);
        Ride.board(h, bike, 0.5, 3);
        assertEquals("close", rest(twin));
        Ride.hold(GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_A);
        h.tick(80);
        assertTrue(bike.m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)) > 3, "moved");
        assertTrue(bike.m_146908_() < -20, "turned left " + bike.m_146908_());
        assertTrue(bike.chargeLeft() < 2000, "burnt fuel");
        // The client leans into the turn: full steer, so speed/30 of the 40 degree top lean.
        float lean = 40f * (float) Math.min(1, twin.getSpeed() / 30);
        assertEquals(twin.getMaxSteerAngle(), twin.getSteerAngle(), 0.01);
        assertEquals(-lean, twin.getChassisRoll(1), 0.01);
        assertTrue(lean > 5, "lean " + lean);
    }

    @Test
    void sideBagOpensOnlyWhenFittedHitAndNotSneaking() {
        ExampleHost h = Ride.world();
        Ride.floor(h, 8);
        RarleyNavidsonEntity bike = Ride.spawn(h, NavEntities.RARLEY_NAVIDSON.get(), 0.5, 64, 0.5);
        // No bag fitted: the same click boards the bike instead.
        lookAndClick(h, bike, 0.5, -2.5, 0);
        assertSame(bike, h.serverPlayer.m_20202_());
        h.serverPlayer.stopRiding();
        h.tick();

        bike.setMalaInstalled(true);
        // Sneaking passes: nothing opens, nobody boards.
        h.serverPlayer.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, lookAndClick(h, bike, 0.5, -2.5, 0));
        h.serverPlayer.setShiftKeyDown(false);
        assertSame(h.serverPlayer.inventoryMenu, h.serverPlayer.f_36096_);
        // Looking over the bag misses it: the click boards.
        h.serverPlayer.moveTo(0.5, 64, -2.5, 0, -30);
        h.serverPlayer.interactOn(bike, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        assertSame(bike, h.serverPlayer.m_20202_());
        h.serverPlayer.stopRiding();

        // Turned to face west, the bag is on the east: hit from there.
        bike.m_146922_(90);
        assertEquals(InteractionResult.CONSUME, lookAndClick(h, bike, 3.5, 0.5, 90));
        bike.compartment("Mala").m_6836_(4, new ItemStack(Items.f_42416_, 3));

        // The bag and its contents are saved with the bike.
        CompoundTag saved = bike.saveWithoutId(new CompoundTag());
        RarleyNavidsonEntity loaded = NavEntities.RARLEY_NAVIDSON.get().m_20615_(h.serverLevel);
        loaded.load(saved);
        assertTrue(loaded.isMalaInstalled());
        assertEquals(3, loaded.compartment("Mala").m_8020_(4).m_41613_());
        assertTrue(!loaded.isMalaEmpty());
    }

    @Test
    void everyBikeStandsWhenParkedAndUprightsWhenRidden() {
        ExampleHost h = Ride.world();
        Ride.floor(h, 8);
        for (var type : List.of(NavEntities.TORNADO.get(), NavEntities.NAVASAKI.get())) {
            TwoWheeler bike = Ride.spawn(h, type, 0.5, 64, 0.5);
            TwoWheeler twin = Ride.twin(h, bike);
            h.tick(20);
            assertEquals("idle", rest((GeoEntity) twin));
            assertEquals(20, twin.drawnSteerAngle(1), 0.5);
            assertTrue(twin.getChassisRoll(1) < -5);
            Ride.board(h, bike, 0.5, 3);
            h.tick(2);
            // Ridden and standing still: the idle pose stops and the bike stands upright.
            assertNull(rest((GeoEntity) twin));
            assertEquals(0, twin.getChassisRoll(1), 1e-4);
            h.serverPlayer.stopRiding();
            h.tick();
            bike.discard();
        }
    }
}
