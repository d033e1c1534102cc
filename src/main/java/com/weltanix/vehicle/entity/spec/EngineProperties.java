/*
 * Holds the settings of one vehicle type: engine, fuel, steering and horn values, physics values,
 * and where parts such as the motor, fuel door, ignition and steering wheel sit on the model.
 * Values are collected in the nested Builder, whose fields all start from the class constants, and
 * build() passes the builder to the private constructor, which copies each field. After
 * construction only the motor pose and the exhaust point can change, through the two dev setters.
 * DEFAULT is simply a build with no setter called.
 */
package com.weltanix.vehicle.entity.spec;

import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.Drivetrain;
import com.weltanix.vehicle.entity.FuelPortType;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.WeightClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class EngineProperties extends ExtraProperties{

    public static final float DEFAULT_MAX_STEERING_ANGLE = 35F;
    public static final boolean DEFAULT_REQUIRES_ENERGY = true;
    public static final float DEFAULT_ENERGY_CAPACITY = 15000F;
    public static final float DEFAULT_FUEL_CONSUMPTION_MULTIPLIER = 1F;
    public static final boolean DEFAULT_RENDER_ENGINE = false;
    public static final PartTransform MOTOR_POSE_ZERO = PartTransform.DEFAULT;        // pose del bloque del motor en el modelo del vehiculo
    public static final boolean DEFAULT_SHOW_EXHAUST_FUMES = false;                   //humos de escape detras del vehiculo
    public static final Vec3 EXHAUST_POINT_ZERO = Vec3.f_82478_;
    public static final PartTransform FUEL_DOOR_POSE_ZERO  = PartTransform.DEFAULT;   // campo del modelo del vehiculo raiz para ubicar donde esta la tapadera de gasolina (AKA Fuel door)
    public static final FuelPortType FUEL_DOOR_KIND_ZERO = FuelPortType.DEFAULT;
    public static final PartTransform IGNITION_POSE_ZERO = PartTransform.DEFAULT; // dónde ubicar la llave del vehiculo
    public static final PartTransform DEFAULT_STEERING_WHEEL_TRANSFORM = PartTransform.DEFAULT;
    public static final boolean DEFAULT_HAS_HORN = true;                                          //defecto el carro lleva claxon
    public static final Vec3 FRONT_AXLE_ZERO = Vec3.f_82478_;
    public static final Vec3 REAR_AXLE_ZERO  = Vec3.f_82478_;
    public static final ResourceLocation HORN_SFX_ZERO = new ResourceLocation(
            "navsmotorsinc", "entity.vehicle.horn.default");
    
    // Más defaults para la física del modelo
    public static final float DEFAULT_TIME_TO_MAX = 20F;
    /**
     * A negative value marks that there is no power override. See hasEnginePowerOverride().
     */
    public static final float DEFAULT_ENGINE_POWER = -1F;
    public static final WeightClass DEFAULT_WEIGHT_CLASS = WeightClass.MEDIO;
    public static final Drivetrain DEFAULT_DRIVETRAIN = Drivetrain.AWD;
    
    /**
     * Declared after every default above, because building runs the Builder's field initializers
     * and they read those constants. The reference-typed ones, such as the transforms, vectors,
     * horn sound and enums, would still be null if this line came earlier in static initialization
     * order.
     */
    public static final EngineProperties DEFAULT = builder().build();

    private final float topSteerAngle;
    private final boolean needsFuel;
    private final float energyCapacity;
    private final float fuelConsumptionMultiplier;
    /**
     * Ordered list of allowed motor types. Only its first entry is exposed, through
     * getMotorType().
     */
    private final List<MotorType> acceptedEngineTypes;

    private final boolean drawMotor;
    /**
     * Not final, because devSetMotorPose() replaces it after construction. DEFAULT is one shared
     * instance, so a pose set on it is seen everywhere DEFAULT is used.
     */
    private PartTransform engineTransform;
    private final boolean wantsExhaust;
    /**
     * Not final for the same reason, since devSetExhaustPoint() replaces it after construction.
     */
    private Vec3 exhaustPoint;
    private final PartTransform fuelDoorPose;
    private final FuelPortType fuelFillerType;
    private final PartTransform ignitionPose;
    private final PartTransform steeringWheelTransform;
    private final boolean hasHorn;
    private final Vec3 frontAxle;
    private final Vec3 rearAxle;
    private final ResourceLocation hornSound;
    private final float timeToMax;
    private final float zeroToHundred;
    private final float enginePower;
    private final WeightClass weightClass;
    private final Drivetrain drivetrain;

    /**
     * Reachable only through Builder.build(). Each field is copied here, so later setter calls on
     * the same builder leave this instance unchanged.
     */
    private EngineProperties(Builder b) {
        this.topSteerAngle = b.topSteerAngle;
        this.needsFuel = b.needsFuel;
        this.energyCapacity = b.energyCapacity;
        this.fuelConsumptionMultiplier = b.fuelConsumptionMultiplier;
        // Copied and then wrapped, so neither callers of this instance nor the builder can change
        // it. This matters because the builder's setAcceptedEngineTypes() clears and refills its
        // own list in place.
        this.acceptedEngineTypes = Collections.unmodifiableList(new ArrayList<>(b.acceptedEngineTypes));
        this.drawMotor = b.drawMotor;
        this.engineTransform = b.engineTransform;
        this.wantsExhaust = b.wantsExhaust;
        this.exhaustPoint = b.exhaustPoint;
        this.fuelDoorPose = b.fuelDoorPose;
        this.fuelFillerType = b.fuelFillerType;
        this.ignitionPose = b.ignitionPose;
        this.steeringWheelTransform = b.steeringWheelTransform;
        this.hasHorn = b.hasHorn;
        this.frontAxle = b.frontAxle;
        this.rearAxle = b.rearAxle;
        this.hornSound = b.hornSound;
        this.timeToMax = b.timeToMax;
        this.zeroToHundred = b.zeroToHundred;
        this.enginePower = b.enginePower;
        this.weightClass = b.weightClass;
        this.drivetrain = b.drivetrain;
    }
    public float getMaxSteerAngle(){ return topSteerAngle; }
    public boolean needsFuel(){ return needsFuel; }
    public float chargeCapacity() { return energyCapacity; }
    public float getFuelConsumptionMultiplier() { return fuelConsumptionMultiplier; }
    /**
     * Falls back to MotorType.NONE when the list is empty. After setAcceptedEngineTypes(A, B) this
     * returns A, and B is never returned here.
     */
    public MotorType getMotorType() { return acceptedEngineTypes.isEmpty() ? MotorType.NONE : acceptedEngineTypes.get(0); }
    public boolean showsMotor(){ return drawMotor; }
    public PartTransform motorPose(){ return engineTransform; }
    public void devSetMotorPose(PartTransform t){ this.engineTransform = t; }
    public void devSetExhaustPoint(Vec3 p){ this.exhaustPoint = p; }
    public boolean wantsExhaust(){ return wantsExhaust; }
    public Vec3 exhaustPoint(){ return exhaustPoint; }
    public PartTransform fuelDoorPose(){ return fuelDoorPose; }
    public FuelPortType fuelDoorKind() { return fuelFillerType; }
    public PartTransform ignitionPose(){ return ignitionPose; }
    public PartTransform getSteeringWheelTransform(){ return steeringWheelTransform; }
    public boolean hasHorn(){ return hasHorn; }
    public Vec3 getFrontAxle(){ return frontAxle; }
    public Vec3 getRearAxle(){ return rearAxle; }
    public ResourceLocation getHornSound(){ return hornSound; }
    public float getTimeToMax() { return timeToMax; }
    public float getZeroToHundred() { return zeroToHundred; }
    public float getEnginePowerOverride() { return enginePower; }
    /**
     * The test is >= 0, so the default -1 gives false, while 0 or any positive power counts as an
     * override.
     */
    public boolean hasEnginePowerOverride() { return enginePower >= 0F; }
    public WeightClass getWeightClass() { return weightClass; }
    public Drivetrain getDrivetrain() { return drivetrain; }

    public static Builder builder(){ return new Builder(); }

    /**
     * Every field starts at the matching class constant, so any value left unset falls back to the
     * defaults above. One builder can build several times, and each build takes its own snapshot.
     */
    public static final class Builder {
        private float topSteerAngle = DEFAULT_MAX_STEERING_ANGLE;
        private boolean needsFuel = DEFAULT_REQUIRES_ENERGY;
        private float energyCapacity = DEFAULT_ENERGY_CAPACITY;
        private float fuelConsumptionMultiplier = DEFAULT_FUEL_CONSUMPTION_MULTIPLIER;
        private final List<MotorType> acceptedEngineTypes = new ArrayList<>();
        private boolean drawMotor = DEFAULT_RENDER_ENGINE;
        private PartTransform engineTransform = MOTOR_POSE_ZERO;
        private boolean wantsExhaust = DEFAULT_SHOW_EXHAUST_FUMES;
        private Vec3 exhaustPoint = EXHAUST_POINT_ZERO;
        private PartTransform fuelDoorPose = FUEL_DOOR_POSE_ZERO;
        private FuelPortType fuelFillerType = FUEL_DOOR_KIND_ZERO;
        private PartTransform ignitionPose = IGNITION_POSE_ZERO;
        private PartTransform steeringWheelTransform = DEFAULT_STEERING_WHEEL_TRANSFORM;
        private boolean hasHorn = DEFAULT_HAS_HORN;
        private Vec3 frontAxle = FRONT_AXLE_ZERO;
        private Vec3 rearAxle = REAR_AXLE_ZERO;
        private ResourceLocation hornSound = HORN_SFX_ZERO;
        private float timeToMax = DEFAULT_TIME_TO_MAX;
        /**
         * Has no named default. When setZeroToHundred() is not called, getZeroToHundred() reports
         * 0.
         */
        private float zeroToHundred = 0F;
        private float enginePower = DEFAULT_ENGINE_POWER;
        private WeightClass weightClass = DEFAULT_WEIGHT_CLASS;
        private Drivetrain drivetrain = DEFAULT_DRIVETRAIN;

        private Builder(){}
        public Builder setTopSteerAngle(float v) { this.topSteerAngle = v; return this; }
        public Builder setChargeCapacity(float v) { this.energyCapacity = v; return this; }
        /**
         * Clears before adding, so each call replaces the earlier list instead of extending it.
         * Called with no arguments, it leaves the list empty and getMotorType() then returns NONE.
         */
        public Builder setAcceptedEngineTypes(MotorType... types) { acceptedEngineTypes.clear(); Collections.addAll(acceptedEngineTypes, types); return this; }
        /** Atajo para un único tipo de motor. */
        public Builder setEngineType(MotorType type) { return setAcceptedEngineTypes(type); }
        public Builder setShowsMotor(boolean v) { this.drawMotor = v; return this; }
        public Builder setMotorPose(PartTransform v) { this.engineTransform = v; return this; }
        public Builder setWantsExhaust(boolean v) { this.wantsExhaust = v; return this; }
        /**
         * Takes raw coordinates and stores a new Vec3 on each call.
         */
        public Builder setExhaustPoint(double x, double y, double z) { this.exhaustPoint = new Vec3(x, y, z); return this; }
        public Builder setFuelDoorPose(PartTransform v) { this.fuelDoorPose = v; return this; }
        public Builder setFuelDoorKind(FuelPortType v) { this.fuelFillerType = v; return this; }
        public Builder setIgnitionPose(PartTransform v){ this.ignitionPose = v; return this; }
        public Builder setSteeringWheelTransform(PartTransform v){ this.steeringWheelTransform = v; return this; }
        /**
         * Only the Z offset can be set; X and Y stay 0, so setFrontAxle(1.5) stores (0, 0, 1.5).
         * setRearAxle below works the same way.
         */
        public Builder setFrontAxle(double z) { this.frontAxle = new Vec3(0, 0, z); return this; }
        public Builder setRearAxle(double z) { this.rearAxle = new Vec3(0, 0, z); return this; }
        public Builder setHornSound(ResourceLocation v) { this.hornSound = v; return this; }
        public Builder setTimeToMax(float v) { this.timeToMax = v; return this; }
        /** Tiempo de 0 a 100, en segundos. */
        public Builder setZeroToHundred(float v) { this.zeroToHundred = v; return this; }
        public Builder setEnginePower(float v) { this.enginePower = v; return this; }
        public Builder setWeightClass(WeightClass v) { this.weightClass = v; return this; }
        public Builder setDrivetrain(Drivetrain v) { this.drivetrain = v; return this; }

        /**
         * Can be called more than once. Each call yields a separate instance with its own copy of
         * the engine type list.
         */
        public EngineProperties build(){ return new EngineProperties(this); }
    }
}
