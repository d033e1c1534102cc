/*
 * A record describing one wheel: its anchor offset, per-axis size, tread width, side, axle and
 * three flags. Wheels are usually made through the fluent Builder, whose fields start from the
 * constants declared here. The getters return the record components under other names. rescale
 * returns a copy that differs only in size.
 */
package com.weltanix.vehicle.common.entity;

import net.minecraft.world.phys.Vec3;

public record WheelDef(
        Vec3 anchor,
        Vec3 size,
        float tread,
        Side side,
        Position axle,
        boolean autoSized,
        boolean emitsParticles,
        boolean drawn
) {
    public static final Vec3 ZERO_OFFSET = Vec3.f_82478_;
    public static final Vec3 DEFAULT_SCALE = new Vec3(1, 1, 1);
    /**
     * Holds the same value as the Builder's tread default, but the Builder writes 4.0F as a
     * literal, so changing this constant does not change built wheels.
     */
    public static final float DEFAULT_WIDTH = 4.0F;
    public static final WheelDef.Side SIDE_ZERO = WheelDef.Side.NONE;
    public static final WheelDef.Position ORIGIN_POSE = WheelDef.Position.NONE;

    public Vec3 getOffset() {
        return anchor;
    }

    public Vec3 getScale() {
        return size;
    }

    /**
     * Each of these narrows a double component of the Vec3 to float, so very large or very precise
     * values lose precision.
     */
    public float getOffsetX() { return (float) anchor.f_82479_; }
    public float getOffsetY() { return (float) anchor.f_82480_; }
    public float getOffsetZ() { return (float) anchor.f_82481_; }

    public float getScaleX() { return (float) size.f_82479_; }
    public float getScaleY() { return (float) size.f_82480_; }
    public float getScaleZ() { return (float) size.f_82481_; }

    public float getWidth() {
        return tread;
    }

    public WheelDef.Side sideOf() {
        return side;
    }

    public WheelDef.Position getPosition() {
        return axle;
    }

    public boolean isAutoScale() {
        return autoSized;
    }

    public boolean throwsDebris() {
        return emitsParticles;
    }

    public boolean shouldRender() {
        return drawn;
    }

    /**
     * Copies every other component unchanged, including drawn, into a new record; the receiver
     * keeps its old size.
     */
    public WheelDef rescale(Vec3 newSize) {
        return new WheelDef(anchor, newSize, tread, side, axle, autoSized, emitsParticles, drawn);
    }

    public static enum Position {
        FRONT,
        REAR,
        NONE;
    }

    /**
     * Each constant carries a sign, -1 for LEFT and +1 for RIGHT and NONE.
     */
    public static enum Side {
        LEFT(-1),
        RIGHT(1),
        NONE(1);

        private final int mirror;

        private Side(int mirror) {
            this.mirror = mirror;
        }

        /**
         * Returns the int sign, not a Vec3 like WheelDef.getOffset. NONE returns the same value as
         * RIGHT, so a caller that reads only this value cannot tell the two apart.
         */
        public int getOffset() {
            return this.mirror;
        }
    }

    public static WheelDef.Builder builder() {
        return new WheelDef.Builder();
    }

    /**
     * Starts with a zero offset, a unit scale, width 4, side and axle NONE, and both flags false.
     * No setter touches drawn, so every wheel this Builder makes has drawn set to true.
     */
    public static class Builder {
        private Vec3 anchor = WheelDef.ZERO_OFFSET;
        private Vec3 size = WheelDef.DEFAULT_SCALE;
        private float tread = 4.0F;
        private WheelDef.Side side = WheelDef.SIDE_ZERO;
        private WheelDef.Position axle = WheelDef.ORIGIN_POSE;
        private boolean autoSized = false;
        private boolean emitsParticles = false;
        private boolean drawn = true;

        public WheelDef.Builder setOffset(double x, double y, double z) {
            this.anchor = new Vec3(x, y, z);
            return this;
        }

        /**
         * Fills all three axes with one value: setScale(0.5) gives (0.5, 0.5, 0.5). Each scale
         * setter replaces the earlier size, so the last call wins.
         */
        public WheelDef.Builder setScale(double uniform) {
            this.size = new Vec3(uniform, uniform, uniform);
            return this;
        }

        public WheelDef.Builder setScale(double x, double y, double z) {
            this.size = new Vec3(x, y, z);
            return this;
        }

        public WheelDef.Builder setWidth(float tread) {
            this.tread = tread;
            return this;
        }

        public WheelDef.Builder setSideOf(WheelDef.Side side) {
            this.side = side;
            return this;
        }

        public WheelDef.Builder setPosition(WheelDef.Position axle) {
            this.axle = axle;
            return this;
        }

        public WheelDef.Builder setAutoScale(boolean autoSized) {
            this.autoSized = autoSized;
            return this;
        }

        public WheelDef.Builder setParticles(boolean emitsParticles) {
            this.emitsParticles = emitsParticles;
            return this;
        }

        /**
         * Can be called again after more setter calls; each call makes a new record from the
         * Builder's current fields.
         */
        public WheelDef build() {
            return new WheelDef(this.anchor, this.size, this.tread, this.side, this.axle, this.autoSized, this.emitsParticles, this.drawn);
        }
    }
}
