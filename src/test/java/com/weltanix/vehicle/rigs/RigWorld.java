package com.weltanix.vehicle.rigs;

import java.util.List;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Small world-building steps shared by this package's tests. */
final class RigWorld {
    private RigWorld() {}

    /** An iron-block floor at y 63 from (-r, -r) to (r, r), so entities stand at y 64. */
    static void floor(ExampleHost host, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) host.serverLevel.m_46597_(new BlockPos(x, 63, z), Blocks.f_50075_.m_49966_());
        }
    }

    /** Creates the entity through its type and adds it to the server level, as the vehicle lift does. */
    static <T extends Entity> T spawn(ExampleHost host, EntityType<T> type, double x, double y, double z, float yaw) {
        T entity = type.m_20615_(host.serverLevel);
        entity.m_19890_(x, y, z, yaw, 0.0F);
        host.serverLevel.m_7967_(entity);
        return entity;
    }

    /** Item entities of the given item lying in the server level. */
    static List<ItemEntity> drops(ExampleHost host, Item item) {
        return host.serverLevel.m_6443_(ItemEntity.class, new AABB(-64, 0, -64, 64, 256, 64),
                e -> e.getItem().m_41720_() == item);
    }
}
