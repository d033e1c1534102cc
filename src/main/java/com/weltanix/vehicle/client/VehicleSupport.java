package com.weltanix.vehicle.client;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.audio.EngineSoundInstance;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.entity.Aircraft;
import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.init.NavRegistries;
import com.weltanix.vehicle.init.NavSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client side of the rigs, called from common entity code only while the level is client-side:
 * reads the local driver's keys, runs the engine and tire-screech audio, spawns tire smoke and
 * plays the fuel door sounds.
 *
 * <p>Keys: W/S throttle and A/D steering come from the driver's own movement input; jump is the
 * handbrake, flaps up and collective up; sprint is flaps down and collective down; H is the horn.
 */
@OnlyIn(Dist.CLIENT)
public final class VehicleSupport {
    private VehicleSupport() {}

    /** Share of the gap to the wanted steer angle closed each tick. */
    private static final float STEER_EASE = 0.35F;

    // Gearbox the engine note steps through on ground rigs (live-tunable as gear.*). The engine
    // speed is a share from 0 (idle) to 1 (top of a gear).
    public static double GEAR_COUNT = 5;        // gears spread over the rig's speed range
    public static double GEAR_SHIFT_DROP = 0.45; // engine speed lost on an upshift
    public static double GEAR_FREE_REV = 0.7;   // engine speed throttle alone reaches in first gear
    public static double GEAR_RPM_EASE = 0.3;   // share of the gap to the wanted engine speed closed per tick

    /** A gear drops back once the speed falls this far (in gear bands) below its start. */
    private static final float DOWNSHIFT_MARGIN = 0.1F;
    /** Engine speed at which the rev limiter sound plays, and the ticks between two plays. */
    private static final float LIMITER_AT = 0.98F;
    private static final int LIMITER_COOLDOWN = 20;
    private static final float SCREECH_VOLUME = 0.7F;

    /**
     * Audio state per rig. Weak keys, so a rig that has left the level drops its entry once it is
     * collected; its sounds stop themselves when the rig is no longer alive.
     */
    private static final Map<PoweredRig, MotorAudio> MOTORS = new WeakHashMap<>();
    private static final Map<PoweredRig, EngineSoundInstance> SCREECH = new WeakHashMap<>();

    public static void registerGearTunables() {
        // Clamped to at least one gear.
        LiveTune.register("gear.count", GEAR_COUNT, v -> GEAR_COUNT = Math.max(1.0, v));
        LiveTune.register("gear.shift_drop", GEAR_SHIFT_DROP, v -> GEAR_SHIFT_DROP = Mth.m_14008_(v, 0.0, 1.0));
        LiveTune.register("gear.free_rev", GEAR_FREE_REV, v -> GEAR_FREE_REV = Mth.m_14008_(v, 0.0, 1.0));
        LiveTune.register("gear.rpm_ease", GEAR_RPM_EASE, v -> GEAR_RPM_EASE = Mth.m_14008_(v, 0.01, 1.0));
    }

    // ── Driver input ─────────────────────────────────────────────────────────

    /** Forward input of the driver, -1 (S) to 1 (W). */
    public static float getThrottle(LivingEntity driver) {
        return Mth.m_14036_(driver.f_20902_, -1.0F, 1.0F);
    }

    public static boolean isHandbraking() {
        return Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
    }

    /** True once per tick while horn presses are queued; every queued press is used up. */
    public static boolean consumeHornPress() {
        boolean pressed = false;
        while (NavKeyBinds.KEY_BEEP.m_90859_()) pressed = true;
        return pressed;
    }

    /**
     * The steer angle for this tick. It eases toward the driver's side input times the rig's
     * maximum angle, so a held key turns the wheel over a few ticks and a released one lets it
     * come back. A (positive side input) gives a positive angle.
     */
    public static float getSteerAngle(PoweredRig rig) {
        LivingEntity driver = rig.m_6688_();
        float input = driver == null ? 0.0F : Mth.m_14036_(driver.f_20900_, -1.0F, 1.0F);
        float wanted = input * rig.getMaxSteerAngle();
        float angle = rig.getSteerAngle() + (wanted - rig.getSteerAngle()) * STEER_EASE;
        // Snaps the last fraction, so a released wheel settles at exactly zero.
        return Math.abs(angle - wanted) < 0.01F ? wanted : angle;
    }

    public static Aircraft.FlapDirection getFlapDirection() {
        Minecraft mc = Minecraft.m_91087_();
        return Aircraft.FlapDirection.fromInput(mc.f_91066_.f_92089_.m_90857_(), mc.f_91066_.f_92091_.m_90857_());
    }

    /** Collective: 1 while jump is held, -1 while sprint is held, 0 for both or neither. */
    public static float getLift() {
        Minecraft mc = Minecraft.m_91087_();
        return (mc.f_91066_.f_92089_.m_90857_() ? 1.0F : 0.0F) - (mc.f_91066_.f_92091_.m_90857_() ? 1.0F : 0.0F);
    }

    // ── Sounds and particles ─────────────────────────────────────────────────

    /** A one-off sound at the local player, e.g. the fuel door opening beside them. */
    public static void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (sound == null || player == null || mc.f_91073_ == null) return;
        mc.f_91073_.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                sound, SoundSource.NEUTRAL, volume, pitch, false);
    }

    /** One tire smoke puff, gated by the tire smoke particle setting. */
    public static void puffSmoke(double x, double y, double z, Vec3 velocity) {
        if (!NavConfig.fxOn(NavConfig.Fx.TIRE_SMOKE)) return;
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        level.m_7106_(NavRegistries.TIRE_SMOKE.get(), x, y, z,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
    }

    /** Starts the looping screech on the rig; a screech still playing for it is cut first. */
    public static void playTireScreech(PoweredRig rig, RandomSource rng) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        EngineSoundInstance old = SCREECH.remove(rig);
        if (old != null) old.stopImmediately();
        // The screech has no engine layer; EngineSoundInstance is used for its follow and fade.
        EngineSoundInstance screech = new EngineSoundInstance(mc.f_91074_, rig,
                NavSounds.ENTITY_VEHICLE_TIRE_SCREECH.get(), null, true, rng);
        screech.setVolumeDirect(SCREECH_VOLUME);
        // Pitch 0.9 to 1.1, so two rigs screeching together do not sound alike.
        screech.setPitchDirect(0.9F + rng.m_188501_() * 0.2F);
        SCREECH.put(rig, screech);
        mc.m_91106_().m_120367_(screech);
    }

    public static void fadeTireScreech(PoweredRig rig) {
        EngineSoundInstance screech = SCREECH.remove(rig);
        if (screech != null) screech.startFadeOut();
    }

    /**
     * Engine audio for one rig, called every client tick. On start the motor's start sound plays;
     * once the startup time has passed the loops come in: the RPM layers (rpm1..rpmN) for motors
     * with RPM anchors, otherwise the low/mid/high layers that are registered. Each tick they are
     * cross-faded and pitched by the engine speed. On stop the loops fade and the stop sound plays.
     */
    public static void driveMotorAudio(PoweredRig rig, RandomSource rng) {
        Minecraft mc = Minecraft.m_91087_();
        Player listener = mc.f_91074_;
        if (listener == null) return;

        // The installed engine decides the sound; rigs without an engine item use their spec's.
        MotorType type = rig.getInstalledEngineType() != MotorType.NONE
                ? rig.getInstalledEngineType() : rig.getMotorType();
        MotorAudio audio = MOTORS.get(rig);
        if (audio == null || audio.type != type) {
            // A swapped engine cuts the old engine's loops at once.
            if (audio != null) audio.stopLoops();
            audio = new MotorAudio(type);
            MOTORS.put(rig, audio);
        }

        // Same rule as PoweredRig's engine volume: the motor sounds while driven and running.
        boolean running = type != MotorType.NONE && rig.m_6688_() != null && rig.motorRunning();
        if (running && !audio.running) {
            // Same length as the rig's own startup countdown, in which throttle is held at zero.
            audio.warmup = (int) (type.getStartupSeconds() * 20.0F);
            audio.gear = 0;
            audio.rpm = 0.0F;
            playOnce(audio.start, MotorType.SoundLayer.START, listener, rig, rng);
        } else if (!running && audio.running) {
            audio.fadeLoops();
            playOnce(audio.stop, MotorType.SoundLayer.STOP, listener, rig, rng);
        }
        audio.running = running;
        if (!running) return;
        if (audio.warmup > 0) {
            audio.warmup--;
            return;
        }

        updateEngineSpeed(audio, rig, listener, rng);

        int count = audio.loops.size();
        // Fractional index of the engine speed over the loops: 1.5 sits halfway between loops 1
        // and 2.
        float at = audio.rpmLayered
                ? anchorIndex(type.getRpmLayerAnchors(), audio.rpm)
                : audio.rpm * (count - 1);
        for (int i = 0; i < count; i++) {
            Loop loop = audio.loops.get(i);
            if (loop.sound == null) continue;
            // Equal-power cross-fade: a loop is full at its own index and silent one index away.
            float near = Math.max(0.0F, 1.0F - Math.abs(at - i));
            float volume = count == 1 ? 1.0F : Mth.m_14031_(near * (float) Math.PI / 2.0F);
            float pitch;
            if (audio.rpmLayered) {
                // An RPM layer is recorded at its anchor, so its pitch is engine RPM over anchor
                // RPM. Example: 2500 RPM on the 2000 layer plays at 1.25.
                int[] anchors = type.getRpmLayerAnchors();
                float engineRpm = anchors[0] + (anchors[anchors.length - 1] - anchors[0]) * audio.rpm;
                pitch = Mth.m_14036_(engineRpm / loop.anchor, 0.5F, 2.0F);
            } else {
                pitch = rig.lowMotorPitch() + (rig.topMotorPitch() - rig.lowMotorPitch()) * audio.rpm;
            }

            EngineSoundInstance playing = audio.playing[i];
            // Restarted when nothing plays or the sound engine has stopped it.
            if (playing == null || playing.m_7801_()) {
                playing = new EngineSoundInstance(listener, rig, loop.sound, loop.layer, true, rng);
                audio.playing[i] = playing;
                mc.m_91106_().m_120367_(playing);
            }
            playing.setVolumeDirect(volume);
            playing.setPitchDirect(pitch);
        }
    }

    /**
     * Moves the engine speed toward the wanted one. Ground rigs step through the gearbox: each
     * gear covers an equal band of the speed range, an upshift drops the engine speed by
     * GEAR_SHIFT_DROP and jolts the chassis. Other rigs follow their speed (rotorcraft: rotor
     * spool) with no gears.
     */
    private static void updateEngineSpeed(MotorAudio audio, PoweredRig rig, Player listener, RandomSource rng) {
        float throttle = Math.abs(rig.getThrottle());
        // Same speed share as PoweredRig's engine pitch, capped at 1.
        float share = Mth.m_14036_((float) Math.abs(rig.getSpeed() / Math.max(rig.getDrivePower(), 1.0F)), 0.0F, 1.0F);
        float wanted;
        boolean topGear = true;
        if (rig instanceof GroundRig ground) {
            int gears = Math.max(1, (int) Math.round(GEAR_COUNT));
            audio.gear = Math.min(audio.gear, gears - 1);
            float band = share * gears;
            while (band - audio.gear >= 1.0F && audio.gear < gears - 1) {
                audio.gear++;
                ground.applyGearShiftJolt();
                playOnce(audio.shift, null, listener, rig, rng);
            }
            while (band - audio.gear < -DOWNSHIFT_MARGIN && audio.gear > 0) audio.gear--;
            float inGear = Mth.m_14036_(band - audio.gear, 0.0F, 1.0F);
            float floor = audio.gear == 0 ? 0.0F : (float) (1.0 - GEAR_SHIFT_DROP);
            wanted = floor + (1.0F - floor) * inGear;
            // Throttle revs a standing or launching engine; handbrake plus throttle (a burnout)
            // revs it to the top.
            if (audio.gear == 0) wanted = Math.max(wanted, (float) GEAR_FREE_REV * throttle);
            if (ground.isHandbraking() && rig.getThrottle() > 0.0F) wanted = Math.max(wanted, throttle);
            topGear = audio.gear == gears - 1 || ground.isHandbraking();
        } else if (rig instanceof Rotorcraft rotorcraft) {
            wanted = rotorcraft.getBladeSpeedRatio();
        } else {
            wanted = Math.max(share, (float) GEAR_FREE_REV * throttle);
        }
        audio.rpm += (wanted - audio.rpm) * (float) GEAR_RPM_EASE;

        if (audio.limiterCooldown > 0) audio.limiterCooldown--;
        if (topGear && audio.rpm >= LIMITER_AT && rig.getThrottle() > 0.5F && audio.limiterCooldown == 0) {
            playOnce(audio.limiter, null, listener, rig, rng);
            audio.limiterCooldown = LIMITER_COOLDOWN;
        }
    }

    /** Fractional position of the engine speed between the RPM anchors. */
    private static float anchorIndex(int[] anchors, float rpm) {
        float engineRpm = anchors[0] + (anchors[anchors.length - 1] - anchors[0]) * rpm;
        for (int i = 0; i < anchors.length - 1; i++) {
            if (engineRpm <= anchors[i + 1]) {
                int span = Math.max(1, anchors[i + 1] - anchors[i]);
                return i + Mth.m_14036_((engineRpm - anchors[i]) / span, 0.0F, 1.0F);
            }
        }
        return anchors.length - 1;
    }

    /** A non-looping sound on the rig; nothing plays when the motor has no such sound. */
    private static void playOnce(@Nullable SoundEvent sound, @Nullable MotorType.SoundLayer layer,
                                 Player listener, PoweredRig rig, RandomSource rng) {
        if (sound == null) return;
        EngineSoundInstance once = new EngineSoundInstance(listener, rig, sound, layer, false, rng);
        once.setVolumeDirect(1.0F);
        Minecraft.m_91087_().m_91106_().m_120367_(once);
    }

    /** The registered sound event for a location, or null when the motor has none by that name. */
    @Nullable
    private static SoundEvent registered(@Nullable ResourceLocation id) {
        return id == null ? null : ForgeRegistries.SOUND_EVENTS.getValue(id);
    }

    private record Loop(@Nullable SoundEvent sound, @Nullable MotorType.SoundLayer layer, int anchor) {}

    private static final class MotorAudio {
        final MotorType type;
        /** True when the loops are the RPM layers, false for the low/mid/high layers. */
        final boolean rpmLayered;
        final List<Loop> loops = new ArrayList<>();
        final EngineSoundInstance[] playing;
        @Nullable final SoundEvent start, stop, shift, limiter;
        boolean running;
        int warmup;
        int gear;
        float rpm;
        int limiterCooldown;

        MotorAudio(MotorType type) {
            this.type = type;
            this.start = registered(type.getSoundForLayer(MotorType.SoundLayer.START));
            this.stop = registered(type.getSoundForLayer(MotorType.SoundLayer.STOP));
            // Shift and limiter sounds exist only for some motors, e.g. engine.diesel_large.shift.
            this.shift = registered(new ResourceLocation("navsmotorsinc", "engine." + type.getId().m_135815_() + ".shift"));
            this.limiter = registered(new ResourceLocation("navsmotorsinc", "engine." + type.getId().m_135815_() + ".limiter"));
            this.rpmLayered = type != MotorType.NONE && type.hasRpmLayers();
            if (rpmLayered) {
                int[] anchors = type.getRpmLayerAnchors();
                for (int i = 0; i < anchors.length; i++) {
                    // One loop per anchor, kept even without a sound so loop i stays anchor i. RPM
                    // layers have no SoundLayer slot of their own.
                    loops.add(new Loop(registered(type.getSoundForRpmLayer(i)), null, Math.max(1, anchors[i])));
                }
            } else {
                for (MotorType.SoundLayer layer : new MotorType.SoundLayer[] {
                        MotorType.SoundLayer.LOW_RPM, MotorType.SoundLayer.MID_RPM, MotorType.SoundLayer.HIGH_RPM}) {
                    SoundEvent sound = registered(type.getSoundForLayer(layer));
                    if (sound != null) loops.add(new Loop(sound, layer, 0));
                }
            }
            this.playing = new EngineSoundInstance[loops.size()];
        }

        void fadeLoops() {
            for (int i = 0; i < playing.length; i++) {
                if (playing[i] != null) playing[i].startFadeOut();
                playing[i] = null;
            }
        }

        void stopLoops() {
            for (int i = 0; i < playing.length; i++) {
                if (playing[i] != null) playing[i].stopImmediately();
                playing[i] = null;
            }
        }
    }
}
