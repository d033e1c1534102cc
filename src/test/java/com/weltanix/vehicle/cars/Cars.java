package com.weltanix.vehicle.cars;

import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.PoweredRig;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Shared set-up for the car tests: flat ground, a rig with an engine and fuel, boarding by right-click. */
final class Cars {
    private Cars() {}

    static void ground(ExampleHost host) {
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 72; z++) host.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_50075_.m_49966_());
        }
    }

    /** A rig facing +Z at (x, 64, z) with the engine item fitted and the fuel poured in through the mod's addEnergy. */
    static <T extends PoweredRig> T spawn(ExampleHost host, EntityType<T> type, double x, double z, Item engine, int fuel) {
        T rig = type.m_20615_(host.serverLevel);
        rig.m_6034_(x, 64, z);
        host.serverLevel.m_7967_(rig);
        if (engine != null) rig.setMotorStack(new ItemStack(engine));
        rig.addEnergy(fuel);
        host.tick();
        return rig;
    }

    /** The server player walks to (x, z) and right-clicks the rig. */
    static void board(ExampleHost host, MotorRig rig, double x, double z) {
        host.serverPlayer.m_6034_(x, 64, z);
        host.serverPlayer.interactOn(rig, Vec3.f_82478_, InteractionHand.MAIN_HAND);
    }

    /** A key pressed and let go, as the game reports it (the stand-in posts the key events). */
    static void tap(int key) {
        KeyMapping.pressKey(key);
        KeyMapping.releaseKey(key);
    }

    @SuppressWarnings("unchecked")
    static <T> T twin(ExampleHost host, T serverEntity) {
        return (T) host.serverLevel.twinOf((net.minecraft.world.entity.Entity) serverEntity);
    }
}
