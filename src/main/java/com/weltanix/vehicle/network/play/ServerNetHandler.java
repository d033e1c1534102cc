package com.weltanix.vehicle.network.play;

import com.weltanix.vehicle.entity.Aircraft;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.Rotorcraft;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.network.message.CycleSeatsMsg;
import com.weltanix.vehicle.network.message.HandbrakeMsg;
import com.weltanix.vehicle.network.message.HelicopterInputMsg;
import com.weltanix.vehicle.network.message.HornMsg;
import com.weltanix.vehicle.network.message.MessageBackhoeArmInput;
import com.weltanix.vehicle.network.message.PlaneInputMsg;
import com.weltanix.vehicle.network.message.ThrottleMsg;
import com.weltanix.vehicle.network.message.TurnAngleMsg;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Server side of the driving messages. Each one acts only on the rig the sender drives, i.e. the
 * rig the sender rides whose controlling passenger is the sender; anything else is ignored.
 */
public final class ServerNetHandler {

    private ServerNetHandler() {}

    /** The rig the player drives, or null. A null player (no connection) drives nothing. */
    @Nullable
    private static PoweredRig drivenBy(@Nullable ServerPlayer player) {
        if (player == null) return null;
        // Compared by reference, as ReleaseTrailerMsg does.
        if (player.m_20202_() instanceof PoweredRig rig && rig.m_6688_() == player) return rig;
        return null;
    }

    public static void onSteer(@Nullable ServerPlayer player, TurnAngleMsg message) {
        PoweredRig rig = drivenBy(player);
        if (rig != null) rig.setSteerAngle(message.getAngle());
    }

    public static void onHandbrake(@Nullable ServerPlayer player, HandbrakeMsg message) {
        PoweredRig rig = drivenBy(player);
        if (rig != null) rig.setHandbraking(message.isHandbrake());
    }

    /** Plays the rig's horn for everyone nearby, the driver included. */
    public static void onHorn(@Nullable ServerPlayer player, HornMsg message) {
        PoweredRig rig = drivenBy(player);
        if (rig == null || !rig.hasHorn()) return;
        SoundEvent horn = rig.getHornSound();
        // A horn id that is not registered plays nothing.
        if (horn == null) return;
        rig.m_9236_().m_6263_(null, rig.m_20185_(), rig.m_20186_(), rig.m_20189_(),
                horn, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    public static void onRotorInput(@Nullable ServerPlayer player, HelicopterInputMsg message) {
        if (drivenBy(player) instanceof Rotorcraft craft) {
            craft.setLift(message.getLift());
            craft.setForwardInput(message.getForward());
            craft.setSideInput(message.sideOf());
        }
    }

    public static void onThrottle(ServerPlayer player, ThrottleMsg message) {
        PoweredRig rig = drivenBy(player);
        // setThrottle keeps the value within -1..1.
        if (rig != null) rig.setThrottle(message.getPower());
    }

    /**
     * Moves the sender to the next free seat after their own, wrapping round; any rider may
     * cycle, not only the driver. Nothing happens when every other seat is taken.
     */
    public static void onCycleSeats(ServerPlayer player, CycleSeatsMsg message) {
        if (!(player.m_20202_() instanceof MotorRig rig)) return;
        int seatCount = rig.getProperties().getSeats().size();
        int current = rig.getSeatSlots().seatOf(player.m_20148_());
        for (int step = 1; step < seatCount; step++) {
            // With no seat yet (-1) the search starts at seat 0.
            int next = Math.floorMod(current + step, seatCount);
            if (rig.getSeatSlots().seatIsFree(next)) {
                rig.getSeatSlots().assignSeat(next, player.m_20148_());
                rig.onSeatChanged(player, current, next);
                return;
            }
        }
    }

    public static void onWingInput(@Nullable ServerPlayer player, PlaneInputMsg message) {
        if (drivenBy(player) instanceof Aircraft plane) {
            plane.setLift(message.getLift());
            plane.setForwardInput(message.getForward());
            plane.setSideInput(message.sideOf());
        }
    }

    public static void handleBackhoeArmInputMessage(@Nullable ServerPlayer player, MessageBackhoeArmInput message) {
        if (drivenBy(player) instanceof BackhoeEntity backhoe) {
            backhoe.setArmInput(message.getBoom(), message.getSwing(), message.getDipper(), message.getBucket());
        }
    }
}
