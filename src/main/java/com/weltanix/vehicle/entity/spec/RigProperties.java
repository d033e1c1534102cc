package com.weltanix.vehicle.entity.spec;

import com.weltanix.vehicle.client.CameraSettings;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.common.VehicleConfigs;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Everything one vehicle type declares: body and lift poses, wheels, seats, capabilities and its
 * extra specs ({@link EngineProperties}, {@link BikeProperties}, ...). Built once per type in
 * {@link VehicleConfigs} and looked up by the type's registry id.
 */
public final class RigProperties {

    public static final float DEFAULT_AXLE_DROP = 0F;
    /**
     * Same 100 that MotorRig gives HEALTH when the rig is created, so a new rig starts whole.
     */
    public static final float DEFAULT_HULL_POINTS = 100F;
    public static final PartTransform BODY_POSE_ZERO = PartTransform.DEFAULT;
    public static final PartTransform LIFT_POSE_ZERO = PartTransform.DEFAULT;
    public static final Vec3 HITCH_ZERO = Vec3.f_82478_;
    public static final boolean DEFAULT_CAN_TOW = false;
    public static final boolean DEFAULT_CAN_SWAP_TIRES = false;
    public static final boolean DEFAULT_PAINTABLE = false;
    /**
     * Nothing sets this yet; rigs that skip fall damage (planes) override it themselves.
     */
    public static final boolean DEFAULT_IGNORES_FALL_DAMAGE = false;
    /**
     * Half the height of the tire model at wheel scale 1, in pixels. The contact points in
     * PoweredRig put the tire bottom this far below the hub.
     */
    private static final double TIRE_RADIUS_PX = 4.0;

    /**
     * What spec(Class) hands out when a vehicle declares no spec of that class, e.g. a car without
     * GroundProperties or a boat without BikeProperties.
     */
    private static final Map<Class<? extends ExtraProperties>, ExtraProperties> SPEC_DEFAULTS = Map.of(
            EngineProperties.class, EngineProperties.DEFAULT,
            GroundProperties.class, GroundProperties.DEFAULT,
            BikeProperties.class, BikeProperties.DEFAULT,
            RotorProperties.class, RotorProperties.DEFAULT,
            GeckoBodyProperties.class, GeckoBodyProperties.DEFAULT);

    /**
     * Handed out for an entity type without a config, so get(EntityType) never gives null. Keep it
     * below the defaults it is built from.
     */
    private static final RigProperties EMPTY = builder().build(false);

    private final float axleDrop;
    private final float tireLift;
    private final float hullPoints;
    private final PartTransform bodyPose;
    /**
     * Not final so devSetLiftPreview can move it after building, like the devSet methods of
     * EngineProperties. The wheel and seat lists change the same way.
     */
    private PartTransform liftPose;
    @Nullable private final Vec3 carryOffset;
    private final boolean canTow;
    private final Vec3 hitchPoint;
    private final boolean canSwapTires;
    private final boolean paintable;
    private final boolean ignoresFallDamage;
    private final CameraSettings camera;
    private final List<WheelDef> wheels;
    private final List<SeatDef> seats;
    private final Map<Class<? extends ExtraProperties>, ExtraProperties> specs;

    private RigProperties(Builder b, float tireLift) {
        this.axleDrop = b.axleDrop;
        this.tireLift = tireLift;
        this.hullPoints = b.hullPoints;
        this.bodyPose = b.bodyPose;
        this.liftPose = b.liftPose;
        this.carryOffset = b.carryOffset;
        this.canTow = b.canTow;
        this.hitchPoint = b.hitchPoint;
        this.canSwapTires = b.canSwapTires;
        this.paintable = b.paintable;
        this.ignoresFallDamage = b.ignoresFallDamage;
        this.camera = b.camera;
        // Copied, so later builder calls never reach a built instance.
        this.wheels = new ArrayList<>(b.wheels);
        this.seats = new ArrayList<>(b.seats);
        this.specs = new HashMap<>(b.specs);
    }

    /**
     * Registers the properties of every vehicle. Runs in common setup and again from the client's
     * reload key; VehicleConfigs.bootstrap returns at once after the first run.
     */
    public static void bootstrapSpecs() {
        VehicleConfigs.bootstrap();
    }

    /**
     * Never null: a type without a config (or any type before bootstrapSpecs ran) gets empty
     * properties with no wheels, no seats and the default specs.
     */
    public static RigProperties get(EntityType<?> type) {
        RigProperties found = get(ForgeRegistries.ENTITY_TYPES.getKey(type));
        return found != null ? found : EMPTY;
    }

    /**
     * Null for an id without a config.
     */
    @Nullable
    public static RigProperties get(ResourceLocation id) {
        return VehicleConfigs.get(id);
    }

    /**
     * The vehicle's spec of that class, or the class's DEFAULT when the vehicle declares none.
     */
    public <T extends ExtraProperties> T spec(Class<T> type) {
        ExtraProperties found = specs.get(type);
        return type.cast(found != null ? found : SPEC_DEFAULTS.get(type));
    }

    /** Same as spec(EngineProperties.class). */
    public EngineProperties getPowered() { return spec(EngineProperties.class); }

    /**
     * Read-only views, empty (never null) for a rig without wheels or seats. devSetWheel and
     * devSetSeat change what they show.
     */
    public List<WheelDef> getWheels() { return Collections.unmodifiableList(wheels); }
    public List<SeatDef> getSeats() { return Collections.unmodifiableList(seats); }

    /** The first FRONT wheel, or null when there is none. */
    @Nullable
    public WheelDef frontTireDef() { return firstAt(WheelDef.Position.FRONT); }

    /** The first REAR wheel, or null when there is none. */
    @Nullable
    public WheelDef rearTireDef() { return firstAt(WheelDef.Position.REAR); }

    @Nullable
    private WheelDef firstAt(WheelDef.Position position) {
        for (WheelDef wheel : wheels) {
            if (wheel.getPosition() == position) return wheel;
        }
        return null;
    }

    public PartTransform getBodyPose() { return bodyPose; }
    public PartTransform getLiftPose() { return liftPose; }
    public float getAxleDrop() { return axleDrop; }

    /**
     * Pixels the body is raised so the lowest tire touches the ground; see build.
     */
    public float getTireLift() { return tireLift; }

    public float getHullPoints() { return hullPoints; }
    public boolean isPaintable() { return paintable; }
    public boolean canTow() { return canTow; }
    public boolean canSwapTires() { return canSwapTires; }
    public boolean ignoresFallDamage() { return ignoresFallDamage; }

    /**
     * Set through setCarryOffset: a rig with a carry offset can be carried.
     */
    public boolean canBeCarried() { return carryOffset != null; }

    /**
     * Set through setHitchAt: where a trailer engages, in model pixels, before the body scale.
     * Zero when never set.
     */
    public Vec3 hitchPoint() { return hitchPoint; }

    /**
     * Built from the builder passed to setCamera; CameraSettings.CAMERA_ZERO when never set.
     */
    public CameraSettings getCamera() { return camera; }

    /**
     * Mutates the built instance in place, for live tuning of the lift preview.
     */
    public void devSetLiftPreview(PartTransform pose) { this.liftPose = pose; }

    /**
     * Replaces one seat in place; an index outside the list does nothing.
     */
    public void devSetSeat(int index, SeatDef seat) {
        if (index >= 0 && index < seats.size()) seats.set(index, seat);
    }

    /**
     * Replaces one wheel in place; an index outside the list does nothing.
     */
    public void devSetWheel(int index, WheelDef wheel) {
        if (index >= 0 && index < wheels.size()) wheels.set(index, wheel);
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private float axleDrop = DEFAULT_AXLE_DROP;
        /**
         * No setter; every rig has the default hull points.
         */
        private final float hullPoints = DEFAULT_HULL_POINTS;
        private PartTransform bodyPose = BODY_POSE_ZERO;
        private PartTransform liftPose = LIFT_POSE_ZERO;
        @Nullable private Vec3 carryOffset = null;
        private boolean canTow = DEFAULT_CAN_TOW;
        private Vec3 hitchPoint = HITCH_ZERO;
        private boolean canSwapTires = DEFAULT_CAN_SWAP_TIRES;
        private boolean paintable = DEFAULT_PAINTABLE;
        private final boolean ignoresFallDamage = DEFAULT_IGNORES_FALL_DAMAGE;
        private CameraSettings camera = CameraSettings.CAMERA_ZERO;
        /**
         * The display pose and towed offset stay on the builder: nothing reads them from built
         * properties yet.
         */
        private PartTransform displayPose = PartTransform.DEFAULT;
        private Vec3 towedOffset = Vec3.f_82478_;
        private final List<WheelDef> wheels = new ArrayList<>();
        private final List<SeatDef> seats = new ArrayList<>();
        private final Map<Class<? extends ExtraProperties>, ExtraProperties> specs = new HashMap<>();

        private Builder() {}
        public Builder setAxleDrop(float axleDrop) { this.axleDrop = axleDrop; return this; }
        public Builder setBodyPose(PartTransform pose) { this.bodyPose = pose; return this; }
        public Builder setDisplayPose(PartTransform pose) { this.displayPose = pose; return this; }
        public Builder setLiftPose(PartTransform pose) { this.liftPose = pose; return this; }
        public Builder setCarryOffset(double x, double y, double z) { this.carryOffset = new Vec3(x, y, z); return this; }
        public Builder setCanTow(boolean canTow) { this.canTow = canTow; return this; }
        /** Hitch point in model pixels; read back through hitchPoint(). */
        public Builder setHitchAt(double x, double y, double z) { this.hitchPoint = new Vec3(x, y, z); return this; }
        public Builder setTowedOffset(double x, double y, double z) { this.towedOffset = new Vec3(x, y, z); return this; }
        public Builder setCanSwapTires(boolean canSwapTires) { this.canSwapTires = canSwapTires; return this; }
        public Builder setPaintable(boolean paintable) { this.paintable = paintable; return this; }
        /** The camera builder is built here, so later changes to it are not seen. */
        public Builder setCamera(CameraSettings.Builder camera) { this.camera = camera.build(); return this; }
        /** Wheels keep the order they are added in; the wheel builder is built here. */
        public Builder addWheel(WheelDef.Builder wheel) { this.wheels.add(wheel.build()); return this; }
        /** Seat indices follow the order seats are added in. */
        public Builder addSeat(SeatDef seat) { this.seats.add(seat); return this; }
        /** One spec per class; a second spec of the same class replaces the first. */
        public Builder withSpec(ExtraProperties spec) { this.specs.put(spec.getClass(), spec); return this; }

        /**
         * With seatOnTires the tire lift is worked out from the wheels: the most any wheel needs so
         * its bottom (offset Y less 4 px per unit of Y scale) reaches the body origin, so the
         * lowest tire touches the ground. The rat rod's front (y -2, scale 1) and rear (y 0,
         * scale 1.5) both give 6. Without wheels, or with seatOnTires false, it is 0.
         */
        public RigProperties build(boolean seatOnTires) {
            float tireLift = 0F;
            if (seatOnTires) {
                for (int i = 0; i < wheels.size(); i++) {
                    WheelDef wheel = wheels.get(i);
                    float needed = (float) (TIRE_RADIUS_PX * wheel.getScaleY() - wheel.getOffsetY());
                    // The first wheel sets the value, so a lift below 0 (wheels mounted high) stays.
                    tireLift = i == 0 ? needed : Math.max(tireLift, needed);
                }
            }
            return new RigProperties(this, tireLift);
        }
    }
}
