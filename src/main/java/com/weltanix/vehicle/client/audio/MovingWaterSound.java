/*
 * A looping water-flow sound that follows a Watercraft held by weak reference, with LINEAR
 * attenuation. Its volume and pitch both rise with the boat's speed as a fraction of its maximum
 * speed. It stops itself once the boat is gone, fails m_6084_(), is not afloat or has no
 * m_6688_().
 */
package com.weltanix.vehicle.client.audio;

import com.weltanix.vehicle.entity.Watercraft;
import com.weltanix.vehicle.init.NavSounds;

import java.lang.ref.WeakReference;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MovingWaterSound extends AbstractTickableSoundInstance {
    private final WeakReference<Watercraft> boatRef;

    public MovingWaterSound(Watercraft boat, RandomSource rng) {
        super(NavSounds.VEHICLE_WATER_FLOW.get(), SoundSource.NEUTRAL, rng);
        this.boatRef = new WeakReference<>(boat);
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.001f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = boat.m_20185_();
        this.f_119576_ = boat.m_20186_();
        this.f_119577_ = boat.m_20189_();
        this.f_119580_ = SoundInstance.Attenuation.LINEAR;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        Watercraft boat = boatRef.get();
        if (boat == null || !boat.m_6084_() || !boat.isAfloat() || boat.m_6688_() == null) {
            m_119609_();
            return;
        }

        // Same normalisation as the steam sound: absolute speed over a max floored at 0.001,
        // clamped to 0..1.
        float speedN = Mth.m_14036_(
                (float) Math.abs(boat.getSpeed()) / Math.max(boat.getBoatMaxSpeed(), 0.001f),
                0f, 1f);
        // Volume spans 0.02 to 0.24 and pitch 0.9 to 1.2; at half speed, volume is 0.13 and pitch
        // 1.05.
        this.f_119573_ = 0.02f + 0.22f * speedN;
        this.f_119574_ = 0.9f + 0.3f * speedN;
        this.f_119575_ = boat.m_20185_();
        this.f_119576_ = boat.m_20186_();
        this.f_119577_ = boat.m_20189_();
    }
}
