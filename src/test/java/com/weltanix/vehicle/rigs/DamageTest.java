package com.weltanix.vehicle.rigs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Crash, fall and attack damage; a destroyed rig drops its engine and tires. */
class DamageTest {

    @AfterEach
    void restore() {
        KeyMapping.releaseAll();
        NavConfig.SERVER.vehicleDamage.set(true);
    }

    private static DamageSource hitBy(ExampleHost host, ServerPlayer player) {
        return host.serverLevel.m_269111_().playerAttack(player);
    }

    /** A jeep at (0.5, y, 0.5) facing +Z with the host's player driving it in creative (no fuel needed). */
    private static JeepEntity drivenJeep(ExampleHost host, double y) {
        JeepEntity jeep = RigWorld.spawn(host, NavEntities.JEEP.get(), 0.5, y, 0.5, 0.0F);
        host.serverPlayer.setCreative(true);
        host.player.setCreative(true);
        host.serverPlayer.interactOn(jeep, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        return jeep;
    }

    @Test
    void crashFallAndAttacksDamageTheRigAndDestroyingItDropsItsParts() {
        ExampleHost host = ExampleHost.start();
        RigWorld.floor(host, 26);
        for (int x = -3; x <= 3; x++) {
            for (int y = 64; y <= 67; y++) host.serverLevel.m_46597_(new BlockPos(x, y, 25), Blocks.f_50075_.m_49966_());
        }

        // Crash: the driver holds W until the jeep hits the wall at full speed.
        JeepEntity jeep = drivenJeep(host, 64);
        host.tick(40);
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(130);
        assertEquals(24.0, jeep.m_20189_(), 1e-6, "stopped at the wall");
        float afterCrash = jeep.getHealth();
        assertTrue(afterCrash < jeep.getHullPoints() && afterCrash > jeep.getHullPoints() - 5, "crash " + afterCrash);
        assertTrue(host.serverLevel.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11668_));

        // Fall: the same jeep dropped from 20 blocks up takes about half the fall in damage. The client drives
        // it, so it is put there on both sides.
        KeyMapping.releaseAll();
        host.tick(2);
        jeep.m_6034_(0.5, 84, 0.5);
        host.serverLevel.twinOf(jeep).m_6034_(0.5, 84, 0.5);
        host.tick(40);
        assertEquals(64.0, jeep.m_20186_());
        assertEquals(afterCrash - 9.24F, jeep.getHealth(), 0.5F);

        // Attack and destroy: a survival player hits a parked backhoe.
        host.serverPlayer.stopRiding();
        host.serverPlayer.setCreative(false);
        BackhoeEntity backhoe = RigWorld.spawn(host, NavEntities.BACKHOE.get(), 6.5, 64, 0.5, 0.0F);
        host.tick();
        float full = backhoe.getHealth();
        assertTrue(backhoe.m_6469_(hitBy(host, host.serverPlayer), 30.0F));
        assertEquals(full - 30.0F, backhoe.getHealth());
        assertTrue(RigWorld.drops(host, NavItems.DIESEL_LARGE_ENGINE.get()).isEmpty());
        backhoe.m_6469_(hitBy(host, host.serverPlayer), full);
        assertTrue(backhoe.isRemoved());
        host.tick();
        assertNull(host.serverLevel.twinOf(backhoe));
        assertEquals(1, RigWorld.drops(host, NavItems.DIESEL_LARGE_ENGINE.get()).size());
        assertEquals(1, RigWorld.drops(host, NavItems.HEAVY_DUTY_WHEEL.get()).size());
        assertTrue(host.serverLevel.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11983_));
    }

    @Test
    void damageRulesHold() {
        ExampleHost host = ExampleHost.start();
        RigWorld.floor(host, 8);

        // A short drop does no damage; a rider cannot hurt the rig they sit in.
        JeepEntity jeep = drivenJeep(host, 67);
        host.tick(10);
        assertEquals(64.0, jeep.m_20186_());
        float full = jeep.getHullPoints();
        assertEquals(full, jeep.getHealth());
        assertFalse(jeep.m_6469_(hitBy(host, host.serverPlayer), 10.0F));
        assertEquals(full, jeep.getHealth());

        // With vehicle damage off, hits change nothing, but a creative attacker still destroys the
        // rig at once, and drops nothing.
        host.serverPlayer.stopRiding();
        NavConfig.SERVER.vehicleDamage.set(false);
        ServerPlayer other = host.serverLevel.addPlayer("Other", 3.5, 64, 0.5);
        assertTrue(jeep.m_6469_(hitBy(host, other), 50.0F));
        assertEquals(full, jeep.getHealth());
        jeep.m_6469_(hitBy(host, host.serverPlayer), 1.0F);
        assertTrue(jeep.isRemoved());
        assertTrue(RigWorld.drops(host, NavItems.TRAIL_TIRE.get()).isEmpty());
        NavConfig.SERVER.vehicleDamage.set(true);

        // With entity drops off, a destroyed rig drops nothing.
        host.serverLevel.m_46469_().set(GameRules.f_46137_, false);
        BackhoeEntity backhoe = RigWorld.spawn(host, NavEntities.BACKHOE.get(), 0.5, 64, 5.5, 0.0F);
        host.tick();
        backhoe.m_6469_(hitBy(host, other), 10_000.0F);
        assertTrue(backhoe.isRemoved());
        assertTrue(RigWorld.drops(host, NavItems.DIESEL_LARGE_ENGINE.get()).isEmpty());
    }
}
