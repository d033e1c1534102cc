/*
 * Declares the mod's sound events for block machines, vehicle effects, wind, per-motor engine
 * loops and water or steam effects, all under the "navsmotorsinc" namespace. Each field hands a
 * dotted name to the private register helper, which adds a lazily built SoundEvent to the shared
 * DeferredRegister. A static block then walks every MotorType and adds numbered RPM layer sounds,
 * one per entry of that type's RPM layer anchors. Java runs static initializers in text order, so
 * REGISTER is filled by the field initializers first and by the loop last.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.entity.MotorType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavSounds {
    /**
     * Must stay the first static field: register() reads REGISTER while every field below is
     * initialized, and a later declaration would still be null at that point and fail at class
     * load.
     */
    public static final DeferredRegister<SoundEvent> REGISTER = DeferredRegister.create(
            ForgeRegistries.Keys.SOUND_EVENTS, "navsmotorsinc");

    // Blocks/Tools
    public static final RegistryObject<SoundEvent> BLOCK_LIFT_TIRE_GUN = register("block.lift.tire_gun");
    /**
     * The string passed to register is both the registry name and the sound location path, so
     * "block.lift.hammer" becomes navsmotorsinc:block.lift.hammer and must match the entry the
     * sound definitions use.
     */
    public static final RegistryObject<SoundEvent> BLOCK_LIFT_HAMMER = register("block.lift.hammer");
    public static final RegistryObject<SoundEvent> BLOCK_ENGINE_HOIST_BUILD = register("block.engine_hoist.build");
    public static final RegistryObject<SoundEvent> BLOCK_LATHE_RUNNING = register("block.lathe.running");
    public static final RegistryObject<SoundEvent> BLOCK_PUMP = register("block.pump");
    public static final RegistryObject<SoundEvent> BLOCK_GENERATOR_RUNNING = register("block.generator.running");

    // Vehicle
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_HORN_DEFAULT = register("entity.vehicle.horn.default");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_HORN_TRUCK = register("entity.vehicle.horn.truck");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_HORN_MOTORCYCLE = register("entity.vehicle.horn.motorcycle");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_REVERSE_BEEP = register("entity.vehicle.reverse_beep");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_TIRE_SCREECH = register("entity.vehicle.tire_screech");
    /**
     * Shift and limiter entries sit in this group but use the engine.<motor>.<event> pattern of
     * the per-motor sets further down.
     */
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_LARGE_SHIFT = register("engine.diesel_large.shift");
    public static final RegistryObject<SoundEvent> ENGINE_V8_GASOLINE_LIMITER = register("engine.v8_gasoline.limiter");
    public static final RegistryObject<SoundEvent> ENGINE_V2_MOTORCYCLE_LIMITER = register("engine.v2_motorcycle.limiter");
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_LARGE_LIMITER = register("engine.diesel_large.limiter");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_SQUEAL = register("entity.vehicle.brake.squeal");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_DIRT = register("entity.vehicle.brake.dirt");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_GRASS = register("entity.vehicle.brake.grass");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_GRAVEL = register("entity.vehicle.brake.gravel");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_SAND = register("entity.vehicle.brake.sand");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_AIR = register("entity.vehicle.brake.air");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_BRAKE_JAKE = register("entity.vehicle.brake.jake");

    // Wind
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_WIND_A = register("entity.vehicle.wind.a");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_WIND_B = register("entity.vehicle.wind.b");
    public static final RegistryObject<SoundEvent> ENTITY_VEHICLE_WIND_C = register("entity.vehicle.wind.c");

    // ── Per-Motor-Type Engine Sounds ──

    // Diesel Large
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_LARGE_START = register("engine.diesel_large.start");
    /**
     * The motor sets are not uniform: most have start, stop, low_rpm and mid_rpm, inline_4 and
     * v2_motorcycle start/stop are declared without low or mid here, and motorcycle_1000cc adds a
     * limiter.
     */
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_LARGE_STOP = register("engine.diesel_large.stop");
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_LARGE_LOW = register("engine.diesel_large.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_LARGE_MID = register("engine.diesel_large.mid_rpm");

    // Diesel Small
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_SMALL_START = register("engine.diesel_small.start");
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_SMALL_STOP = register("engine.diesel_small.stop");
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_SMALL_LOW = register("engine.diesel_small.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_DIESEL_SMALL_MID = register("engine.diesel_small.mid_rpm");

    // Inline 4
    public static final RegistryObject<SoundEvent> ENGINE_INLINE_4_START = register("engine.inline_4.start");
    public static final RegistryObject<SoundEvent> ENGINE_INLINE_4_STOP = register("engine.inline_4.stop");

    // Inline 6
    public static final RegistryObject<SoundEvent> ENGINE_INLINE_6_START = register("engine.inline_6.start");
    public static final RegistryObject<SoundEvent> ENGINE_INLINE_6_STOP = register("engine.inline_6.stop");
    public static final RegistryObject<SoundEvent> ENGINE_INLINE_6_LOW = register("engine.inline_6.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_INLINE_6_MID = register("engine.inline_6.mid_rpm");

    // V8 Gasoline
    public static final RegistryObject<SoundEvent> ENGINE_V8_GASOLINE_START = register("engine.v8_gasoline.start");
    public static final RegistryObject<SoundEvent> ENGINE_V8_GASOLINE_STOP = register("engine.v8_gasoline.stop");
    public static final RegistryObject<SoundEvent> ENGINE_V8_GASOLINE_LOW = register("engine.v8_gasoline.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_V8_GASOLINE_MID = register("engine.v8_gasoline.mid_rpm");

    // V2 Motorcycle
    public static final RegistryObject<SoundEvent> ENGINE_V2_MOTORCYCLE_START = register("engine.v2_motorcycle.start");
    public static final RegistryObject<SoundEvent> ENGINE_V2_MOTORCYCLE_STOP = register("engine.v2_motorcycle.stop");

    // Motorcycle 1000cc
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_1000CC_START = register("engine.motorcycle_1000cc.start");
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_1000CC_STOP = register("engine.motorcycle_1000cc.stop");
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_1000CC_LIMITER = register("engine.motorcycle_1000cc.limiter");

    /**
     * These v2_motorcycle low and mid entries follow the 1000cc group; their place here changes
     * only the order of the register calls, not their names.
     */
    public static final RegistryObject<SoundEvent> ENGINE_V2_MOTORCYCLE_LOW = register("engine.v2_motorcycle.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_V2_MOTORCYCLE_MID = register("engine.v2_motorcycle.mid_rpm");

    // Motorcycle 250cc
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_250CC_START = register("engine.motorcycle_250cc.start");
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_250CC_STOP = register("engine.motorcycle_250cc.stop");
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_250CC_LOW = register("engine.motorcycle_250cc.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_MOTORCYCLE_250CC_MID = register("engine.motorcycle_250cc.mid_rpm");

    // Small Plane
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_PLANE_START = register("engine.small_plane.start");
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_PLANE_STOP = register("engine.small_plane.stop");
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_PLANE_LOW = register("engine.small_plane.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_PLANE_MID = register("engine.small_plane.mid_rpm");

    // Helicopter Turbine
    public static final RegistryObject<SoundEvent> ENGINE_HELICOPTER_TURBINE_START = register("engine.helicopter_turbine.start");
    public static final RegistryObject<SoundEvent> ENGINE_HELICOPTER_TURBINE_STOP = register("engine.helicopter_turbine.stop");
    public static final RegistryObject<SoundEvent> ENGINE_HELICOPTER_TURBINE_LOW = register("engine.helicopter_turbine.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_HELICOPTER_TURBINE_MID = register("engine.helicopter_turbine.mid_rpm");

    // Small Motor Marine
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_MOTOR_MARINE_START = register("engine.small_motor_marine.start");
    /**
     * The small marine motor set has start, low_rpm and mid_rpm but no stop entry.
     */
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_MOTOR_MARINE_LOW = register("engine.small_motor_marine.low_rpm");
    public static final RegistryObject<SoundEvent> ENGINE_SMALL_MOTOR_MARINE_MID = register("engine.small_motor_marine.mid_rpm");

    // ── Water / Steam Motor Sounds ──
    public static final RegistryObject<SoundEvent> VEHICLE_WATER_FLOW = register("vehicle.water_flow");
    /**
     * Water and steam sounds use the "vehicle." prefix rather than "entity.vehicle.", so their
     * full names differ from the other vehicle sounds.
     */
    public static final RegistryObject<SoundEvent> VEHICLE_WATER_SPLASH = register("vehicle.water_splash");
    public static final RegistryObject<SoundEvent> VEHICLE_STEAM_MOTOR_IDLE = register("vehicle.steam_motor_idle");
    // ── Steam Sounds ──
    public static final RegistryObject<SoundEvent> VEHICLE_STEAM = register("vehicle.steam");
    public static final RegistryObject<SoundEvent> VEHICLE_STEAM_HISSING = register("vehicle.steam_hissing");
    public static final RegistryObject<SoundEvent> VEHICLE_BURNING_COAL = register("vehicle.burning_coal");

    // Static block to register all RPM layers automatically based on MotorType
    static {
        // Runs after all field initializers above, adding one sound per RPM layer anchor of each
        // motor type; a type with three anchors gets rpm1, rpm2 and rpm3, and one with an empty
        // anchor array gets none. The returned RegistryObjects are not kept, so these sounds are
        // reachable only by their registry names.
        for (MotorType type : MotorType.values()) {
            for (int i = 0; i < type.getRpmLayerAnchors().length; i++) {
                // The name joins "engine.", the value taken from the type's id, ".rpm" and the
                // 1-based index; i + 1 makes the first layer rpm1 rather than rpm0.
                register("engine." + type.getId().m_135815_() + ".rpm" + (i + 1));
            }
        }
    }

    /**
     * The lambda defers building the SoundEvent until the DeferredRegister fills the sound
     * registry, and it reuses the same namespace and id for the ResourceLocation, so the event's
     * location equals its registry name.
     */
    private static RegistryObject<SoundEvent> register(String id) {
        return REGISTER.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("navsmotorsinc", id)));
    }
}
