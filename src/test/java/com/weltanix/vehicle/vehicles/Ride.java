package com.weltanix.vehicle.vehicles;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.weltanix.vehicle.entity.MotorRig;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The ground, the water and the player's part in these tests. */
final class Ride {
    private Ride() {}

    /** A fresh world with no screen open, no sound left playing and no key held. */
    static ExampleHost world() {
        ExampleHost h = ExampleHost.start();
        h.minecraft.m_91152_(null);
        h.minecraft.m_91106_().stopAll();
        KeyMapping.releaseAll();
        return h;
    }

    /** An iron floor at y 63 (so things stand at 64) over x, z in [-r, r]. */
    static void floor(ExampleHost h, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) h.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_50075_.m_49966_());
        }
    }

    /** A pool of still water from y 59 to 63 on an iron bed, over x, z in [-r, r]. */
    static void pool(ExampleHost h, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                h.serverLevel.m_46597_(new BlockPos(x, 58, z), Blocks.f_50075_.m_49966_());
                for (int y = 59; y <= 63; y++) h.serverLevel.m_46597_(new BlockPos(x, y, z), Blocks.f_49990_.m_49966_());
            }
        }
    }

    /** Makes the entity through its type, as the game does, and adds it to the server level. */
    static <T extends Entity> T spawn(ExampleHost h, EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(h.serverLevel);
        e.m_6034_(x, y, z);
        h.serverLevel.m_7967_(e);
        h.tick();
        return e;
    }

    /** The player walks to (x, z) and right-clicks the rig. */
    static InteractionResult click(ExampleHost h, Entity rig, double x, double z) {
        h.serverPlayer.moveTo(x, rig.m_20186_(), z, 0, 0);
        return h.serverPlayer.interactOn(rig, Vec3.f_82478_, InteractionHand.MAIN_HAND);
    }

    /** Boards from (x, z), which must be nearest the driver's seat; the client learns the seat. */
    static void board(ExampleHost h, MotorRig rig, double x, double z) {
        click(h, rig, x, z);
        h.tick();
        assertSame(h.serverPlayer, rig.m_6688_());
        assertSame(h.player, twin(h, rig).m_6688_());
    }

    @SuppressWarnings("unchecked")
    static <T extends Entity> T twin(ExampleHost h, T e) {
        return (T) h.serverLevel.twinOf(e);
    }

    static void hold(int... keys) {
        for (int k : keys) KeyMapping.pressKey(k);
    }
}
