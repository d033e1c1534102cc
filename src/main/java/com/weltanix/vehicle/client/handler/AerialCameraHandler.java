package com.weltanix.vehicle.client.handler;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.CameraSettings;
import com.weltanix.vehicle.client.NavKeyBinds;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.util.NavUtils;

import javax.annotation.Nullable;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's own vehicle camera (client config vehicleCamera). While the player rides a
 * {@link MotorRig}, EntityTurnMixin keeps the player's rotation fixed and hands the mouse deltas
 * here; they turn an orbit around the rig's body instead. The orbit follows the body's turn
 * (cameraFollowsBody, unless the rig says this passenger's head does not) and its pitch and roll
 * (cameraFollowsTilt). In third person the camera sits the rig's {@link CameraSettings} distance
 * back from its eye point, tilted down by its rotation; Z steps through the zoom levels. In DAMPED
 * mode the camera eases toward that place by the settings' strength each frame; RIGID holds it there.
 *
 * <p>Boarding switches to third person (thirdPersonOnBoard); leaving goes back to the view from
 * before, or to first person (firstPersonOnLeave).
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT)
public final class AerialCameraHandler {
    private AerialCameraHandler() {}

    /** Degrees per mouse unit, the scale the game uses for player turns. */
    private static final double TURN_SCALE = 0.15D;
    /** Zoom levels Z cycles through, as multiples of the rig's camera distance. */
    private static final double[] ZOOM_STEPS = {1.0D, 1.5D, 2.0D, 0.6D};

    /**
     * Orbit yaw. Relative to the body while the camera follows it (0 is straight behind),
     * otherwise a world yaw; {@link #followingBody} says which.
     */
    private static float orbitYaw;
    private static float orbitPitch;
    private static boolean followingBody;
    private static int zoomStep;
    /** The rig ridden on the last tick, to notice boarding and leaving. */
    @Nullable
    private static Entity lastRig;
    /** The view from before boarding, when boarding changed it. */
    @Nullable
    private static CameraType viewBeforeBoarding;
    /** The third-person camera as last placed; null until it is placed again from scratch. */
    @Nullable
    private static Vec3 cameraPos;
    private static float cameraYaw;
    private static float cameraPitch;
    private static float cameraRoll;

    /** Mouse deltas while riding with the vehicle camera on (from EntityTurnMixin). */
    public static void onPlayerTurn(double yRot, double xRot) {
        orbitYaw = Mth.m_14177_(orbitYaw + (float) (yRot * TURN_SCALE));
        // Clamped like the player's own pitch, so the orbit never flips over the top.
        orbitPitch = Mth.m_14036_(orbitPitch + (float) (xRot * TURN_SCALE), -90.0F, 90.0F);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        Entity ridden = player == null ? null : player.m_20202_();
        MotorRig rig = ridden instanceof MotorRig motorRig ? motorRig : null;

        if (rig != null && rig != lastRig) onBoard(mc, player, rig);
        else if (rig == null && lastRig != null) onLeave(mc);
        lastRig = rig;
        if (rig == null) return;

        // Every queued Z press steps the zoom once.
        while (NavKeyBinds.KEY_CAMERA_ZOOM.m_90859_()) zoomStep = (zoomStep + 1) % ZOOM_STEPS.length;

        // Turning cameraFollowsBody on or off while riding keeps the camera where it is: the
        // orbit yaw is moved between the body frame and the world frame.
        boolean follow = followsBody(rig, player);
        if (follow != followingBody) {
            orbitYaw = Mth.m_14177_(follow ? orbitYaw - rig.m_146908_() : orbitYaw + rig.m_146908_());
            followingBody = follow;
        }
    }

    private static void onBoard(Minecraft mc, Player player, MotorRig rig) {
        // Starts straight behind the body, level.
        followingBody = followsBody(rig, player);
        orbitYaw = followingBody ? 0.0F : rig.m_146908_();
        orbitPitch = 0.0F;
        zoomStep = 0;
        cameraPos = null;
        // Moving straight from one rig to another keeps the view saved on the first boarding.
        if (lastRig == null && NavConfig.CLIENT.switchViewOnBoard.get()
                && mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON) {
            viewBeforeBoarding = mc.f_91066_.m_92176_();
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        }
    }

    private static void onLeave(Minecraft mc) {
        if (NavConfig.CLIENT.firstPersonOnExit.get()) {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        } else if (viewBeforeBoarding != null) {
            mc.f_91066_.m_92157_(viewBeforeBoarding);
        }
        viewBeforeBoarding = null;
    }

    private static boolean followsBody(MotorRig rig, Player player) {
        return NavConfig.CLIENT.cameraFollowsBody.get() && rig.headFollowsBody(player);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!NavConfig.CLIENT.vehicleCamera.get()) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || !(player.m_20202_() instanceof MotorRig rig) || rig != lastRig) return;

        float partialTicks = (float) event.getPartialTick();
        boolean followTilt = NavConfig.CLIENT.cameraFollowsTilt.get();
        float bodyYaw = rig.lookYaw(partialTicks);
        float yaw = followingBody ? bodyYaw + orbitYaw : orbitYaw;
        float pitch = orbitPitch + (followTilt ? rig.lookPitch(partialTicks) : 0.0F);
        float roll = followTilt ? rig.getViewRoll(partialTicks) : 0.0F;

        CameraType view = mc.f_91066_.m_92176_();
        if (view != CameraType.FIRST_PERSON) {
            CameraSettings settings = rig.getProperties().getCamera();
            // The rig's camera rotation is added on top of the orbit: x tilts the view down
            // (10 degrees by default), y turns it and z rolls it.
            Vec3 tilt = settings.getRotation();
            yaw += (float) tilt.f_82480_;
            pitch += (float) tilt.f_82479_;
            roll += (float) tilt.f_82481_;
            // The front view looks back at the rig from ahead of it.
            if (view == CameraType.THIRD_PERSON_FRONT) {
                yaw += 180.0F;
                pitch = -pitch;
            }

            // Eye point: the rig's interpolated position plus the settings' eye offset in body
            // space (blocks), turned by the body yaw.
            Vec3 eye = settings.getPosition().m_82524_(-bodyYaw * ((float) Math.PI / 180F));
            double px = Mth.m_14139_((double) partialTicks, rig.f_19854_, rig.m_20185_()) + eye.f_82479_;
            double py = Mth.m_14139_((double) partialTicks, rig.f_19855_, rig.m_20186_()) + eye.f_82480_;
            double pz = Mth.m_14139_((double) partialTicks, rig.f_19856_, rig.m_20189_()) + eye.f_82481_;

            // View direction of (yaw, pitch); the camera backs off against it. Example: yaw 0,
            // pitch 10 looks along +Z and slightly down, so the camera sits behind and above.
            double yawRad = Math.toRadians(yaw);
            double pitchRad = Math.toRadians(pitch);
            double dx = -Math.sin(yawRad) * Math.cos(pitchRad);
            double dy = -Math.sin(pitchRad);
            double dz = Math.cos(yawRad) * Math.cos(pitchRad);
            double back = settings.getDistance() * ZOOM_STEPS[zoomStep];
            // No wall test: the camera may end up inside blocks behind the rig.
            Vec3 target = new Vec3(px - dx * back, py - dy * back, pz - dz * back);
            // DAMPED eases the camera toward its target by the strength each frame; RIGID, and the
            // first frame after boarding or first person, put it there at once.
            if (settings.getType() == CameraSettings.Mode.DAMPED && cameraPos != null) {
                float strength = settings.getStrength();
                cameraPos = NavUtils.lerp(cameraPos, target, strength);
                cameraYaw += Mth.m_14177_(yaw - cameraYaw) * strength;
                cameraPitch += (pitch - cameraPitch) * strength;
                cameraRoll += Mth.m_14177_(roll - cameraRoll) * strength;
            } else {
                cameraPos = target;
                cameraYaw = yaw;
                cameraPitch = pitch;
                cameraRoll = roll;
            }
            yaw = cameraYaw;
            pitch = cameraPitch;
            roll = cameraRoll;
            event.getCamera().m_90584_(cameraPos);
        } else {
            cameraPos = null;
        }

        event.setYaw(yaw);
        event.setPitch(pitch);
        event.setRoll(roll);
    }
}
