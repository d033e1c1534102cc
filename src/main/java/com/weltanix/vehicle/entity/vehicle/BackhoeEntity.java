package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.client.NavKeyBinds;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.entity.GroundRig;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageBackhoeArmInput;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.TierSortingRegistry;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Backhoe built on the shared {@link GroundRig} chassis.
 *
 * <p>In DRIVE mode it drives like any other rig. In DIG mode it is planted and
 * cannot be ridden into; the driver's input moves a four-joint arm (swing,
 * boom, dipper, bucket) that breaks blocks along its length. A front loader
 * attachment ({@link FrontMode}) clears blocks ahead of the vehicle while
 * driving forward.
 */
public class BackhoeEntity extends GroundRig implements GeoEntity {


    /** Synced dig flag. {@code true} = planted excavator (not rideable). */
    private static final EntityDataAccessor<Boolean> DIG_MODE =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Integer> MINING_TIER =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The mining tier level indexes this table, 0 (WOOD) to 4 (NETHERITE).
     */
    private static final Tier[] TIER_BY_LEVEL = {
            Tiers.WOOD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE};
    /** Default mining level == STONE tier (index 1). */
    private static final int DEFAULT_MINING_TIER = 1;

    // ---- DIG-mode arm (boom) ---------------------------------------------
    // The arm is a 4-joint chain, every joint synced from the driver's input:
    //   1. Swing    &mdash; whole arm turns left/right (strafe input), deg.
    //   2. Boom     &mdash; lift / lower (forward/back input), deg.
    //   3. Dipper   &mdash; out / in (dipper keys), 0 = folded.
    //   4. Bucket   &mdash; curl / dump (bucket keys), 0 = closed.
    // Outside DIG mode each eases back to its rest pose.
    private static final EntityDataAccessor<Float> SWING =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BOOM =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIPPER =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BUCKET =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135029_);

    // Per-joint limits / change-rates (deg per tick) + the rest pose the
    // arm eases back to outside DIG mode.
    private static final float SWING_MIN = -65f, SWING_MAX = 65f, SWING_SPEED = 1.2f, SWING_REST = 0f;
    private static final float BOOM_MIN  = -90f, BOOM_MAX  = 22.5f, BOOM_SPEED  = 1.2f, BOOM_REST  = 0f;
    private static final float DIPPER_MIN = 0f, DIPPER_MAX = 110f, DIPPER_SPEED = 1.8f, DIPPER_REST = 0f; // 0 = folded
    private static final float BUCKET_MIN = 0f, BUCKET_MAX = 127.5f, BUCKET_SPEED = 2.2f, BUCKET_REST = 0f; // 0 = closed
    /**
     * This is the largest absolute speed at which DIG mode may be entered.
     */
    private static final double DIG_SPEED_EPSILON = 0.05;
    private static final boolean DIG_BREAK = true;
    /** Sign applied to the swing angle when computing the arm's heading. */
    private static final double ARM_SWING_SIGN = -1.0;

    // ---- Swing-pivot JOINT (root of the arm chain) ------------------------
    /** Setback of the swing pivot behind the entity origin (blocks). */
    public static double SHOULDER_BACK = 2.3125;
    /** Height of the swing pivot above the entity origin (blocks). */
    public static double SHOULDER_Y = 1.0;
    /** Lateral offset of the swing pivot (blocks); 0 = centred. */
    public static double SHOULDER_SIDE = 0.0;

    // ---- Arm segments -----------------------------------------------------
    // Each segment is a rigid length; its pitch = previous pitch + P0 + K·angle,
    // so the bends accumulate along the chain in the swing plane.
    /** Boom length (blocks). */
    public static double SEG_BOOM    = 2.0;
    /** Dipper length (blocks), child of the boom tip. */
    public static double SEG_DIPPER  = 2.0;
    /** Bucket length (blocks), child of the dipper tip. */
    public static double SEG_BUCKET  = 1.0;
    /**
     * Joint pitch offsets (degrees) and gains used by digJoints(). Pitch 0 is horizontal along the
     * arm heading, and 90 is straight up. At DIPPER_MAX (110) the dipper adds 0.967*110, which is
     * about 106.4 degrees.
     */
    public static double BOOM_PITCH0   = 70.0,  BOOM_K   = 1.0;
    public static double DIPPER_PITCH0 = 210.0, DIPPER_K = 0.967;
    public static double BUCKET_PITCH0 = -90.0,   BUCKET_K = 1.0;
    /** Shift of the bucket segment along the arm's heading (blocks). */
    public static double BUCKET_BACK   = 0.0;
    /**
     * A break pass touches at most DIG_MAX_BLOCKS blocks. While input is held, a pass runs once
     * the cooldown has counted down from DIG_COOLDOWN, which means one pass every 5 ticks with a
     * cooldown of 4.
     */
    private static final int DIG_MAX_BLOCKS = 40, DIG_COOLDOWN = 4;
    /** Bucket dig radius: 0 = single block per sample. ≥1 thickens. */
    public static int BUCKET_DIG_RADIUS = 0;
    /** Boom/dipper dig radius: 0 = single block per sample. ≥1 thickens. */
    public static int ARM_DIG_RADIUS = 0;
    /** Extra reach (blocks) added past the bucket tip when digging. */
    public static double BUCKET_TIP_EXTRA = 0.5;
    /**
     * The cooldown is not saved, so it starts at 0 after loading.
     */
    private int digCooldown = 0;

    /** Most blocks the loader breaks per tick. */
    private static final int LOADER_MAX_BLOCKS = 40;
    /** Loader footprint (blocks): half-width across the face, inset behind
     *  the front face, and reach past it. */
    public static double LOADER_HALF_WIDTH  = 1.45;
    public static double LOADER_NEAR_INSET  = 0.4;
    public static double LOADER_FORWARD_EXTRA = 0.8;

    // Clips of the "deploy" controller:
    //   STAY_ANIM   = one-shot deploy (DRIVE→DIG), then held.
    //   STAYED_ANIM = looping hold while in DIG.
    //   RETURN_ANIM = one-shot return (DIG→DRIVE), then held.
    private static final RawAnimation STAY_ANIM  = RawAnimation.begin().thenPlayAndHold("stay");
    private static final RawAnimation STAYED_ANIM = RawAnimation.begin().thenLoop("stayed");
    private static final RawAnimation RETURN_ANIM = RawAnimation.begin().thenPlayAndHold("return");

    /**
     * Front loader mode. The ordinal is the synced value and the index into
     * the loader clips; {@link #OFF} and {@link #PLACE} break nothing.
     */
    public enum FrontMode {
        /**
         * Ordinal order is both the cycle order and the synced value, and it is also the index
         * into LOADER_ANIMS. Reordering these constants changes all three.
         */
        OFF  ("off",  "OFF",   new int[]{},        0.0),
        BREAK_3X2("3x2","3x2",   new int[]{0, 1},       1.8),
        BREAK_3X3("3x3","3x3",   new int[]{0, 1, 2},    1.8),
        BREAK_3X4("4x3","3x4",   new int[]{0, 1, 2, 3}, 1.8),
        PLACE("place","PLACE",   new int[]{},        0.0);

        /** Animation clip name. */
        public final String anim;
        /** Display label. */
        public final String label;
        /** Y offsets above the base level that get broken. */
        public final int[] breakYs;
        /** Extra forward reach (blocks) past the front face. */
        public final double forwardShift;

        FrontMode(String anim, String label, int[] breakYs, double forwardShift) {
            this.anim = anim; this.label = label;
            this.breakYs = breakYs; this.forwardShift = forwardShift;
        }
        /**
         * This array is cached so that next() and getFrontMode() do not allocate a new one on each
         * call.
         */
        private static final FrontMode[] VALUES = values();
        /** Next mode, wrapping around. */
        public FrontMode next() { return VALUES[(ordinal() + 1) % VALUES.length]; }
    }

    /** The fitted front-loader mode (a {@link FrontMode} ordinal). */
    private static final EntityDataAccessor<Integer> FRONT_MODE =
            SynchedEntityData.m_135353_(BackhoeEntity.class, EntityDataSerializers.f_135028_);

    /** Per-mode loader clips &mdash; index matches {@link FrontMode#ordinal}. */
    private static final RawAnimation[] LOADER_ANIMS;
    static {
        // One held clip is built per mode, in ordinal order.
        FrontMode[] m = FrontMode.values();
        LOADER_ANIMS = new RawAnimation[m.length];
        for (int i = 0; i < m.length; i++) LOADER_ANIMS[i] = RawAnimation.begin().thenPlayAndHold(m[i].anim);
    }

    private enum DeployState { DRIVE, DEPLOYING, DIG, RETURNING }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Server-side, these fields are set through setArmInput and cleared outside DIG mode.
     */
    private float inputBoom;   // -1..1 boom lift (DIG mode)
    private float inputSwing;  // -1..1 arm swing (DIG mode)
    private float inputDipper; // -1..1 out/in
    private float inputBucket; // -1..1 curl/dump
    private DeployState deployState = DeployState.DRIVE;
    /**
     * These fields are client-side animation bookkeeping, set inside the deploy controller.
     */
    private boolean lastDigMode;
    private boolean deployControllerInit;

    /** Eased 0..1 progress of the driver seat swivel into DIG mode. */
    private float swivelProgress;
    /** Ticks for a full swivel. */
    private static final float SWIVEL_TICKS = 20f;
    private static final float SWIVEL_MAX_DEG = 180f;

    /** Eased 0 (idle) … 1 (arm working) amount that raises the engine pitch. */
    private float armRev;
    /**
     * This is set only on the client of the local driver.
     */
    private boolean armActiveLocal;
    /** Share of the low→top pitch range reached at full arm activity. */
    private static final float ARM_REV_PITCH = 0.6f;

    /** Rate at which the arm joints ease back to rest outside DIG mode. */
    private static final float ARM_RETURN_RATE = 0.12f;

    public BackhoeEntity(EntityType<? extends GroundRig> type, Level level) {
        super(type, level);
    }

    // ---- Synched data -----------------------------------------------------

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DIG_MODE, false);
        this.f_19804_.m_135372_(MINING_TIER, DEFAULT_MINING_TIER);
        this.f_19804_.m_135372_(SWING, SWING_REST);
        this.f_19804_.m_135372_(BOOM, BOOM_REST);
        this.f_19804_.m_135372_(DIPPER, DIPPER_REST);
        this.f_19804_.m_135372_(BUCKET, BUCKET_REST);
        // Ordinal 0 is FrontMode.OFF.
        this.f_19804_.m_135372_(FRONT_MODE, 0); // off
    }

    /** The fitted {@link FrontMode} (clamped against a bad ordinal). */
    public FrontMode getFrontMode() {
        int i = this.f_19804_.m_135370_(FRONT_MODE);
        // A synced ordinal outside the enum is clamped to the nearest valid mode.
        return FrontMode.VALUES[net.minecraft.util.Mth.m_14045_(i, 0, FrontMode.VALUES.length - 1)];
    }

    public void setFrontMode(FrontMode mode) { this.f_19804_.m_135381_(FRONT_MODE, mode.ordinal()); }

    /** Cycle off → 3x2 → 3x3 → 3x4 → place → off; ignored in DIG mode. */
    public void cycleFrontMode() {
        if (!isDigMode()) setFrontMode(getFrontMode().next());
    }

    /** Tool tier level the backhoe mines with (index into the tier table). */
    public int getMiningTierLevel() { return this.f_19804_.m_135370_(MINING_TIER); }

    /**
     * Out-of-range levels are clamped; for example, 7 becomes 4 (NETHERITE).
     */
    public void setMiningTierLevel(int level) {
        this.f_19804_.m_135381_(MINING_TIER, Mth.m_14045_(level, 0, TIER_BY_LEVEL.length - 1));
    }

    public Tier getMiningTier() {
        return TIER_BY_LEVEL[Mth.m_14045_(getMiningTierLevel(), 0, TIER_BY_LEVEL.length - 1)];
    }

    /**
     * These are the mining rules. Air, fluids, unbreakable blocks and lift infrastructure are
     * never mined. Blocks that need the correct tool must also match the current tier to be mined.
     */
    private boolean canMine(BlockState state, BlockPos pos) {
        if (state.m_60795_() || !state.m_60819_().m_76178_()) return false;   // air or fluid
        if (state.m_60800_(m_9236_(), pos) < 0f) return false;                  // unbreakable
        if (NavBlocks.isLiftInfrastructure(state.m_60734_())) return false;   // never breaks lift infrastructure
        if (state.m_60834_() && !TierSortingRegistry
                .isCorrectTierForDrops(getMiningTier(), state)) return false;
        return true;
    }

    // ---- DIG flag ---------------------------------------------------------

    public boolean isDigMode() {
        return this.f_19804_.m_135370_(DIG_MODE);
    }

    public void setDigMode(boolean digMode) {
        this.f_19804_.m_135381_(DIG_MODE, digMode);
    }

    /**
     * Leaving DIG mode is always allowed; entering it only when (nearly)
     * stopped.
     */
    public boolean canToggleDigMode() {
        // Leaving DIG mode is always allowed. Entering it needs an absolute speed of at most
        // DIG_SPEED_EPSILON.
        return isDigMode() || Math.abs(getSpeed()) <= DIG_SPEED_EPSILON;
    }

    /** Flips DIG mode if {@link #canToggleDigMode()} allows it. */
    public void toggleDigMode() {
        if (!canToggleDigMode()) return;
        setDigMode(!isDigMode());
    }

    /** Cannot be ridden into while in DIG mode. */
    @Override
    public boolean rideable() {
        return !isDigMode() && super.rideable();
    }

    /** Also emits exhaust while the motor runs in DIG mode. */
    @Override
    protected boolean shouldEmitExhaust() {
        return super.shouldEmitExhaust() || (isDigMode() && motorRunning());
    }

    /** The synced arm joint angles (degrees). */
    public float getSwingAngle() { return this.f_19804_.m_135370_(SWING); }
    public float getBoomAngle() { return this.f_19804_.m_135370_(BOOM); }
    public float getDipperAngle() { return this.f_19804_.m_135370_(DIPPER); }
    public float getBucketAngle() { return this.f_19804_.m_135370_(BUCKET); }

    /** Dipper angle normalised to 0 (folded) … 1 (fully out). */
    public float getDipperFraction() {
        // For example, a dipper angle of 55 degrees gives 0.5.
        return net.minecraft.util.Mth.m_14036_((getDipperAngle() - DIPPER_MIN) / (DIPPER_MAX - DIPPER_MIN), 0f, 1f);
    }

    /** Wheels are drawn straight while in DIG mode. */
    @Override
    public float drawnSteerAngle(float partialTicks) {
        return isDigMode() ? 0.0F : super.drawnSteerAngle(partialTicks);
    }

    public float getDriverSwivelDegrees() {
        // For example, a progress of 0.5 gives 90 degrees.
        return SWIVEL_MAX_DEG * swivelProgress;
    }

    public float getSwivelProgress() {
        return swivelProgress;
    }

    /** Only the driver seat swivels. */
    @Override
    protected float getSeatSwivelDegrees(SeatDef seat, int seatSlot) {
        return seat.drivesFromHere() ? getDriverSwivelDegrees() : 0.0F;
    }

    /** Raises the engine pitch while the arm is being worked in DIG mode. */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected void refreshEngineSound() {
        super.refreshEngineSound();
        // armRev closes 20% of the gap to 0 or 1 on each refresh. Only in DIG mode does it replace
        // the pitch set by the superclass: at full activity the pitch reaches 60% of the
        // low-to-top range.
        armRev += ((armActiveLocal ? 1.0F : 0.0F) - armRev) * 0.2F;
        if (isDigMode()) {
            enginePitch = lowMotorPitch() + (topMotorPitch() - lowMotorPitch()) * ARM_REV_PITCH * armRev;
        }
    }

    /** Arm input received from the driver (each -1..1). */
    public void setArmInput(float boom, float swing, float dipper, float bucket) {
        // The values are stored as given. The server tick multiplies them by each joint's speed
        // and clamps the resulting angle.
        inputBoom = boom;
        inputSwing = swing;
        inputDipper = dipper;
        inputBucket = bucket;
    }

    /**
     * Client tick: caps throttle/steer while the loader is fitted and, for the
     * local driver in DIG mode, reads the movement and dipper/bucket keys and
     * sends them to the server as arm input.
     */
    @Override
    public void onClientUpdate() {
        super.onClientUpdate();
        // Loader fitted → half throttle and half steer at most.
        if (isLoaderActive()) {
            // The client clamps throttle and steering the same way tickRig does on the server.
            setThrottle(Mth.m_14036_(getThrottle(), -0.5F, 0.5F));
            float maxSteer = getMaxSteerAngle();
            setSteerAngle(Mth.m_14036_(getSteerAngle(), -maxSteer * 0.5F, maxSteer * 0.5F));
        }
        // This is cleared every tick, so the arm sound eases off once the keys are released or the
        // local player is no longer driving.
        this.armActiveLocal = false;
        Entity rider = m_6688_();
        if (rider instanceof Player p && p.m_7578_() && isDigMode()) {
            float boom = Mth.m_14036_(p.f_20902_, -1.0F, 1.0F);
            float swing = Mth.m_14036_(p.f_20900_, -1.0F, 1.0F);
            // Holding both opposing keys cancels out to 0.
            float dipper = (NavKeyBinds.KEY_ARM_DIPPER_OUT.m_90857_() ? 1.0F : 0.0F)
                    + (NavKeyBinds.KEY_ARM_DIPPER_IN.m_90857_() ? -1.0F : 0.0F);
            float bucket = (NavKeyBinds.KEY_ARM_BUCKET_CURL.m_90857_() ? 1.0F : 0.0F)
                    + (NavKeyBinds.KEY_ARM_BUCKET_DUMP.m_90857_() ? -1.0F : 0.0F);
            this.armActiveLocal = boom != 0.0F || swing != 0.0F || dipper != 0.0F || bucket != 0.0F;
            // The input is sent every tick, even when all values are zero, so releasing the keys
            // reaches the server as zero input.
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageBackhoeArmInput(boom, swing, dipper, bucket));
        }
    }

    /** The loader works only outside DIG mode with a mode other than OFF. */
    public boolean isLoaderActive() {
        return !isDigMode() && getFrontMode() != FrontMode.OFF;
    }

    /**
     * Server-side, the loader caps and the loader break pass run before super.tickRig(). The
     * swivel then advances on both sides, and only the server drives the arm joints.
     */
    @Override
    public void tickRig() {
        if (!m_9236_().m_5776_() && isLoaderActive()) {
            setThrottle(Mth.m_14036_(getThrottle(), -0.5F, 0.5F));
            float maxSteer = getMaxSteerAngle();
            setSteerAngle(Mth.m_14036_(getSteerAngle(), -maxSteer * 0.5F, maxSteer * 0.5F));
        }
        if (!m_9236_().m_5776_() && isLoaderActive()) {
            serverLoaderTick();
        }
        super.tickRig();
        float step = 1.0F / SWIVEL_TICKS;
        // A full swivel takes SWIVEL_TICKS (20) ticks in either direction. The progress is clamped
        // to 0..1.
        swivelProgress = isDigMode() ? Math.min(1.0F, swivelProgress + step) : Math.max(0.0F, swivelProgress - step);
        if (m_9236_().m_5776_()) {
            return;
        }
        if (isDigMode()) {
            if (!(m_6688_() instanceof Player)) {
                inputBucket = 0.0F;
                inputDipper = 0.0F;
                inputSwing = 0.0F;
                inputBoom = 0.0F;
            }
            // Each joint moves by input times speed per tick and is clamped to its range. For
            // example, holding the boom up for 10 ticks adds 12 degrees, and the boom stops at
            // 22.5.
            this.f_19804_.m_135381_(SWING, Mth.m_14036_(getSwingAngle() + inputSwing * SWING_SPEED, SWING_MIN, SWING_MAX));
            this.f_19804_.m_135381_(BOOM, Mth.m_14036_(getBoomAngle() + inputBoom * BOOM_SPEED, BOOM_MIN, BOOM_MAX));
            this.f_19804_.m_135381_(DIPPER, Mth.m_14036_(getDipperAngle() + inputDipper * DIPPER_SPEED, DIPPER_MIN, DIPPER_MAX));
            this.f_19804_.m_135381_(BUCKET, Mth.m_14036_(getBucketAngle() + inputBucket * BUCKET_SPEED, BUCKET_MIN, BUCKET_MAX));
            serverDigTick();
        } else {
            // Inputs are cleared outside DIG mode, so a stale input cannot move the arm when DIG
            // mode is entered again.
            inputBucket = 0.0F;
            inputDipper = 0.0F;
            inputSwing = 0.0F;
            inputBoom = 0.0F;
            this.f_19804_.m_135381_(SWING, easeToRest(getSwingAngle(), SWING_REST));
            this.f_19804_.m_135381_(BOOM, easeToRest(getBoomAngle(), BOOM_REST));
            this.f_19804_.m_135381_(DIPPER, easeToRest(getDipperAngle(), DIPPER_REST));
            this.f_19804_.m_135381_(BUCKET, easeToRest(getBucketAngle(), BUCKET_REST));
        }
    }

    /** Moves {@code current} toward {@code target}, snapping when close. */
    private static float easeToRest(float current, float target) {
        // Each tick closes 12% of the remaining gap. When within 0.1 the value snaps to the
        // target; for example, a boom at -90 moves to -79.2 after one tick.
        float next = current + (target - current) * ARM_RETURN_RATE;
        return Math.abs(next - target) < 0.1F ? target : next;
    }

    // ---- Front loader -----------------------------------------------------

    /**
     * While driving forward with a breaking mode fitted, break the mode's
     * rows in a footprint ahead of the front face, at most
     * {@link #LOADER_MAX_BLOCKS} per tick.
     */
    private void serverLoaderTick() {
        FrontMode mode = getFrontMode();
        if (mode.breakYs.length == 0) return; // nothing to break
        // The loader only breaks while the throttle is forward and above 0.05.
        if (getThrottle() <= 0.05f) return;
        double yaw = Math.toRadians(m_146908_());
        double fdx = -Math.sin(yaw), fdz = Math.cos(yaw);   // forward
        double rdx = -fdz,           rdz = fdx;             // right
        // Axis-aligned bounds of the rotated footprint rectangle.
        double boxFront = m_20205_() / 2.0;
        // For example, a bounding-box width of 3 gives a front face at 1.5, near at 1.1, and far
        // at 1.5+1.8+0.8 = 4.1 for the breaking modes.
        double near = boxFront - LOADER_NEAR_INSET;
        double far = boxFront + mode.forwardShift + LOADER_FORWARD_EXTRA;
        double hw = LOADER_HALF_WIDTH;
        // These are the axis-aligned bounds of the four footprint corners. Away from the cardinal
        // yaws, this box is larger than the rotated rectangle, so blocks in its corners are broken
        // too.
        double minXd = Double.MAX_VALUE, maxXd = -Double.MAX_VALUE;
        double minZd = Double.MAX_VALUE, maxZd = -Double.MAX_VALUE;
        for (double d : new double[]{near, far})
            for (double w : new double[]{-hw, hw}) {
                double px = this.m_20185_() + fdx * d + rdx * w;
                double pz = this.m_20189_() + fdz * d + rdz * w;
                minXd = Math.min(minXd, px); maxXd = Math.max(maxXd, px);
                minZd = Math.min(minZd, pz); maxZd = Math.max(maxZd, pz);
            }
        // The minimum is floored, the maximum ceiled, and the loops stop before the maximum. For
        // example, x from 3.2 to 6.7 visits columns 3 through 6.
        int minX = Mth.m_14107_(minXd), maxX = Mth.m_14165_(maxXd);
        int minZ = Mth.m_14107_(minZd), maxZ = Mth.m_14165_(maxZd);
        // Row offsets count up from the block containing the vehicle's feet. Offset 0 is that
        // block's level.
        int baseY = Mth.m_14107_(this.m_20186_());
        int destroyed = 0;
        // The block cap is tested per column. Once a column is started, all of its rows are tried.
        for (int x = minX; x < maxX && destroyed < LOADER_MAX_BLOCKS; x++) {
            for (int z = minZ; z < maxZ && destroyed < LOADER_MAX_BLOCKS; z++) {
                for (int yl : mode.breakYs) {
                    BlockPos bp = new BlockPos(x, baseY + yl, z);
                    BlockState bs = this.m_9236_().m_8055_(bp);
                    if (canMine(bs, bp)) { this.m_9236_().m_46961_(bp, true); destroyed++; }
                }
            }
        }
    }

    /**
     * World positions of the four arm joints [shoulder, boom tip, dipper tip,
     * bucket tip]. Each segment's pitch adds to the previous one and all lie
     * in the vertical plane of the swung arm heading.
     */
    private Vec3[] digJoints() {
        // The arm heading is the body yaw plus 180 degrees, so at swing 0 it points straight out
        // the back. ARM_SWING_SIGN flips the swing direction, so a positive swing angle turns the
        // heading the other way.
        double swingRad = Math.toRadians(m_146908_() + 180.0 + ARM_SWING_SIGN * getSwingAngle());
        double hx = -Math.sin(swingRad), hz = Math.cos(swingRad);
        // At yaw 0 the pivot sits at (SHOULDER_SIDE, SHOULDER_Y, -SHOULDER_BACK) from the origin.
        // Forward is +Z at yaw 0, so a positive SHOULDER_BACK puts the pivot behind the origin.
        Vec3 j0 = m_20182_().m_82520_(
                Math.sin(Math.toRadians(m_146908_())) * SHOULDER_BACK + Math.cos(Math.toRadians(m_146908_())) * SHOULDER_SIDE,
                SHOULDER_Y,
                -Math.cos(Math.toRadians(m_146908_())) * SHOULDER_BACK + Math.sin(Math.toRadians(m_146908_())) * SHOULDER_SIDE);

        // Pitches accumulate along the chain. With every joint at 0, the boom is at 70 degrees,
        // the dipper at 70+210 = 280 degrees (steeply down), and the bucket at 280-90 = 190
        // degrees.
        double aB = Math.toRadians(BOOM_PITCH0 + BOOM_K * getBoomAngle());
        double aD = aB + Math.toRadians(DIPPER_PITCH0 + DIPPER_K * getDipperAngle());
        double aG = aD + Math.toRadians(BUCKET_PITCH0 + BUCKET_K * getBucketAngle());

        // Each joint is the previous one plus the segment length times cos(pitch) along the
        // heading and sin(pitch) vertically. For example, the rest boom of 2 at 70 degrees gives
        // about 0.68 out and 1.88 up.
        Vec3 j1 = j0.m_82520_(hx * SEG_BOOM * Math.cos(aB), SEG_BOOM * Math.sin(aB), hz * SEG_BOOM * Math.cos(aB));
        Vec3 j2 = j1.m_82520_(hx * SEG_DIPPER * Math.cos(aD), SEG_DIPPER * Math.sin(aD), hz * SEG_DIPPER * Math.cos(aD));
        Vec3 j3 = j2.m_82520_(hx * SEG_BUCKET * Math.cos(aG), SEG_BUCKET * Math.sin(aG), hz * SEG_BUCKET * Math.cos(aG));
        return new Vec3[]{j0, j1, j2, j3};
    }

    /** DEBUG — four boxes along arm segment {@code segment} (0 = boom,
     *  1 = dipper, 2 = bucket), using the same bucket shift, tip extension
     *  and dig radii as the dig loop. */
    public List<AABB> debugDigBoxes(int segment) {
        Vec3[] j = digJoints();
        // The segment must be 0, 1 or 2, because it indexes joints segment and segment+1.
        Vec3 a = j[segment], b = j[segment + 1];
        if (segment == 2) {
            // Same bucket shift as the dig loop.
            double swingRad = Math.toRadians(m_146908_() + 180.0 + ARM_SWING_SIGN * getSwingAngle());
            Vec3 off = new Vec3(-Math.sin(swingRad) * BUCKET_BACK, 0, Math.cos(swingRad) * BUCKET_BACK);
            a = a.m_82549_(off); b = b.m_82549_(off);
            Vec3 dir = b.m_82546_(a);
            // The length check keeps a zero-length bucket segment from being normalised.
            if (dir.m_82556_() > 1e-8) b = b.m_82549_(dir.m_82541_().m_82490_(BUCKET_TIP_EXTRA));
        }
        // With radius 0 the boxes are 0.6 blocks wide for the boom and dipper and 1 block wide for
        // the bucket.
        double half = (segment == 2) ? BUCKET_DIG_RADIUS + 0.5
                : (ARM_DIG_RADIUS > 0 ? ARM_DIG_RADIUS + 0.5 : 0.3);
        List<AABB> out = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            // The boxes are centred at 1/8, 3/8, 5/8 and 7/8 of the segment.
            Vec3 c = a.m_82549_(b.m_82546_(a).m_82490_((i + 0.5) / 4.0));
            out.add(new AABB(c.f_82479_ - half, c.f_82480_ - half, c.f_82481_ - half,
                    c.f_82479_ + half, c.f_82480_ + half, c.f_82481_ + half));
        }
        return out;
    }

    /** DEBUG — a grid of cells covering the loader footprint on each broken
     *  row, mirroring serverLoaderTick. Empty when the mode breaks nothing. */
    public List<AABB> debugLoaderBoxes() {
        FrontMode mode = getFrontMode();
        if (mode.breakYs.length == 0) return List.of();
        double yaw = Math.toRadians(m_146908_());
        double fdx = -Math.sin(yaw), fdz = Math.cos(yaw);
        double rdx = -fdz, rdz = fdx;
        double boxFront = m_20205_() / 2.0;
        double near = boxFront - LOADER_NEAR_INSET;
        double far = boxFront + mode.forwardShift + LOADER_FORWARD_EXTRA;
        double hw = LOADER_HALF_WIDTH;
        int baseY = Mth.m_14107_(this.m_20186_());
        // Cells of at most 0.75 blocks along and across the footprint.
        int nAlong = Math.max(1, (int) Math.ceil((far - near) / 0.75));
        int nAcross = Math.max(1, (int) Math.ceil((hw * 2) / 0.75));
        List<AABB> out = new ArrayList<>();
        for (int yl : mode.breakYs)
            for (int ia = 0; ia < nAlong; ia++)
                for (int ic = 0; ic < nAcross; ic++) {
                    double d0 = near + (far - near) * ia / nAlong;
                    double d1 = near + (far - near) * (ia + 1) / nAlong;
                    double w0 = -hw + (2 * hw) * ic / nAcross;
                    double w1 = -hw + (2 * hw) * (ic + 1) / nAcross;
                    double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
                    double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
                    for (double d : new double[]{d0, d1})
                        for (double w : new double[]{w0, w1}) {
                            double px = this.m_20185_() + fdx * d + rdx * w;
                            double pz = this.m_20189_() + fdz * d + rdz * w;
                            minX = Math.min(minX, px); maxX = Math.max(maxX, px);
                            minZ = Math.min(minZ, pz); maxZ = Math.max(maxZ, pz);
                        }
                    out.add(new AABB(minX, baseY + yl, minZ, maxX, baseY + yl + 1.0, maxZ));
                }
        return out;
    }

    /** Server-side DIG: while any arm input is held, every
     *  {@link #DIG_COOLDOWN} ticks break minable blocks along each arm segment
     *  (sampled every 0.34 blocks, with the segment's dig radius), at most
     *  {@link #DIG_MAX_BLOCKS} per pass. Blocks drop their items. */
    private void serverDigTick() {
        Vec3[] j = digJoints();

        // The cooldown keeps counting down even while no input is held. It is re-armed only on a
        // tick that actually breaks, so the first press after an idle spell digs at once.
        boolean armMoving = inputBoom != 0f || inputSwing != 0f || inputDipper != 0f || inputBucket != 0f;
        boolean doBreak = armMoving && digCooldown <= 0;
        if (digCooldown > 0) digCooldown--;
        else if (armMoving) digCooldown = DIG_COOLDOWN;

        // Each position is examined at most once per pass, even where samples and segments
        // overlap. This keeps repeated reads out of the count and avoids repeated break attempts.
        Set<BlockPos> seen = new HashSet<>();
        int destroyed = 0;
        // Bucket shift along the arm heading.
        double swingRad = Math.toRadians(m_146908_() + 180.0 + ARM_SWING_SIGN * getSwingAngle());
        Vec3 bucketOff = new Vec3(-Math.sin(swingRad) * BUCKET_BACK, 0, Math.cos(swingRad) * BUCKET_BACK);
        for (int s = 0; s < 3; s++) {
            Vec3 a = j[s], b = j[s + 1];
            if (s == 2) { a = a.m_82549_(bucketOff); b = b.m_82549_(bucketOff); }
            Vec3 dir = b.m_82546_(a);
            double segLen = dir.m_82553_();
            // Segments shorter than 1e-4 are skipped, because they cannot be normalised.
            if (segLen < 1e-4) continue;
            Vec3 unit = dir.m_82490_(1.0 / segLen);
            // Only the bucket walk extends past its tip, by BUCKET_TIP_EXTRA.
            double walk = segLen + (s == 2 ? BUCKET_TIP_EXTRA : 0); // bucket reaches past its tip
            // A sample spacing of 0.34 blocks, less than one block, lets consecutive samples along
            // a segment land in neighbouring blocks. The last sample lies within 0.34 of the end.
            // For example, a 2-block boom samples t = 0, 0.34, ..., 1.70.
            for (double t = 0; t <= walk; t += 0.34) {
                Vec3 p = a.m_82549_(unit.m_82490_(t));
                if (doBreak && destroyed < DIG_MAX_BLOCKS) {
                    int rad = (s == 2 ? BUCKET_DIG_RADIUS : ARM_DIG_RADIUS);
                    BlockPos around = BlockPos.m_274446_(p);
                    // Each sample covers a cube of (2r+1)^3 blocks. A radius of 0 covers just the
                    // block containing the sample.
                    for (int ax = -rad; ax <= rad && destroyed < DIG_MAX_BLOCKS; ax++)
                    for (int ay = -rad; ay <= rad && destroyed < DIG_MAX_BLOCKS; ay++)
                    for (int az = -rad; az <= rad && destroyed < DIG_MAX_BLOCKS; az++) {
                        BlockPos bp = around.m_7918_(ax, ay, az);
                        // A position is marked seen even when it cannot be mined, so it is not
                        // re-read later in the same pass.
                        if (seen.add(bp)) {
                            BlockState bs = m_9236_().m_8055_(bp);
                            if (canMine(bs, bp)) {
                                m_9236_().m_46961_(bp, true);
                                destroyed++;
                            }
                        }
                    }
                }
            }
        }
    }

    // ---- Default equipment ------------------------------------------------

    @Override
    public ItemStack getDefaultWheelStack() {
        return new ItemStack(NavItems.HEAVY_DUTY_WHEEL.get());
    }

    @Override
    public ItemStack getDefaultEngineStack() {
        return new ItemStack(NavItems.DIESEL_LARGE_ENGINE.get());
    }

    @Override
    public ItemStack getDefaultSteeringWheelStack() {
        return new ItemStack(NavItems.STEERING_WHEEL.get());
    }

    // ---- NBT --------------------------------------------------------------

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Empty equipment slots are refilled with the default parts on load.
        if (getTireStack().m_41619_()) setTireStack(getDefaultWheelStack());
        if (getMotorStack().m_41619_()) setMotorStack(getDefaultEngineStack());
        if (getSteeringWheelStack().m_41619_()) setSteeringWheelStack(getDefaultSteeringWheelStack());
        // A missing DigMode key reads as false.
        setDigMode(compound.m_128471_("DigMode"));
        // When the key is absent, the default level of 1 (STONE) is kept.
        if (compound.m_128441_("MiningTier")) setMiningTierLevel(compound.m_128451_("MiningTier"));
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Only the dig flag and the mining tier are written. Arm angles and the front mode start
        // from their defined defaults after loading.
        compound.m_128379_("DigMode", isDigMode());
        compound.m_128405_("MiningTier", getMiningTierLevel());
    }

    // ---- Animation --------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Controller for the DIG-mode transitions: a flip of the dig flag
        // plays the matching one-shot, then settles into the held pose.
        controllers.add(new AnimationController<BackhoeEntity>(this, "deploy", 0, state -> {
            boolean dig = isDigMode();
            AnimationController<BackhoeEntity> controller = state.getController();
            // On the first evaluation the controller adopts the current flag without playing a
            // transition. An entity already in DIG mode therefore starts in the held pose.
            if (!deployControllerInit) {
                deployControllerInit = true;
                lastDigMode = dig;
                deployState = dig ? DeployState.DIG : DeployState.DRIVE;
            }
            if (dig != lastDigMode) {
                lastDigMode = dig;
                deployState = dig ? DeployState.DEPLOYING : DeployState.RETURNING;
                // The reset restarts the one-shot clip even if the previous transition had not
                // finished.
                controller.forceAnimationReset();
            }

            switch (deployState) {
                case DEPLOYING -> {
                    state.setAnimation(STAY_ANIM);
                    if (controller.hasAnimationFinished()) deployState = DeployState.DIG;
                }
                case RETURNING -> {
                    state.setAnimation(RETURN_ANIM);
                    if (controller.hasAnimationFinished()) deployState = DeployState.DRIVE;
                }
                case DIG -> state.setAnimation(STAYED_ANIM);
                // In DRIVE no deploy clip plays at all.
                default -> { return PlayState.STOP; }
            }
            return PlayState.CONTINUE;
        }));
        // Separate controller for the loader attachment; DIG mode shows the OFF pose.
        controllers.add(new AnimationController<BackhoeEntity>(this, "loader", 8, state -> {
            // The front mode is kept while digging but is drawn as OFF.
            int idx = isDigMode() ? FrontMode.OFF.ordinal() : getFrontMode().ordinal();
            state.setAnimation(LOADER_ANIMS[idx]);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
