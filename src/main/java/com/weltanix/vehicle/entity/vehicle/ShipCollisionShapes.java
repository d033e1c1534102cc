/*
 * Turns the steam boat's per-part model boxes into world collision shapes whenever the collision
 * event asks for shapes around a moving entity. The handler finds nearby steam boats and keeps
 * only boxes with a solid role. It passes each one to worldAABB, which scales, sign-flips, rotates
 * by yaw and offsets the box to the ship's position. Y_CAL, X_SIGN and Z_SIGN are public mutable
 * statics read on every call, so changing them shifts every box at once.
 */
package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.corelib.hook.EntityCollisionShapesEvent;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Publishes the steam boat's collision boxes ({@link SteamBoatHitboxes}) as collision shapes. The mover itself
 * and the ship it rides are skipped.
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc")
public final class ShipCollisionShapes {

    private ShipCollisionShapes() {}

    /** Vertical offset added to each box's world centre height. */
    public static double Y_CAL = 1.4375;

    /** Axis signs applied to the hitbox coordinates before rotation into world space. */
    public static double X_SIGN = 1.0, Z_SIGN = -1.0;

    @SubscribeEvent
    public static void onGatherCollision(EntityCollisionShapesEvent event) {
        Entity mover = event.getEntity();
        Level level = event.getLevel();
        AABB area = event.getArea();
        // The query is widened by 10 blocks because the part boxes are placed apart from the
        // ship's own bounding box, so a ship just outside the area can still have parts inside it.
        List<SteamBoatEntity> ships = level.m_45976_(SteamBoatEntity.class, area.m_82400_(10.0));
        for (SteamBoatEntity ship : ships) {
            if (ship == mover || mover.m_20202_() == ship) continue; // skip the ship itself and its riders
            double scale = ship.getProperties().getBodyPose().getScale();
            // Yaw plus 180 degrees, negated and in radians. At yaw 0 this is -π, and together with
            // Z_SIGN a local point (x, z) lands at world offset (-x·scale, z·scale).
            float angle = (float) (-(ship.m_146908_() + 180.0) * Math.PI / 180.0);
            Vec3 sp = ship.m_20182_();
            for (float[] box : SteamBoatHitboxes.BOXES) {
                // Boxes with no seventh entry count as NONE, and CLICK-only boxes are skipped too,
                // so neither ever blocks movement.
                int role = box.length > 6 ? (int) box[6] : SteamBoatHitboxes.NONE;
                if (role != SteamBoatHitboxes.COLLISION && role != SteamBoatHitboxes.CLICK_COLLISION) continue;
                AABB world = worldAABB(box, scale, angle, sp);
                if (world.m_82381_(area)) {
                    event.addShape(Shapes.m_83064_(world));
                }
            }
        }
    }

    private static AABB worldAABB(float[] box, double scale, float angle, Vec3 sp) {
        double cx = box[0], cy = box[1], cz = box[2];
        double hx = box[3] * 0.5, hy = box[4] * 0.5, hz = box[5] * 0.5;
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        // All four footprint corners are rotated and only their extremes are kept, giving an
        // axis-aligned box that encloses the rotated rectangle; at 45 degrees it is wider than the
        // part itself.
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                Vec3 pre = new Vec3((cx + sx * hx) * X_SIGN * scale, 0.0, (cz + sz * hz) * Z_SIGN * scale); // scale before yaw
                Vec3 w = pre.m_82524_(angle);
                minX = Math.min(minX, w.f_82479_);
                maxX = Math.max(maxX, w.f_82479_);
                minZ = Math.min(minZ, w.f_82481_);
                maxZ = Math.max(maxZ, w.f_82481_);
            }
        }
        // Height ignores yaw. With scale 2, cy 0.59375 and hy 0.15625, yMid is ship Y + 2.625 and
        // the box spans Y + 2.3125 to Y + 2.9375.
        double yMid = sp.f_82480_ + cy * scale + Y_CAL;
        return new AABB(sp.f_82479_ + minX, yMid - hy * scale, sp.f_82481_ + minZ,
                sp.f_82479_ + maxX, yMid + hy * scale, sp.f_82481_ + maxZ);
    }
}
