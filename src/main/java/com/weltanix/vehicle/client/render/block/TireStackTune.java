/*
 * Holds adjustable transforms for a tire stack display: one for the whole stack, one per tire slot
 * and one for a wall piece. Each is a mutable Xform whose seven values can be changed at runtime
 * through LiveTune. registerTunables binds every Xform under tire.* keys, and apply adds an
 * Xform's transform to a PoseStack.
 */
package com.weltanix.vehicle.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.client.util.LiveTune;

public final class TireStackTune {

    private TireStackTune() {}

    public static final class Xform {
        public double x, y, z;
        public double rotX, rotY, rotZ;
        public double scale;

        public Xform(double x, double y, double z, double rotX, double rotY, double rotZ, double scale) {
            this.x = x; this.y = y; this.z = z;
            this.rotX = rotX; this.rotY = rotY; this.rotZ = rotZ;
            this.scale = scale;
        }

        /**
         * Keys use camel-case rotation suffixes such as tire.stack.rotX, unlike the lowercase rotx
         * used by the lathe keys.
         */
        public void register(String p) {
            LiveTune.register(p + ".x", x, v -> x = v);
            LiveTune.register(p + ".y", y, v -> y = v);
            LiveTune.register(p + ".z", z, v -> z = v);
            LiveTune.register(p + ".rotX", rotX, v -> rotX = v);
            LiveTune.register(p + ".rotY", rotY, v -> rotY = v);
            LiveTune.register(p + ".rotZ", rotZ, v -> rotZ = v);
            LiveTune.register(p + ".scale", scale, v -> scale = v);
        }

        public void apply(PoseStack pose) {
            // Offsets are in sixteenths of a block, so x = -8 becomes -0.5. Three rotations follow
            // in the order rotX, rotY, rotZ, then a uniform scale; changing the order changes the
            // result.
            pose.m_85837_(x / 16.0, y / 16.0, z / 16.0);
            pose.m_252781_(Axis.f_252529_.m_252977_((float) rotX));
            pose.m_252781_(Axis.f_252436_.m_252977_((float) rotY));
            pose.m_252781_(Axis.f_252403_.m_252977_((float) rotZ));
            pose.m_85841_((float) scale, (float) scale, (float) scale);
        }
    }

    public static final Xform stack = new Xform(-8.0, 19.5, 24.0, 0, 0, 0, 2.0);

    /**
     * Eight tire slots spaced 2 units apart in y, which is 0.125 of a block each after apply; they
     * are registered as tire.1 to tire.8.
     */
    public static final Xform[] tire = {
            new Xform(0.0, 0.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 2.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 4.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 6.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 8.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 10.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 12.0, 0.0, 0, 0, 90, 1.0),
            new Xform(0.0, 14.0, 0.0, 0, 0, 90, 1.0)
    };

    public static final Xform wall = new Xform(16.0, 24.0, -21.0, 0, 90, 0, 2.0);

    public static void registerTunables() {
        stack.register("tire.stack");
        for (int i = 0; i < tire.length; i++) tire[i].register("tire." + (i + 1));
        wall.register("tire.wall");
    }
}
