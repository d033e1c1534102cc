/*
 * Builds a table of rig configurations for vehicle entities, keyed by the registry id of each
 * entity type, from hard-coded builder chains. bootstrap fills the table in one pass. For each
 * vehicle it starts a RigProperties.Builder and sets poses, camera distance, wheels, seats and one
 * or more spec objects. Every vehicle gets a Gecko body spec, and most also get engine, ground,
 * bike or rotor specs. put finishes each builder and stores the result under the id that the Forge
 * entity registry reports for that type. get only reads the map, so lookups return data only after
 * bootstrap has run. The map and the bootstrapped flag are the only state, and both are static.
 */
package com.weltanix.vehicle.common;

import com.weltanix.vehicle.NavMotorsMod;
import com.weltanix.vehicle.client.CameraSettings;
import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.entity.Drivetrain;
import com.weltanix.vehicle.entity.FuelPortType;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.WeightClass;
import com.weltanix.vehicle.entity.spec.BikeProperties;
import com.weltanix.vehicle.entity.spec.EngineProperties;
import com.weltanix.vehicle.entity.spec.GeckoBodyProperties;
import com.weltanix.vehicle.entity.spec.GroundProperties;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.entity.spec.RotorProperties;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavSounds;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Configurações de Rig de cada veículo, construídas uma vez
 * ({@link RigProperties.Builder}) e indexadas pelo id de registro do
 * {@link EntityType} via {@link #get}.
 */
public final class VehicleConfigs {

  /**
   * The constructor is private and the class is final, so it is never instantiated. All behaviour
   * goes through the static members, and all state lives in the two static fields below.
   */
  private VehicleConfigs() {}

  /**
   * Maps each entity registry id to its finished rig configuration. Only put writes it, and it
   * does so only during bootstrap; only get reads it. Because it is a plain HashMap, a second put
   * for the same id replaces the earlier value. That is also why size counts distinct ids rather
   * than put calls. Nothing in the class removes entries, so once filled the table stays as it is
   * for the life of the class.
   */
  private static final Map<ResourceLocation, RigProperties> CONFIGS = new HashMap<>();
  /**
   * Guard for bootstrap. It starts false and is set true on the first call. Nothing in the class
   * resets it, so the vehicle table cannot be rebuilt by calling bootstrap again; every call after
   * the first is a no-op.
   */
  private static boolean bootstrapped = false;

  /**
   * Turns one vehicle's builder into a finished RigProperties and files it under that type's
   * registry id. Each top-level block in bootstrap is a single put call, so each vehicle produces
   * exactly one entry. For example, the truck block adds six wheels at z offsets 14.0, 14.0,
   * -32.5, -32.5, -46.5 and -46.5. It also adds an engine spec whose front and rear axle values
   * are 14.0 and -32.5. All of that lands in the one entry stored under the truck's id.
   */
  private static void put(EntityType<?> type, RigProperties.Builder builder) {
    // The key is looked up in the Forge entity registry at the moment this runs, not taken from
    // the NavEntities holder. get must therefore be queried with that same ResourceLocation.
    // build(true) is called with the same argument for every vehicle, so no entry is built
    // differently from the others at this step. The builder itself is not kept; only the built
    // result goes into the map.
    CONFIGS.put(ForgeRegistries.ENTITY_TYPES.getKey(type), builder.build(true));
  }

  /**
   * A plain map lookup. It returns the stored configuration for a registry id, or null when that
   * id was never put. Before bootstrap has run, every id gives null. Callers therefore need
   * bootstrap to have happened first, and they must handle null for entity types that have no
   * block in bootstrap. Lookups never trigger bootstrap themselves and never change the map, so
   * repeated calls with the same id return the same entry.
   */
  @Nullable public static RigProperties get(ResourceLocation id) { return CONFIGS.get(id); }

  /** Registra as configurações de todos os veículos. Idempotente. */
  public static void bootstrap() {
    // The early return makes repeated calls harmless. After the first call, the method leaves
    // before touching the map, so no vehicle is put twice and the summary log line below is
    // written only once. Callers can invoke bootstrap from more than one setup path without
    // growing or overwriting the table.
    if (bootstrapped) return;
    // The flag is raised before any vehicle is added, not after all of them. If a builder chain
    // throws partway through, later calls still see true and return at once, so the map keeps only
    // the entries added before the failure. Each block below starts a fresh
    // RigProperties.builder() and sets only the fields that vehicle uses. Every other field keeps
    // whatever the builder starts with. For example, the steam boat's engine spec sets nothing but
    // the motor type, and the two trailers add no engine spec and no seats at all. In every block
    // that adds seats, the first addSeat passes true as a fourth argument and the rest omit it.
    bootstrapped = true;

    // ── Caminhão ────────────────────────────────────────────────────────────
    put(NavEntities.TRUCK.get(), RigProperties.builder()
        .setAxleDrop(-1.0f)
        .setBodyPose(PartTransform.create(2.0))
        .setDisplayPose(PartTransform.create(1.25))
        .setCarryOffset(6.0, 3.5, 0.0)
        .setCanTow(true).setHitchAt(0.0, 0.0, -32.0).setTowedOffset(0.0, 0.0, -0.75)
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(7.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.FRONT).setOffset(9.5, 0.0, 14.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.FRONT).setOffset(9.5, 0.0, 14.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -32.5).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -32.5).setScale(1.15).setParticles(true))
        // 3º eixo
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -46.5).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -46.5).setScale(1.15).setParticles(true))
        .addSeat(SeatDef.of(-4.5, 5.5, -2.5, true)).addSeat(SeatDef.of(4.5, 5.5, -2.5))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.DIESEL_LARGE)
            .setWeightClass(WeightClass.PESADO).setDrivetrain(Drivetrain.AWD)
            .setEnginePower(18.06f)
            .setTimeToMax(35.0f)
            .setMotorPose(PartTransform.create(-5.0, -12.0, 9.0, 0.0, 0.0, 0.0, 0.65))
            .setFuelDoorPose(PartTransform.create(-16.9, 4.0, -13.0, 0.0, -90.0, 0.0, 0.3))
            .setIgnitionPose(PartTransform.create(-3.0, 12.0, 6.0, -45.0, 0.0, 0.0, 0.5))
            .setFuelDoorKind(FuelPortType.DEFAULT)
            .setShowsMotor(true)
            .setFrontAxle(14.0).setRearAxle(-32.5)
            .setWantsExhaust(true)
            .setExhaustPoint(-24.0, 75.0, -32.0)
            .setHornSound(NavSounds.ENTITY_VEHICLE_HORN_TRUCK.getId())
            .build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/truck/truck.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/truck/truck_grain.png"))
            .build()));

    // ── Jeep ────────────────────────────────────────────────────────────────
    put(NavEntities.JEEP.get(), RigProperties.builder()
        .setAxleDrop(-1.0f)
        .setBodyPose(PartTransform.create(2.0))
        .setDisplayPose(PartTransform.create(0.0, 0.0, 0.1, 0.0, 0.0, 0.0, 1.0))
        .setLiftPose(PartTransform.create(0.0, -1.5, 0.0, 0.0, 0.0, 0.0, 1.0))
        .setCarryOffset(0.0, 3.5, 0.0)
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(6.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.FRONT).setOffset(6.5, -1.6, 15.0).setScale(1.0).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.FRONT).setOffset(6.5, -1.6, 15.0).setScale(1.0).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(6.5, -1.6, -12.0).setScale(1.0).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(6.5, -1.6, -12.0).setScale(1.0).setParticles(true))
        .addSeat(SeatDef.of(-4.0, 2.0, -2.5, true))
        .addSeat(SeatDef.of(4.0, 2.0, -2.5))
        .addSeat(SeatDef.of(0.0, 3.0, -14.0))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.INLINE_6)
            .setWeightClass(WeightClass.MEDIO).setDrivetrain(Drivetrain.AWD)
            .setEnginePower(30.56f)
            .setTimeToMax(53.0f)
            .setZeroToHundred(9f)
            .setChargeCapacity(25000)
            .setFuelDoorPose(PartTransform.create(-12.0, 10.5, -6.5, 0.0, -90.0, 0.0, 0.5))
            .setIgnitionPose(PartTransform.create(0.0, 7.0, 6.2, -67.5, 0.0, 0.0, 0.5))
            .setSteeringWheelTransform(PartTransform.create(4.0, -0.9, 3.4, -67.5, 0.0, 0.0, 0.72))
            .setFrontAxle(14.5).setRearAxle(-14.5)
            .setWantsExhaust(true)
            .setExhaustPoint(-6.0, 10.0, -42.0)
            .build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/jeep/jeep.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/jeep/jeep.png"))
            .build()));

    // ── Rat Rod ─────────────────────────────────────────────────────────────
    put(NavEntities.RAT_ROD.get(), RigProperties.builder()
        .setBodyPose(PartTransform.create(1.7))
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(5.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.FRONT).setOffset(8.0, -2.0, 20.5).setScale(1.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.FRONT).setOffset(8.0, -2.0, 20.5).setScale(1.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(11.0, 0.0, -14.0).setScale(1.5).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(11.0, 0.0, -14.0).setScale(1.5).setParticles(true))
        .addSeat(SeatDef.of(-4.0, -1.0, 2.0, true))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.V8_GASOLINE)
            .setWeightClass(WeightClass.LEVE).setDrivetrain(Drivetrain.RWD)
            .setTimeToMax(16.0f)
            .setZeroToHundred(6.5f)
            .setChargeCapacity(20000)
            .setMotorPose(PartTransform.create(0.0, -2.0, 14.21, 3.5, 0.0, 0.0, 0.6))
            .setFrontAxle(14.0).setRearAxle(-14.0)
            .setShowsMotor(true)
            .setWantsExhaust(true)
            .setExhaustPoint(14.7, 35.0, -11.5)
            .build())
        .withSpec(GroundProperties.builder().setCanCharge(true).setCanSlide(true).build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/rat_rod/rat_rod.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/rat_rod/rat_rod_grain_black.png"))
            .build()));

    // ── Ultralight ──────────────────────────────────────────────────────────
    put(NavEntities.ULTRALIGHT.get(), RigProperties.builder()
        .setBodyPose(PartTransform.create(0.0, 3.0, -4.0, 0.0, 0.0, 0.0, 3.2))
        .setDisplayPose(PartTransform.create(0.75))
        .setLiftPose(PartTransform.create(0.0, 0.0, 0.0, 0.0, 270.0, 0.0, 1.0))
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(8.0).setPosition(0.0, 2.0, 0.0))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.FRONT)
            .setAutoScale(true).setOffset(0.0, -2.0, 9.9).setScale(0.25))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setAutoScale(true).setOffset(4.0, -2.0, -1.164).setScale(0.25))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setAutoScale(true).setOffset(4.0, -2.0, -1.164).setScale(0.25))
        .addSeat(SeatDef.of(0.0, 3.5, -1.3, true)) // piloto
        .addSeat(SeatDef.of(0.0, 3.5, -6.0))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.SMALL_PLANE)
            .setEnginePower(18f)
            .setChargeCapacity(50000)
            .setTopSteerAngle(25f)
            .setShowsMotor(true)
            .setMotorPose(PartTransform.create(0.0, -0.4, -2.22, 0.0, 180.0, 0.0, 0.35))
            .setFuelDoorPose(PartTransform.create(0.0, -0.5, -2.78, 0.0, 180.0, 0.0, 0.11))
            .setFrontAxle(14.0).setRearAxle(-6.0)
            .build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/ultralight/ultraleve_body.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/ultralight/ultralight_body.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/ultraleve_body.animation.json"))
            .build()));

    // ── Backhoe ─────────────────────────────────────────────────────────────
    put(NavEntities.BACKHOE.get(), RigProperties.builder()
        .setAxleDrop(-1.0f)
        .setBodyPose(PartTransform.create(0.7))
        .setDisplayPose(PartTransform.create(0.5))
        .setCarryOffset(0.0, 4.0, 0.0)
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(8.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.FRONT).setOffset(15.0, -6.0, 37.5).setScale(2.8).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.FRONT).setOffset(15.0, -6.0, 37.5).setScale(2.8).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(15.0, -1.0, -17.0).setScale(4.0).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(15.0, -1.0, -17.0).setScale(4.0).setParticles(true))
        .addSeat(SeatDef.of(-3.0, 14.0, -9.0, true))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.DIESEL_LARGE)
            .setWeightClass(WeightClass.PESADO).setDrivetrain(Drivetrain.AWD)
            .setEnginePower(8.06f)
            .setChargeCapacity(30000)
            .setMotorPose(PartTransform.create(-8.0, -10.0, 24.0, 0.0, 0.0, 0.0, 0.95))
            .setFuelDoorPose(PartTransform.create(-10.2, 16.0, 19.0, 0.0, -90.0, 0.0, 0.6))
            .setIgnitionPose(PartTransform.create(-3.0, 16.0, 4.0, -45.0, 0.0, 0.0, 0.5))
            .setSteeringWheelTransform(PartTransform.create(2.0, 22.0, 7.0, -30.0, 0.0, 0.0, 2.0))
            .setFrontAxle(24.0).setRearAxle(-16.0)
            .setShowsMotor(true)
            .setWantsExhaust(true)
            .setExhaustPoint(-3.0, 54.0, 13.0)
            .setHornSound(NavSounds.ENTITY_VEHICLE_HORN_TRUCK.getId())
            .build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/backhoe/backhoe.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/backhoe/backhoe.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/vehicle/backhoe/backhoe.animation.json"))
            .build()));

    // ── Tornado (moto) ──────────────────────────────────────────────────────
    put(NavEntities.TORNADO.get(), RigProperties.builder()
        .setLiftPose(PartTransform.create(0.0, -5.0, 0.0, 0.0, 0.0, 0.0, 1.0))
        .setBodyPose(PartTransform.create(1.5))
        .setCarryOffset(0.0, 3.0, 0.0)
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(5.0))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.FRONT)
            .setOffset(0.0, 0.0, 9.11).setScale(1.0).setParticles(true))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.REAR)
            .setOffset(0.0, 0.0, -11.23).setScale(1.0).setParticles(true))
        .addSeat(SeatDef.of(0.0, 5.14, -4.19, true))
        .addSeat(SeatDef.of(0.0, 9.0, -12.0))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.MOTORCYCLE_250CC)
            .setZeroToHundred(7F)
            .setWeightClass(WeightClass.LEVE).setDrivetrain(Drivetrain.RWD)
            .setHornSound(NavSounds.ENTITY_VEHICLE_HORN_MOTORCYCLE.getId())
            .setChargeCapacity(15000)
            .setTopSteerAngle(45f)
            .setFrontAxle(9.11).setRearAxle(-11.23)
            .setFuelDoorKind(FuelPortType.UPPER)
            .setShowsMotor(true)
            .setMotorPose(PartTransform.create(0.0, -0.01, -0.67, 0.0, 0.0, 0.0, 0.636))
            .setFuelDoorPose(PartTransform.create(0.0, 10.66, 0.0, 0.0, 0.0, 0.0, 0.4))
            .setIgnitionPose(PartTransform.create(0.0, 12.0, 6.0, -45.0, 0.0, 0.0, 0.4))
            .build())
        .withSpec(BikeProperties.builder().setMaxLeanAngle(50f).build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/tornado/tornado.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/tornado/tornado.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/vehicle/tornado/tornado.animation.json"))
            .build()));

    // ── Navasaki (moto) ─────────────────────────────────────────────────────
    put(NavEntities.NAVASAKI.get(), RigProperties.builder()
        .setLiftPose(PartTransform.create(0.0, -1.0, 0.0, 0.0, 0.0, 0.0, 1.0))
        .setBodyPose(PartTransform.create(1.5))
        .setCarryOffset(0.0, 3.0, 0.0)
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(5.0))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.FRONT)
            .setOffset(0.0, 0.0, 11.11).setScale(1.0).setParticles(true))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.REAR)
            .setOffset(0.0, 0.0, -11.23).setScale(1.5, 1.0, 1.0).setParticles(true))
        .addSeat(SeatDef.of(0.0, 9.14, -16.2, true))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.MOTORCYCLE_1000CC)
            .setWeightClass(WeightClass.LEVE).setDrivetrain(Drivetrain.RWD)
            .setHornSound(NavSounds.ENTITY_VEHICLE_HORN_MOTORCYCLE.getId())
            .setChargeCapacity(15000)
            .setTimeToMax(16f)
            .setZeroToHundred(5f)
            .setTopSteerAngle(30f)
            .setFrontAxle(11.11).setRearAxle(-11.23)
            .setFuelDoorKind(FuelPortType.UPPER)
            .setShowsMotor(true)
            .setMotorPose(PartTransform.create(-2.0, -1.0, 0.0, 0.0, 0.0, 0.0, 0.726))
            .setFuelDoorPose(PartTransform.create(0.0, 10.15, 1.33, 10.0, 0.0, 0.0, 0.4))
            .setIgnitionPose(PartTransform.create(0.0, 12.0, 6.0, -45.0, 0.0, 0.0, 0.4))
            .build())
        .withSpec(BikeProperties.builder().setMaxLeanAngle(50f).build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/navasaki/navasaki.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/navasaki/navasaki.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/vehicle/navasaki/navasaki.animation.json"))
            .build()));

    // ── Rarley Navidson (moto) ──────────────────────────────────────────────
    put(NavEntities.RARLEY_NAVIDSON.get(), RigProperties.builder()
        .setLiftPose(PartTransform.create(0.0, -1.7, 0.0, 0.0, 0.0, 0.0, 1.0))
        .setBodyPose(PartTransform.create(1.0))
        .setCarryOffset(0.0, 3.0, 0.0)
        .setCanSwapTires(true)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(6.0))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.FRONT)
            .setOffset(0.0, 4.2, 25.0).setScale(1.8, 1.8, 1.8).setParticles(true))
        .addWheel(WheelDef.builder().setPosition(WheelDef.Position.REAR)
            .setOffset(0.0, 4.2, -12.7).setScale(1.8, 1.8, 1.8).setParticles(true))
        .addSeat(SeatDef.of(0.0, 10.0, 1.0, true))
        .addSeat(SeatDef.of(0.0, 14.5, -16.0))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.V2_MOTORCYCLE)
            .setWeightClass(WeightClass.LEVE).setDrivetrain(Drivetrain.RWD)
            .setHornSound(NavSounds.ENTITY_VEHICLE_HORN_MOTORCYCLE.getId())
            .setChargeCapacity(15000)
            .setTimeToMax(18f)
            .setZeroToHundred(6.5f)
            .setTopSteerAngle(35f)
            .setFrontAxle(25.0).setRearAxle(-16.0)
            .setFuelDoorKind(FuelPortType.UPPER)
            .setWantsExhaust(true)
            .setShowsMotor(true)
            .setMotorPose(PartTransform.create(0.0, 2.0, 9.5, 0.0, 0.0, 0.0, 1.3))
            .setFuelDoorPose(PartTransform.create(0.0, 10.5, 0.7, 5.0, 0.0, 0.0, 0.4))
            .setIgnitionPose(PartTransform.create(0.0, 12.0, 6.0, -45.0, 0.0, 0.0, 0.4))
            .build())
        .withSpec(BikeProperties.builder().setMaxLeanAngle(40f).build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/rarley_navidson/rarley_navidson.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/rarley_navidson/rarley_navidson.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/vehicle/rarley_navidson/rarley_navidson.animation.json"))
            .build()));

    // ── Motor Boat (aquático) ───────────────────────────────────────────────
    put(NavEntities.MOTOR_BOAT.get(), RigProperties.builder()
        .setBodyPose(PartTransform.create(0.0, 0.125, 0.2, 0.0, 0.0, 0.0, 1.1))
        .setLiftPose(PartTransform.create(-48.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0))
        .setPaintable(true)
        .addSeat(SeatDef.of(-1.0, 10.0, -15.0, true)) // 0 — piloto
        .addSeat(SeatDef.of(-1.0, 10.0, 3.0))          // 1 — passageiro
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.SMALL_MOTOR_MARINE)
            .setMotorPose(PartTransform.create(-8.5, -9.0, -35.0, 0.0, 0.0, 0.0, 1.2))
            .setShowsMotor(true)
            .build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/motor_boat/motor_boat.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/motor_boat/motorboat_grain.png"))
            .build()));

    // ── Vapor Boat (aquático) ───────────────────────────────────────────────
    put(NavEntities.STEAM_BOAT.get(), RigProperties.builder()
        .setBodyPose(PartTransform.create(3.0))
        .setLiftPose(PartTransform.create(-48.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0))
        .setPaintable(true)
        .addSeat(SeatDef.of(0.0, 17.0, -1.0, true)) // direção
        .addSeat(SeatDef.of(0.0, 16.0, 6.0))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.STEAM_MOTOR)
            .build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/vapor_boat/vapor_boat_body.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/vapor_boat/vapor_boat.png"))
            .build()));

    // ── Helicopter (aéreo) ──────────────────────────────────────────────────
    put(NavEntities.HELICOPTER.get(), RigProperties.builder()
        .setBodyPose(PartTransform.create(0.0, -8.0, 0.0, 0.0, 180.0, 0.0, 0.84))
        .setDisplayPose(PartTransform.create(0.75))
        .setCarryOffset(0.0, 3.0, 0.0)
        .setPaintable(true)
        .setCamera(CameraSettings.builder().setDistance(9.0).setPosition(0.0, 2.0, 0.0))
        .addSeat(SeatDef.of(-8.571, 12.143, 10.0, true)) // pilot
        .addSeat(SeatDef.of(8.571, 12.143, 10.0))
        .addSeat(SeatDef.of(-8.114, 12.143, -11.429))
        .addSeat(SeatDef.of(7.143, 12.143, -12.857))
        .withSpec(EngineProperties.builder()
            .setEngineType(MotorType.HELICOPTER_TURBINE)
            .setEnginePower(25f)
            .setChargeCapacity(40000)
            .setFuelDoorPose(PartTransform.create(1.0))
            .build())
        // Rotores (fora do engine).
        .withSpec(RotorProperties.builder().build())
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/helicopter/helicopter.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/helicopter/helicopter.png"))
            .build()));

    // ── Nav Trailer ─────────────────────────────────────────────────────────
    put(NavEntities.NAV_TRAILER.get(), RigProperties.builder()
        .setLiftPose(PartTransform.create(0.0, 0.0, 27.0, 0.0, 0.0, 0.0, 1.0))
        .setBodyPose(PartTransform.create(2.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -38.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -38.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -51.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -51.0).setScale(1.15).setParticles(true))
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/nav_trailer/nav_trailer.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/nav_trailer/nav_trailer.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/vehicle/nav_trailer/nav_trailer.animation.json"))
            .build()));

    // ── Liquid Trailer ──────────────────────────────────────────────────────
    put(NavEntities.LIQUID_TRAILER.get(), RigProperties.builder()
        .setLiftPose(PartTransform.create(0.0, 0.0, 27.0, 0.0, 0.0, 0.0, 1.0))
        .setBodyPose(PartTransform.create(2.0))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -38.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -38.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.LEFT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -51.0).setScale(1.15).setParticles(true))
        .addWheel(WheelDef.builder().setSideOf(WheelDef.Side.RIGHT)
            .setPosition(WheelDef.Position.REAR).setOffset(9.5, 0.0, -51.0).setScale(1.15).setParticles(true))
        .withSpec(GeckoBodyProperties.builder()
            .setModel(new ResourceLocation("navsmotorsinc", "geo/vehicle/liquid_trailer/liquid_trailer.geo.json"))
            .setTexture(new ResourceLocation("navsmotorsinc", "textures/vehicle/liquid_trailer/liquid_trailer.png"))
            .setAnimation(new ResourceLocation("navsmotorsinc", "animations/vehicle/liquid_trailer/liquid_trailer.animation.json"))
            .build()));

    // Logs how many distinct registry ids are in the map once every block has run. The number
    // comes from CONFIGS.size(), so it reflects keys actually stored: two blocks resolving to the
    // same id would count once. The message text around the placeholder is fixed. This line is
    // reached only on the first call, since later calls leave through the early return at the top
    // of the method.
    NavMotorsMod.LOGGER.info("VehicleConfigs: {} veículo(s) em config de código (todos os 12 registrados)", CONFIGS.size());
  }
}
