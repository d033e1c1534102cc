/*
 * A client-only sound that follows a PoweredRig, with volume and pitch pushed in from outside
 * through setVolumeDirect and setPitchDirect. The player and vehicle are held as weak references,
 * so the sound does not keep either alive. The sound stops itself once either is gone or the
 * vehicle fails m_6084_(). On each m_7788_ update it either fades out after startFadeOut or moves
 * its position onto the vehicle, or to a blend of vehicle and player positions. Attenuation is
 * fixed at construction, and m_7769_ scales volume by distance only for the NONE case.
 */
package com.weltanix.vehicle.client.audio;

import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.util.NavUtils;

import java.lang.ref.WeakReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EngineSoundInstance extends AbstractTickableSoundInstance {
    /**
     * Passed to NavUtils.lerp as the blend factor between the vehicle's and the player's positions
     * when the player is not the vehicle's m_20202_().
     */
    private static final float EAVESDROP_BIAS = 0.65f;

    private final WeakReference<Player> playerRef;
    private final WeakReference<PoweredRig> vehicleRef;
    private final MotorType.SoundLayer layer;
    private boolean fadingOut;

    public EngineSoundInstance(Player player, PoweredRig vehicle, SoundEvent sound,
                               MotorType.SoundLayer layer, boolean loop, RandomSource rng) {
        super(sound, SoundSource.NEUTRAL, rng);
        this.playerRef = new WeakReference<>(player);
        this.vehicleRef = new WeakReference<>(vehicle);
        this.layer = layer;
        // Starts almost silent; the audible level comes from later setVolumeDirect calls.
        this.f_119573_ = 0.001f;
        this.f_119574_ = 1.0f;
        this.f_119578_ = loop;
        this.f_119579_ = 0;
        // A null player gives LINEAR without touching the vehicle, but a non-null player requires
        // a non-null vehicle, since m_20363_ is called on it.
        this.f_119580_ = player != null && vehicle.m_20363_(player)
                ? SoundInstance.Attenuation.NONE
                : SoundInstance.Attenuation.LINEAR;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    public void setVolumeDirect(float v) {
        this.f_119573_ = v;
    }

    @Override
    public float m_7769_() {
        PoweredRig vehicle = vehicleRef.get();
        Player player = playerRef.get();
        // Distance scaling applies only while attenuation is NONE, both referents are still alive
        // and m_20363_ still holds for the player.
        if (f_119580_ == SoundInstance.Attenuation.NONE && vehicle != null && player != null && vehicle.m_20363_(player)) {
            double dist = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82554_(vehicle.m_20182_());
            // The factor is 1.0 up to distance 4, falls by 1/30 per block after that (distance 10
            // gives 0.8), and is clamped at 0.55 from distance 17.5 on.
            float fadeFactor = (float) Mth.m_14008_(1.0 - (dist - 4.0) / 30.0, 0.55, 1.0);
            return super.m_7769_() * fadeFactor;
        }
        return super.m_7769_();
    }

    public void setPitchDirect(float p) {
        this.f_119574_ = p;
    }

    public void stopImmediately() {
        this.m_119609_();
    }

    public void startFadeOut() {
        fadingOut = true;
    }

    @Override
    public void m_7788_() {
        // Once stopped, the sound does no further fading or position work.
        if (m_7801_()) return;

        if (fadingOut) {
            // Each update multiplies volume by 0.84, so a volume of 1.0 drops below 0.02 and stops
            // after 23 updates; a setVolumeDirect call during the fade overwrites the faded value.
            f_119573_ *= 0.84f;
            if (f_119573_ < 0.02f) m_119609_();
        }

        PoweredRig vehicle = vehicleRef.get();
        Player player = playerRef.get();
        // Stops when a weak referent has been collected or the vehicle fails m_6084_().
        if (vehicle == null || player == null || !vehicle.m_6084_()) {
            m_119609_();
            return;
        }

        Vec3 at = vehicle.equals(player.m_20202_())
                ? vehicle.m_20182_()
                : NavUtils.lerp(vehicle.m_20182_(), player.m_20182_(), EAVESDROP_BIAS);
        this.f_119575_ = at.f_82479_;
        this.f_119576_ = at.f_82480_;
        this.f_119577_ = at.f_82481_;
    }
}
