package com.weltanix.vehicle.client.handler;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

/**
 * Arm pose of a player holding the gas pump nozzle. The hose end sits at the main hand, a little
 * out from the body at hip height (FuelHoseRenderer's HAND_* offsets), so the main arm is held
 * still there instead of swinging with the walk.
 */
public final class NozzleHandler {
    private NozzleHandler() {}

    /** Forward lift of the nozzle arm, in degrees (negative raises the hand forward). */
    private static final float NOZZLE_ARM_PITCH = -20.0F;
    /** Inward turn of the nozzle arm, in degrees, so the nozzle points across the body. */
    private static final float NOZZLE_ARM_YAW = 10.0F;

    /**
     * Called from PlayerSeatPose after the model's own animation while GAS_PUMP is tracked for the
     * player. Only the main arm and its sleeve are changed; the other arm keeps its animation.
     */
    public static void poseWhileFueling(Player player, PlayerModel<?> model) {
        if (player.m_5737_() == HumanoidArm.RIGHT) {
            model.f_102811_.f_104203_ = (float) Math.toRadians(NOZZLE_ARM_PITCH);
            // A negative yaw turns the right arm inward, as the truck driver's arms do; the left
            // arm mirrors it below.
            model.f_102811_.f_104204_ = (float) Math.toRadians(-NOZZLE_ARM_YAW);
            model.f_103375_.m_104315_(model.f_102811_);
        } else {
            model.f_102812_.f_104203_ = (float) Math.toRadians(NOZZLE_ARM_PITCH);
            model.f_102812_.f_104204_ = (float) Math.toRadians(NOZZLE_ARM_YAW);
            model.f_103374_.m_104315_(model.f_102812_);
        }
    }
}
