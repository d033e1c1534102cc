/*
 * A looping client sound that rides on a SteamBoatEntity held by weak reference. On each update it
 * resets volume to a fixed base level and, if the sound is pitched, sets pitch from the boat's
 * speed. It stops itself once the boat is gone, fails m_6084_(), is not afloat or has no
 * m_6688_().
 */
package com.weltanix.vehicle.client.audio;

import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;

import java.lang.ref.WeakReference;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MovingSteamSound extends AbstractTickableSoundInstance {
    private final WeakReference<SteamBoatEntity> boatRef;
    private final boolean pitched;
    private final float baseVolume;

    public MovingSteamSound(SteamBoatEntity boat, SoundEvent sound, boolean pitched, float baseVolume, RandomSource rng) {
        super(sound, SoundSource.NEUTRAL, rng);
        this.boatRef = new WeakReference<>(boat);
        this.pitched = pitched;
        this.baseVolume = baseVolume;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        // The near-zero start volume is replaced by baseVolume on the first update.
        this.f_119573_ = 0.001f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = boat.m_20185_();
        this.f_119576_ = boat.m_20186_();
        this.f_119577_ = boat.m_20189_();
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        SteamBoatEntity boat = boatRef.get();
        if (boat == null || !boat.m_6084_() || !boat.isAfloat() || boat.m_6688_() == null) {
            m_119609_();
            return;
        }
        // Volume is reassigned every update, so nothing else can change it for long.
        this.f_119573_ = baseVolume;
        if (pitched) {
            // Absolute speed counts reverse travel the same as forward, and the 0.001 floor on max
            // speed keeps a zero max from dividing by zero.
            float speedN = Mth.m_14036_(
                    (float) Math.abs(boat.getSpeed()) / Math.max(boat.getBoatMaxSpeed(), 0.001f),
                    0f, 1f);
            // Pitch runs from 0.9 to 1.1; speed 0.3 with max 0.6 gives 0.5 and pitch 1.0.
            // Unpitched sounds keep the 1.0 set in the constructor.
            this.f_119574_ = 0.9f + 0.2f * speedN;
        }
        this.f_119575_ = boat.m_20185_();
        this.f_119576_ = boat.m_20186_();
        this.f_119577_ = boat.m_20189_();
    }
}
