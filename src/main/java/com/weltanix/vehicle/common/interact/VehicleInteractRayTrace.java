/*
 * Finds which nearby IInteractBoxes entity a player's look ray hits first, within a given reach.
 * findLookedAt collects candidates in an enlarged area around the player. For each one it moves
 * the ray into the entity's frame by subtracting the entity's position and rotating by its yaw. It
 * then tests every box with rayAabb and keeps the closest hit.
 */
package com.weltanix.vehicle.common.interact;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class VehicleInteractRayTrace {
    private VehicleInteractRayTrace() {}

    /**
     * Holds the hit entity and the ray parameter t at the nearest hit, never more than reach.
     */
    public static final class Result {
        public final Entity entity;

        public final double distance;

        public Result(Entity entity, double distance) {
            this.entity = entity;
            this.distance = distance;
        }
    }

    @Nullable
    public static VehicleInteractRayTrace.Result findLookedAt(Player player, double reach) {
        Vec3 eye = player.m_20299_(1);
        Vec3 look = player.m_20252_(1).m_82541_();
        // The area is widened beyond reach by 8, so entities whose origin lies outside reach can
        // still be candidates if their boxes extend into range.
        AABB search = player.m_20191_().m_82400_(reach + 8);

        Entity best = null;
        // bestT starts at reach, so hits farther than reach are rejected. Because the test is <=,
        // a later hit at exactly the same distance replaces an earlier one.
        double bestT = reach;
        for (Entity e : player.m_9236_().m_6249_(player, search,
                x -> x instanceof IInteractBoxes)) {
            float yawRad = (float) Math.toRadians(e.m_146908_());
            // The origin and the direction get the same yaw rotation, so the boxes can stay in the
            // entity's frame. Only yaw is applied.
            Vec3 localOrigin = eye.m_82546_(e.m_20182_()).m_82524_(yawRad);
            Vec3 localDir = look.m_82524_(yawRad);
            for (AABB box : ((IInteractBoxes) e).getInteractionBoxesLocal()) {
                double t = rayAabb(localOrigin, localDir, box);
                if (!Double.isNaN(t) && t >= 0 && t <= bestT) {
                    bestT = t;
                    best = e;
                }
            }
        }
        // Returns null when no box was hit within reach.
        return best != null ? new Result(best, bestT) : null;
    }

    /**
     * Slab test: each axis gives an entry and exit t, and the intervals are intersected. Example:
     * origin (0, 0.5, 0.5), direction (1, 0, 0), box x 2..4, y and z 0..1. The y and z axes are
     * parallel and inside their slabs, x gives [2, 4], so the result is 2.
     */
    private static double rayAabb(Vec3 o, Vec3 d, AABB b) {
        double tmin = Double.NEGATIVE_INFINITY, tmax = Double.POSITIVE_INFINITY;
        // For a near-zero direction component, the ray never crosses this slab, so it misses
        // unless the origin already lies between the slab's faces.
        if (Math.abs(d.f_82479_) < 1.0E-8) {
            if (o.f_82479_ < b.f_82288_ || o.f_82479_ > b.f_82291_) return Double.NaN;
        } else {
            double t1 = (b.f_82288_ - o.f_82479_) / d.f_82479_;
            double t2 = (b.f_82291_ - o.f_82479_) / d.f_82479_;
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            tmin = Math.max(tmin, t1); tmax = Math.min(tmax, t2);
        }

        if (Math.abs(d.f_82480_) < 1.0E-8) {
            if (o.f_82480_ < b.f_82289_ || o.f_82480_ > b.f_82292_) return Double.NaN;
        } else {
            double t1 = (b.f_82289_ - o.f_82480_) / d.f_82480_;
            double t2 = (b.f_82292_ - o.f_82480_) / d.f_82480_;
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            tmin = Math.max(tmin, t1); tmax = Math.min(tmax, t2);
        }

        if (Math.abs(d.f_82481_) < 1.0E-8) {
            if (o.f_82481_ < b.f_82290_ || o.f_82481_ > b.f_82293_) return Double.NaN;
        } else {
            double t1 = (b.f_82290_ - o.f_82481_) / d.f_82481_;
            double t2 = (b.f_82293_ - o.f_82481_) / d.f_82481_;
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            tmin = Math.max(tmin, t1); tmax = Math.min(tmax, t2);
        }

        // Returns NaN when the intervals do not overlap or the box lies wholly behind the origin.
        // A negative tmin means the origin is inside the box, so 0 is returned.
        if (tmax < Math.max(tmin, 0)) return Double.NaN;
        return tmin >= 0 ? tmin : 0;
    }
}
