/*
 * Defines a fixed catalog of vehicle motors, each holding its drive power, sound pitch range, RPM
 * sound anchors, startup time, accepted fuel families and an optional exhaust particle. Each
 * constant fills a mutable Spec through chained setters, and the enum constructor copies those
 * values into final fields once, when the enum class initialises. Properties a constant never sets
 * keep Spec's defaults. Callers read the values through getters, and sound resource locations are
 * built on demand from the motor id and a layer name or RPM index.
 */
package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.init.NavFuelFamily;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/**
 * NavsMotorsInc motor catalog.
 *
 * <p>Each motor declares:</p>
 * <ul>
 *   <li>{@code power} - drive power of the motor</li>
 *   <li>{@code minPitch / maxPitch} - audio pitch range for the engine sound</li>
 *   <li>{@code startupSeconds} - how long a start takes to finish</li>
 *   <li>{@code acceptedFuels} - which {@link NavFuelFamily fuel families} this motor runs on</li>
 *   <li>{@code exhaustParticle} - exhaust particle (nullable)</li>
 * </ul>
 *
 * <p>Sound resource locations are derived from the motor id.</p>
 */
public enum MotorType {
    /**
     * NONE keeps every Spec default: zero power, pitch 0.5 to 1.25, no fuels, no exhaust, no RPM
     * anchors and a 3.0 second startup.
     */
    NONE(Spec.of("none")),

    // Fuel motors
    V8_GASOLINE(Spec.of("v8_gasoline")
            .power(45.0f).pitch(1.0f, 1.25f)
            .rpmLayers(850, 2000, 2500, 5200, 5800)
            .startup(4.5f)
            .fuels(NavFuelFamily.GASOLINE)
            .exhaust(() -> ParticleTypes.f_123762_)),

    INLINE_4(Spec.of("inline_4")
            .power(12.0f).pitch(1.0f, 1.25f)
            .rpmLayers(930, 1208, 1623, 2030, 2593)
            .startup(2.0f)
            .fuels(NavFuelFamily.GASOLINE, NavFuelFamily.ETHANOL)
            .exhaust(() -> ParticleTypes.f_123762_)),

    /**
     * There is no rpmLayers call here, so the anchor array stays empty and hasRpmLayers returns
     * false. The same holds for RADIAL_PLANE, MARINE_DIESEL, SMALL_MOTOR_MARINE, STEAM_MOTOR and
     * NONE.
     */
    INLINE_6(Spec.of("inline_6")
            .power(30.5f).pitch(1.0f, 1.25f)
            .startup(2.0f)
            .fuels(NavFuelFamily.GASOLINE, NavFuelFamily.ETHANOL)
            .exhaust(() -> ParticleTypes.f_123762_)),

    MOTORCYCLE_1000CC(Spec.of("motorcycle_1000cc")
            .power(45.0f).pitch(1.0f, 1.25f)
            .rpmLayers(2350, 3200, 4650, 6400)
            .startup(1.5f)
            .fuels(NavFuelFamily.GASOLINE, NavFuelFamily.ETHANOL)
            .exhaust(() -> ParticleTypes.f_123762_)),

    V2_MOTORCYCLE(Spec.of("v2_motorcycle")
            .power(33.0f).pitch(1.0f, 1.25f)
            .rpmLayers(1000, 1500, 2200)
            .startup(1.8f)
            .fuels(NavFuelFamily.GASOLINE)
            .exhaust(() -> ParticleTypes.f_123762_)),

    MOTORCYCLE_250CC(Spec.of("motorcycle_250cc")
            .power(30.0f).pitch(1.0f, 1.25f)
            .rpmLayers(1200, 2200, 3600, 4300)
            .startup(3.7f)
            .fuels(NavFuelFamily.GASOLINE, NavFuelFamily.ETHANOL)
            .exhaust(() -> ParticleTypes.f_123762_)),

    /** Small aircraft motor. */
    SMALL_PLANE(Spec.of("small_plane")
            .power(18.0f).pitch(1.0f, 1.25f)
            .rpmLayers(660, 1234, 1434, 2134, 3000)
            .fuels(NavFuelFamily.KEROSENE)
            .exhaust(() -> ParticleTypes.f_123762_)),

    /** Radial aircraft engine. */
    RADIAL_PLANE(Spec.of("radial_plane")
            .power(22.0f).pitch(1.0f, 1.25f)
            .fuels(NavFuelFamily.KEROSENE)
            .exhaust(() -> ParticleTypes.f_123755_)),

    /** Helicopter turbine. */
    HELICOPTER_TURBINE(Spec.of("helicopter_turbine")
            .power(20.0f).pitch(0.92f, 1.0f)
            .rpmLayers(85, 100, 112)
            .startup(9.0f)
            .fuels(NavFuelFamily.KEROSENE)
            .exhaust(() -> ParticleTypes.f_123755_)),

    DIESEL_SMALL(Spec.of("diesel_small")
            .power(14.0f).pitch(1.0f, 1.25f)
            .rpmLayers(904, 1630, 2980, 3950, 6450)
            .startup(2.0f)
            .fuels(NavFuelFamily.DIESEL)
            .exhaust(() -> ParticleTypes.f_123755_)),

    /** Big slow diesel. */
    DIESEL_LARGE(Spec.of("diesel_large")
            .power(31.0f).pitch(1.0f, 1.25f)
            .rpmLayers(500, 1000, 1200, 1600, 2000)
            .fuels(NavFuelFamily.DIESEL)
            .exhaust(() -> ParticleTypes.f_123755_)),

    /**
     * There is no startup call, so this motor keeps the 3.0 second default, as do SMALL_PLANE,
     * RADIAL_PLANE and DIESEL_LARGE.
     */
    MARINE_DIESEL(Spec.of("marine_diesel")
            .power(18.0f).pitch(0.4f, 0.9f)
            .fuels(NavFuelFamily.DIESEL)
            .exhaust(() -> ParticleTypes.f_123755_)),

    /** Outboard/light marine motor. */
    SMALL_MOTOR_MARINE(Spec.of("small_motor_marine")
            .power(8.0f).pitch(1.0f, 1.5f)
            .fuels(NavFuelFamily.GASOLINE, NavFuelFamily.ETHANOL)
            .exhaust(() -> ParticleTypes.f_123762_)),

    /** Steam motor; accepts no fuel family. */
    STEAM_MOTOR(Spec.of("steam_motor")
            .power(10.0f).pitch(0.8f, 1.1f)
            .exhaust(() -> ParticleTypes.f_123755_));

    /**
     * The namespace is always "navsmotorsinc" and the path is the Spec path, for example
     * navsmotorsinc:v8_gasoline.
     */
    private final ResourceLocation id;
    private final float enginePower;
    private final float minPitch;
    private final float maxPitch;
    /**
     * List.copyOf produces an unmodifiable list, so callers of getAcceptedFuels cannot change
     * which fuels a motor takes.
     */
    private final List<NavFuelFamily> acceptedFuels;
    /**
     * This is null only for constants that never call exhaust, and no current constant is one of
     * them besides NONE.
     */
    @Nullable
    private final Supplier<ParticleOptions> exhaustParticle;
    /** RPM anchors of the layered engine sound; fewer than 2 anchors means no RPM layers.*/
    private final int[] rpmLayerAnchors;
    /** Startup length in seconds. */
    private final float startupSeconds;

    /**
     * Runs once per constant, reading the Spec built in that constant's argument; the Spec is
     * discarded afterwards.
     */
    MotorType(Spec spec) {
        this.id = new ResourceLocation("navsmotorsinc", spec.path);
        this.enginePower = spec.power;
        this.minPitch = spec.minPitch;
        this.maxPitch = spec.maxPitch;
        this.acceptedFuels = List.copyOf(spec.fuels);
        this.exhaustParticle = spec.exhaustParticle;
        this.rpmLayerAnchors = spec.rpmLayers;
        this.startupSeconds = spec.startupSeconds;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getDisplayName() {
        // The key joins the id's two parts with ".motor." between them and ".name" at the end.
        return Component.m_237115_(id.m_135827_() + ".motor." + id.m_135815_() + ".name");
    }

    public float getDrivePower() {
        return enginePower;
    }

    public float getMinPitch() {
        return minPitch;
    }

    public float getMaxPitch() {
        return maxPitch;
    }

    @Nullable
    public ParticleOptions getExhaustParticle() {
        // The supplier runs on every call, so the particle object is looked up only when asked
        // for, not during enum initialisation.
        return exhaustParticle == null ? null : exhaustParticle.get();
    }

    /** True when this motor accepts diesel. */
    public boolean isDiesel() {
        // Returns true for DIESEL_SMALL, DIESEL_LARGE and MARINE_DIESEL, and for any motor whose
        // fuel list includes DIESEL.
        return acceptedFuels.contains(NavFuelFamily.DIESEL);
    }

    public List<NavFuelFamily> getAcceptedFuels() {
        return acceptedFuels;
    }

    public boolean acceptsFuel(NavFuelFamily family) {
        // The null check makes a null family return false directly.
        return family != null && acceptedFuels.contains(family);
    }

    public boolean acceptsFuel(Fluid fluid) {
        // Matching is left to each family's matches method. An empty fuel list, as on NONE and
        // STEAM_MOTOR, falls through to false.
        for (NavFuelFamily family : acceptedFuels) {
            if (family.matches(fluid)) return true;
        }
        return false;
    }

    /** Sound slot for one of the sound layers, or null for {@link #NONE}. */
    public ResourceLocation getSoundForLayer(SoundLayer layer) {
        // NONE gets no sound; every other motor gets a location under the same namespace, of the
        // form engine.<path part>.<layer key>.
        if (this == NONE) return null;
        return new ResourceLocation("navsmotorsinc", "engine." + id.m_135815_() + "." + layer.key);
    }

    public int[] getRpmLayerAnchors() {
        return rpmLayerAnchors;
    }

    /** True when this motor has at least two RPM layer anchors.*/
    public boolean hasRpmLayers() {
        // One anchor is treated like none. For example, V2_MOTORCYCLE with three anchors returns
        // true, while INLINE_6 with zero returns false.
        return rpmLayerAnchors.length >= 2;
    }

    public float getStartupSeconds() {
        return startupSeconds;
    }

    public ResourceLocation getSoundForRpmLayer(int layer) {
        // The zero-based index becomes a one-based suffix, so index 0 gives ".rpm1". There is no
        // NONE or range check, so any int yields a location.
        return new ResourceLocation("navsmotorsinc", "engine." + id.m_135815_() + ".rpm" + (layer + 1));
    }

    /**
     * Sound slots: start and stop plus low, mid and high RPM loops.
     */
    public enum SoundLayer {
        /**
         * Each key becomes the last segment of the name built by getSoundForLayer.
         */
        START("start"),
        STOP("stop"),
        LOW_RPM("low_rpm"),
        MID_RPM("mid_rpm"),
        HIGH_RPM("high_rpm");

        public final String key;

        SoundLayer(String key) {
            this.key = key;
        }
    }

    /**
     * A mutable builder used only inside the enum constant arguments. Its field initialisers are
     * the defaults for anything a constant leaves unset.
     */
    private static final class Spec {
        String path;
        float power = 0.0f;
        /**
         * The default 0.5 floor applies only to NONE, since every other constant calls pitch.
         */
        float minPitch = 0.5f;
        float maxPitch = 1.25f;
        List<NavFuelFamily> fuels = List.of();
        @Nullable
        Supplier<ParticleOptions> exhaustParticle = null;
        int[] rpmLayers = new int[0];
        float startupSeconds = 3.0f;

        static Spec of(String path) {
            Spec s = new Spec();
            s.path = path;
            return s;
        }

        Spec power(float v) {
            this.power = v;
            return this;
        }

        Spec pitch(float min, float max) {
            this.minPitch = min;
            this.maxPitch = max;
            return this;
        }

        Spec rpmLayers(int... anchors) {
            // The varargs array is stored as passed, and the constructor keeps that same array
            // reference.
            this.rpmLayers = anchors;
            return this;
        }

        Spec startup(float seconds) {
            this.startupSeconds = seconds;
            return this;
        }

        Spec fuels(NavFuelFamily... families) {
            // List.of makes an unmodifiable list and throws on null elements, so a null family
            // fails during enum initialisation.
            this.fuels = List.of(families);
            return this;
        }

        Spec exhaust(Supplier<? extends ParticleOptions> supplier) {
            // The method reference wraps a Supplier of some ParticleOptions subtype as a
            // Supplier<ParticleOptions>, which the field's type needs because generic suppliers
            // are not assignable across subtypes.
            this.exhaustParticle = supplier::get;
            return this;
        }
    }
}
