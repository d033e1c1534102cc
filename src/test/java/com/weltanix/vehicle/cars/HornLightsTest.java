package com.weltanix.vehicle.cars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.entity.vehicle.TruckEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavSounds;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** H sounds the horn through the server; M toggles the lights, which light blocks ahead in the client world only. */
class HornLightsTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    @Test
    void hornAndHeadlights() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        JeepEntity jeep = Cars.spawn(host, NavEntities.JEEP.get(), 2.5, 2.5, NavItems.INLINE_6_ENGINE.get(), 5000);
        JeepEntity twin = Cars.twin(host, jeep);
        Cars.board(host, jeep, 5.0, 2.5);

        Cars.tap(GLFW.GLFW_KEY_H);
        host.tick();
        assertEquals(1, count(host.serverLevel, NavSounds.ENTITY_VEHICLE_HORN_DEFAULT.get()));

        // M: lights on for both twins; the beam lights the blocks 1, 5 and 10 ahead (+Z) at head height, dimmer closer in.
        Cars.tap(GLFW.GLFW_KEY_M);
        host.tick();
        assertTrue(jeep.isLightsOn());
        assertTrue(twin.isLightsOn());
        int[][] beam = {{3, 7}, {7, 11}, {12, 15}};
        for (int[] step : beam) {
            BlockPos pos = new BlockPos(2, 65, step[0]);
            assertSame(Blocks.f_152480_, host.clientLevel.m_8055_(pos).m_60734_(), "client " + pos);
            assertEquals(step[1], host.clientLevel.m_8055_(pos).m_61143_(LightBlock.f_153657_));
            assertTrue(host.serverLevel.m_8055_(pos).m_60795_(), "server stays dark " + pos);
        }

        // M again: off, and the light blocks are taken away.
        Cars.tap(GLFW.GLFW_KEY_M);
        host.tick();
        assertFalse(jeep.isLightsOn());
        assertFalse(twin.isLightsOn());
        for (int[] step : beam) assertTrue(host.clientLevel.m_8055_(new BlockPos(2, 65, step[0])).m_60795_());
    }

    @Test
    void hornNeedsTheDriverAndLightsFollowTheRig() {
        ExampleHost host = ExampleHost.start();
        Cars.ground(host);
        TruckEntity truck = Cars.spawn(host, NavEntities.TRUCK.get(), 2.5, 2.5, NavItems.DIESEL_LARGE_ENGINE.get(), 5000);
        TruckEntity twin = Cars.twin(host, truck);
        SoundEvent truckHorn = NavSounds.ENTITY_VEHICLE_HORN_TRUCK.get();

        // From the passenger seat H sends nothing; from the driver's seat it plays the truck's own horn.
        Cars.board(host, truck, 0.0, 2.5);
        Cars.tap(GLFW.GLFW_KEY_H);
        host.tick();
        assertEquals(0, count(host.serverLevel, truckHorn));
        host.serverPlayer.stopRiding();
        Cars.board(host, truck, 5.0, 2.5);
        Cars.tap(GLFW.GLFW_KEY_H);
        host.tick();
        assertEquals(1, count(host.serverLevel, truckHorn));

        // A solid block in the beam is never replaced; the others move with the truck as it turns.
        BlockPos wall = new BlockPos(2, 65, 7);
        host.serverLevel.m_46597_(wall, Blocks.f_50058_.m_49966_());
        Cars.tap(GLFW.GLFW_KEY_M);
        host.tick();
        assertSame(Blocks.f_50058_, host.clientLevel.m_8055_(wall).m_60734_());
        BlockPos far = new BlockPos(2, 65, 12);
        assertSame(Blocks.f_152480_, host.clientLevel.m_8055_(far).m_60734_());
        twin.m_146922_(90.0F);
        host.tick();
        assertTrue(host.clientLevel.m_8055_(far).m_60795_(), "old beam cleared");
        assertSame(Blocks.f_50058_, host.clientLevel.m_8055_(wall).m_60734_());

        // Removing the rig takes its light blocks with it.
        assertEquals(3, lightBlocksNear(host.clientLevel, twin.m_20183_()));
        truck.m_142687_(Entity.RemovalReason.DISCARDED);
        host.tick();
        assertEquals(0, lightBlocksNear(host.clientLevel, twin.m_20183_()));
    }

    private static long count(Level level, SoundEvent sound) {
        return level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    private static int lightBlocksNear(Level level, BlockPos centre) {
        int n = 0;
        for (int x = -12; x <= 12; x++) {
            for (int y = -2; y <= 3; y++) {
                for (int z = -12; z <= 12; z++) {
                    if (level.m_8055_(centre.m_7918_(x, y, z)).m_60713_(Blocks.f_152480_)) n++;
                }
            }
        }
        return n;
    }
}
