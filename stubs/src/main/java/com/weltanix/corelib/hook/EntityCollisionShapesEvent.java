// Replaces corelib's EntityCollisionShapesEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.Event;

// Posted on the Forge bus while the host gathers the collision shapes an entity may hit in an area;
// listeners add extra shapes, which the host then collides against.
public class EntityCollisionShapesEvent extends Event {
    private final Entity entity;
    private final Level level;
    private final AABB area;
    private final List<VoxelShape> shapes = new ArrayList<>();

    public EntityCollisionShapesEvent(Entity entity, Level level, AABB area) {
        this.entity = entity;
        this.level = level;
        this.area = area;
    }

    public Entity getEntity() {
        return entity;
    }

    public Level getLevel() {
        return level;
    }

    public AABB getArea() {
        return area;
    }

    public void addShape(VoxelShape shape) {
        shapes.add(shape);
    }

    public List<VoxelShape> getShapes() {
        return shapes;
    }
}
