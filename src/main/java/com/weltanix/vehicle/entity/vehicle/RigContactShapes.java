package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.corelib.hook.EntityCollisionShapesEvent;
import com.weltanix.vehicle.common.interact.IContactBoxes;
import com.weltanix.vehicle.entity.MotorRig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Publishes every pushable {@link IContactBoxes} rig's contact boxes as collision shapes. The mover itself, the
 * rig it rides and towed pairs ({@link #isTowLinked}) are skipped.
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc")
public final class RigContactShapes {

    /** How far the query area is inflated when looking for nearby rigs. */
    private static final double SEARCH_INFLATE = 12.0;

    private RigContactShapes() {}

    @SubscribeEvent
    public static void onGatherCollision(EntityCollisionShapesEvent event) {
        Entity mover = event.getEntity();
        Level level = event.getLevel();
        AABB area = event.getArea();
        // The search area is inflated by SEARCH_INFLATE, so rigs whose own bounds sit up to 12
        // outside the query area are still found. Contact boxes that reach further than that past
        // a rig's bounds are missed. Only rigs that implement IContactBoxes and return true from
        // m_5829_ pass the filter.
        List<MotorRig> rigs = level.m_6443_(MotorRig.class, area.m_82400_(SEARCH_INFLATE),
                r -> r instanceof IContactBoxes && r.m_5829_());
        for (MotorRig rig : rigs) {
            // Skip the mover and the rig its m_20202_ returns, so an entity never collides with
            // its own boxes or those of the rig it sits on.
            if (rig == mover || mover.m_20202_() == rig) continue;
            // A trailer and the rig towing it would otherwise block each other.
            if (isTowLinked(rig, mover)) continue;
            // Each rotated cell becomes its own shape, and only cells touching the query area are
            // added.
            for (AABB world : worldContactBoxes(rig)) {
                if (world.m_82381_(area)) {
                    event.addShape(Shapes.m_83064_(world));
                }
            }
        }
    }

    /** True when one of the two is a trailer towed by the other, in either order. */
    public static boolean isTowLinked(Entity first, Entity second) {
        // The check is symmetric, so argument order does not matter. If towingRig() returns null,
        // that side matches only when the other entity is null.
        return (first instanceof AbstractNavTrailerEntity firstTrailer && firstTrailer.towingRig() == second)
                || (second instanceof AbstractNavTrailerEntity secondTrailer && secondTrailer.towingRig() == first);
    }

    /** Size of the horizontal cells each local contact box is split into before rotation. */
    public static double CELL = 1.5;

    /**
     * Splits the rig's local contact boxes into cells, rotates each cell by the rig's yaw and returns the
     * world-space bounding boxes of the rotated cells.
     */
    public static List<AABB> worldContactBoxes(MotorRig rig) {
        // The bounding box of a rotated box is larger than the box itself. Splitting into cells of
        // about CELL first keeps that overhang small. For example, a 3 by 3 box at 45 degrees
        // bounds to about 4.24 square, while each 1.5 cell bounds to about 2.12. A rig with no
        // local boxes yields an empty list.
        List<AABB> locals = ((IContactBoxes) rig).getContactBoxesLocal();
        List<AABB> out = new ArrayList<>();
        // The negated yaw here and the positive yaw in containerAt are inverse rotations, so the
        // two methods agree on where a box lies.
        float yawRad = (float) Math.toRadians(-rig.m_146908_());
        net.minecraft.world.phys.Vec3 pos = rig.m_20182_();
        for (AABB box : locals) {
            // Example: a box 4 wide gives ceil(4 / 1.5) = 3 cells of 1.333. A zero width still
            // gives one cell, with step 0.
            int nx = Math.max(1, (int) Math.ceil((box.f_82291_ - box.f_82288_) / CELL));
            int nz = Math.max(1, (int) Math.ceil((box.f_82293_ - box.f_82290_) / CELL));
            double stepX = (box.f_82291_ - box.f_82288_) / nx;
            double stepZ = (box.f_82293_ - box.f_82290_) / nz;
            for (int ix = 0; ix < nx; ix++) {
                for (int iz = 0; iz < nz; iz++) {
                    double x0 = box.f_82288_ + ix * stepX;
                    double x1 = x0 + stepX;
                    double z0 = box.f_82290_ + iz * stepZ;
                    double z1 = z0 + stepZ;
                    // Only X and Z are rotated. The Y range passes through unchanged, offset by
                    // the rig's height.
                    out.add(boundRotated(x0, z0, x1, z1, box.f_82289_, box.f_82292_, yawRad, pos));
                }
            }
        }
        return out;
    }

    /** The rig container whose local contact box contains world point (x,y,z), or null. */
    @Nullable
    public static Container containerAt(Level level, double x, double y, double z) {
        net.minecraft.world.phys.Vec3 point = new net.minecraft.world.phys.Vec3(x, y, z);
        AABB search = new AABB(point, point).m_82400_(SEARCH_INFLATE);
        // Container is required as well because the matching rig is cast to it.
        for (MotorRig rig : level.m_6443_(MotorRig.class, search,
                r -> r instanceof IContactBoxes && r instanceof Container && r.m_5829_())) {
            // Moves the point into rig-local space with the inverse of the rotation used in
            // worldContactBoxes. It is tested against the unsplit local boxes, so the result is
            // exact and not based on enlarged cell bounds.
            net.minecraft.world.phys.Vec3 local = point.m_82546_(rig.m_20182_())
                    .m_82524_((float) Math.toRadians(rig.m_146908_()));
            for (AABB b : ((IContactBoxes) rig).getContactBoxesLocal()) {
                if (b.m_82390_(local)) return (Container) rig;
            }
        }
        // The first rig with a box containing the point wins; otherwise null is returned.
        return null;
    }

    /**
     * Rotates all four XZ corners and keeps their min and max. The infinite starting values are
     * always replaced, because four corners are visited.
     */
    private static AABB boundRotated(double x0, double z0, double x1, double z1,
                                     double minY, double maxY, float yawRad, net.minecraft.world.phys.Vec3 pos) {
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        for (int sx = 0; sx <= 1; sx++) {
            for (int sz = 0; sz <= 1; sz++) {
                net.minecraft.world.phys.Vec3 corner = new net.minecraft.world.phys.Vec3(sx == 0 ? x0 : x1, 0.0, sz == 0 ? z0 : z1)
                        .m_82524_(yawRad);
                minX = Math.min(minX, corner.f_82479_);
                maxX = Math.max(maxX, corner.f_82479_);
                minZ = Math.min(minZ, corner.f_82481_);
                maxZ = Math.max(maxZ, corner.f_82481_);
            }
        }
        return new AABB(pos.f_82479_ + minX, pos.f_82480_ + minY, pos.f_82481_ + minZ,
                pos.f_82479_ + maxX, pos.f_82480_ + maxY, pos.f_82481_ + maxZ);
    }
}
