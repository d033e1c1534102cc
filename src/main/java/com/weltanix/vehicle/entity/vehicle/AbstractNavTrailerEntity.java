package com.weltanix.vehicle.entity.vehicle;

import com.weltanix.vehicle.common.TrailerBoxes;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.common.interact.IInteractBoxes;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.init.NavItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A towed trailer.
 *
 * Towing: a nearby rig that can tow is hooked when its hitch point comes close to the trailer's
 * engate. The trailer then yaws so its rear axle points at the hitch (limited by a maximum fold
 * angle relative to the truck) and its engate is moved onto the hitch every tick. Gravity is
 * applied each tick so the trailer settles onto the terrain. The trailer has no drive of its own.
 *
 * The pull is decided on the server; the client resolves the synced puller id and follows it
 * locally.
 */
public abstract class AbstractNavTrailerEntity extends MotorRig implements GeoEntity, IInteractBoxes {

    /** Hitch capture distance and the box radius searched for towing rigs. */
    private static final double ATTACH_RANGE = 1.5, SEARCH_RADIUS = 3.0;


    /** Synced id of the entity pulling us (server authority); -1 = unattached. */
    private static final EntityDataAccessor<Integer> PULLING_ENTITY = SynchedEntityData.m_135353_(AbstractNavTrailerEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Each clip name must match an animation in the trailer's model file; the attach and detach
     * clips play once and then fall into the matching idle loop.
     */
    private static final RawAnimation IDLE_UNATTACHED = RawAnimation.begin().thenLoop("idleU");
    private static final RawAnimation IDLE_ATTACHED = RawAnimation.begin().thenLoop("idleA");
    private static final RawAnimation ANIM_ATTACH = RawAnimation.begin().thenPlay("atracht").thenLoop("idleA");
    private static final RawAnimation ANIM_DETACH = RawAnimation.begin().thenPlay("Uatract").thenLoop("idleU");


    /**
     * ATTACHING and DETACHING last only while the one-shot clip plays; the controller then settles
     * on ATTACHED or UNATTACHED.
     */
    private enum AttachState { UNATTACHED, ATTACHING, ATTACHED, DETACHING }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    @Nullable private Entity puller;
    private AttachState animState = AttachState.UNATTACHED;
    private boolean pendingTransition, lastAttached, controllersInitialized;
    /**
     * In ticks: 60 ticks is 3 seconds at 20 ticks per second.
     */
    private static final int DETACH_COOLDOWN = 60;
    private int reattachCooldown;

    public float tireAngle, lastTireAngle;

    public AbstractNavTrailerEntity(EntityType<?> type, Level level) { super(type, level); }

    /** Where the truck engages: this far FORWARD of the trailer's center, along its facing, px. */
    protected double getEngateOffsetPx() {
        return 15;
    }

    /** Rear-axle location, measured BACKWARD from the center (negative), px — the trailer pivots here. */
    protected double getRearAxlePx() {
        return -44;
    }

    protected double getMaxFoldDeg() { return 80.0; }

    // Shove the body a hair below the collision box so the model seats on the road instead of
    // sitting floating above it.
    public double getBodyYOffset() {
        return -5/16d;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // -1 means unattached; isAttached() and the client's puller lookup both depend on this
        // default.
        f_19804_.m_135372_(PULLING_ENTITY, -1);
    }

    public boolean isAttached() {
        return f_19804_.m_135370_(PULLING_ENTITY) != -1;
    }

    @Nullable
    public Entity towingRig() {
        return puller;
    }

    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Client only. A transition is flagged only when attached/unattached flips, so switching
        // straight from one puller id to another plays no clip.
        if (m_9236_().m_5776_() && PULLING_ENTITY.equals(key)) {
            pendingTransition = lastAttached != isAttached();
            lastAttached = isAttached();
        }
    }

    @Override
    protected void tickRig() {
        // Gravity: the trailer rides on its own wheels, so it must fall to the terrain.
        Vec3 gMotion = m_20184_();
        // Applied every tick, attached or not: followTowTruck keeps this vertical speed and moves
        // only the horizontal part onto the hitch.
        m_20334_(gMotion.m_7096_(), gMotion.m_7098_() - 0.08, gMotion.m_7094_());
        if (m_9236_().m_5776_()) {
            // Client: resolve the synced puller id and follow it locally.
            int pid = f_19804_.m_135370_(PULLING_ENTITY);
            // If the id does not resolve to a loaded entity, puller stays null and the client
            // leaves positioning to the server sync.
            puller = pid != -1 ? m_9236_().m_6815_(pid) : null;
        } else {
            // Server / authority. Drop the truck if it's gone or can't tow, then look for a new one.
            if (reattachCooldown > 0) reattachCooldown--;
            // No cooldown here, so the check on the next line can hook a new rig in the same tick.
            if (puller != null && (!puller.m_6084_() || (puller instanceof MotorRig pr && !pr.canTow()))) detach();
            if (puller == null && reattachCooldown <= 0) tryAttach();
        }
        // The client also runs the tow step once the puller resolves, so the trailer tracks the
        // truck between server updates.
        if (puller != null) {
            followTowTruck(puller);
        } else if (!m_9236_().m_5776_()) {
            // Unattached: stop horizontal motion, keep falling.
            m_20334_(0, m_20184_().m_7098_(), 0);
            m_6478_(net.minecraft.world.entity.MoverType.SELF, m_20184_());
        }
        m_20101_();
    }

    // ------------------------------------------------------------------
    // Hitch geometry + kinematic tow
    // ------------------------------------------------------------------

    private double bodyScale() { return getProperties().getBodyPose().getScale(); }

    /** The point on the truck where the trailer engages (world space). */
    private Vec3 truckRearPoint(MotorRig truck) {
        Vec3 off = truck.getProperties().hitchPoint();
        // The hitch point is in px (1/16 block) and scaled by the truck's body scale. The
        // body-pose Z is added afterwards, unscaled. Example: z = -40 px at scale 1 gives -2.5
        // blocks.
        Vec3 rearOffset = new Vec3(off.f_82479_, off.f_82480_, off.f_82481_).m_82490_(0.0625)
                .m_82490_(truck.getProperties().getBodyPose().getScale());
        rearOffset = rearOffset.m_82520_(0, 0, truck.getProperties().getBodyPose().getZ());
        return truck.m_20182_().m_82549_(rearOffset.m_82524_((float) Math.toRadians(-truck.m_146908_())));
    }

    /** The trailer's engate world point (where the truck connects). */
    private Vec3 engatePoint() {
        // Example: 15 px at scale 1 is 15 × 0.0625 = 0.9375 blocks ahead of the center.
        Vec3 local = new Vec3(0.0, 0.0, getEngateOffsetPx() * bodyScale() * 0.0625);
        return m_20182_().m_82549_(local.m_82524_((float) Math.toRadians(-m_146908_())));
    }

    private void tryAttach() {
        AABB box = m_20191_().m_82400_(SEARCH_RADIUS);
        List<Entity> nearby = m_9236_().m_6249_(this, box,
                candidate -> candidate instanceof MotorRig rig && (rig != this && rig.canTow() && rig.m_20202_() == null));
        if (nearby.isEmpty()) return;

        Vec3 engate = engatePoint();
        Entity best = null;
        // Squared distances are compared, and the start value 1.5² = 2.25 means only hitches
        // within 1.5 blocks count. The nearest one wins.
        double bestSqr = ATTACH_RANGE * ATTACH_RANGE;
        for (Entity nearbyEntity: nearby) {
            double d = truckRearPoint((MotorRig)nearbyEntity).m_82557_(engate);
            if (d < bestSqr) { bestSqr = d; best = nearbyEntity; }
        }
        if (best != null) {
            puller = best;
            // The id is synced so the client can resolve the same puller.
            f_19804_.m_135381_(PULLING_ENTITY, best.m_19879_());
        }
    }

    /**
     * No cooldown is set here; callers that want one set it themselves.
     */
    private void detach() {
        puller = null;
        f_19804_.m_135381_(PULLING_ENTITY, -1);
    }

    /** Server only: drop the tow. The cooldown keeps it from re-hooking right away. */
    public void releaseFromPuller() {
        if (!m_9236_().m_5776_() && isAttached()) {
            detach();
            reattachCooldown = DETACH_COOLDOWN;
        }
    }

    /**
     * Turns a distance along the facing into a world offset for the given yaw.
     */
    private static Vec3 localForward(double zForward, float yawDeg) {
        return new Vec3(0.0, 0.0, zForward).m_82524_((float) Math.toRadians(-yawDeg));
    }

    /**
     * Kinematic tow. The trailer yaws so that its rear axle points at the truck's hitch, with the
     * fold relative to the truck clamped to {@link #getMaxFoldDeg()}; then it moves so that its
     * engate sits on the hitch.
     */
    private void followTowTruck(Entity puller) {
        double scale = bodyScale();
        double engOff = getEngateOffsetPx() * scale * 0.0625;
        // Example: -44 px at scale 1 is -2.75 blocks, behind the center.
        double axleOff = getRearAxlePx() * scale * 0.0625;

        Vec3 hitch = puller instanceof MotorRig rig ? truckRearPoint(rig) : puller.m_20182_();

        float yawOld = m_146908_();

        // Direction from the current rear axle to the hitch.
        Vec3 rearAxleOld = m_20182_().m_82549_(localForward(axleOff, yawOld));
        Vec3 dir = hitch.m_82546_(rearAxleOld);
        // Horizontal length only; height differences do not affect the yaw.
        double dlen = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        float newYaw = yawOld;
        // When the hitch is almost straight above the axle the direction is undefined, so the old
        // yaw is kept.
        if (dlen > 1.0e-4) {
            // Facing yaw that points the axle toward the hitch.
            newYaw = (float) (Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0);
        }
        if (puller instanceof MotorRig) {
            float max = (float) getMaxFoldDeg();
            // The fold is wrapped before clamping, so a raw difference of 350° counts as -10° and
            // is not clamped to +80°.
            float rel = wrapDeg(newYaw - puller.m_146908_());
            if (rel > max) rel = max; else if (rel < -max) rel = -max;
            newYaw = puller.m_146908_() + rel;
        }
        m_146922_(newYaw);
        double deltaRot = f_19859_ - newYaw;
        // Shifts the previous yaw by 360 so render interpolation takes the short way. Example: old
        // 170, new -170 gives old -190, a 20° turn instead of 340°.
        if (deltaRot < -180) f_19859_ += 360; else if (deltaRot >= 180) f_19859_ -= 360;
        // Move the center so the engate sits on the hitch.
        Vec3 center = hitch.m_82546_(localForward(engOff, newYaw));
        Vec3 gMotion = m_20184_();
        // The horizontal velocity is exactly the gap to the target, so move() lands there unless
        // blocks are in the way.
        m_20334_(center.f_82479_ - m_20185_(), gMotion.m_7098_(), center.f_82481_ - m_20189_());
        m_6478_(net.minecraft.world.entity.MoverType.SELF, m_20184_());
    }

    /**
     * Result in [-180, 180). Java % keeps the sign: -350 becomes 10, and 190 becomes -170.
     */
    private static float wrapDeg(float deg) {
        deg %= 360; if (deg >= 180) deg -= 360; else if (deg < -180) deg += 360; return deg;
    }

    // ------------------------------------------------------------------
    // Interaction
    // ------------------------------------------------------------------

    @Override
    @NotNull
    public InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
        boolean client = m_9236_().m_5776_();
        // Crouch + right-click detaches (server).
        if (player.m_6047_()) {
            // Same as releaseFromPuller: the cooldown stops the trailer from re-hooking the rig
            // still standing at the hitch.
            if (!client && isAttached()) { detach(); reattachCooldown = DETACH_COOLDOWN; }
            return InteractionResult.m_19078_(client);
        }
        // Only a server-side player opens the contents; the base openContents does nothing.
        if (!client && player instanceof ServerPlayer serverPlayer) openContents(serverPlayer);
        return InteractionResult.m_19078_(client);
    }

    /** Open the trailer's contents — server only. Override. */
    protected void openContents(ServerPlayer player) {
    }

    /** This trailer's interaction box from {@link TrailerBoxes} ([x0,y0,z0,x1,y1,z1] px). */
    protected double[] interactBoxPx() {
        net.minecraft.resources.ResourceLocation key = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
        // Looked up by registry path only, without the namespace. An unregistered type falls back
        // to "nav_trailer".
        TrailerBoxes.Box b = TrailerBoxes.get(key != null ? key.m_135815_() : "nav_trailer");
        return new double[]{b.x0, b.y0, b.z0, b.x1, b.y1, b.z1};
    }

    @Override
    public List<AABB> getInteractionBoxesLocal() {
        // Converts px to blocks and applies the body scale; the box stays in entity-local space.
        double s = bodyScale() * 0.0625;
        double[] b = interactBoxPx();
        return List.of(new AABB(b[0] * s, b[1] * s, b[2] * s, b[3] * s, b[4] * s, b[5] * s));
    }

    @Override
    protected boolean m_7341_(@NotNull Entity entity) { return false; }

    @Override public double m_6048_() { return 0; }
    /**
     * Lets a towed trailer climb full-block steps after the truck.
     */
    @Override public float getStepHeight() {return 1.0f;}

    // ------------------------------------------------------------------
    // Wheels + self-drawn wheel spin
    // ------------------------------------------------------------------

    @Override
    public ItemStack getDefaultWheelStack() {
        return new ItemStack(NavItems.ROAD_TIRE.get());
    }

    @Override
    public ItemStack getTireStack() {
        ItemStack stack = super.getTireStack();
        // An empty stored stack falls back to the default tire.
        return stack.m_41619_() ? getDefaultWheelStack() : stack;
    }

    @Override
    public ItemStack getDefaultRearWheelStack() {
        return new ItemStack(NavItems.TRUCK_BACK_WHEEL.get());
    }

    @Override
    public ItemStack getRearTireStack() {
        ItemStack stack = super.getRearTireStack();
        return stack.m_41619_() ? getDefaultRearWheelStack() : stack;
    }

    // Spin the tires by hand from the distance moved since the last tick.
    @Override @OnlyIn(Dist.CLIENT)
    protected void spinWheels() {
        lastTireAngle = tireAngle;
        Vec3 forward = Vec3.m_82503_(m_20155_());
        Vec3 bodyMotion = new Vec3(m_20185_() - f_19854_, 0.0, m_20189_() - f_19856_);
        // Cosine between facing and motion: +1 forward, -1 reverse. Zero motion normalizes to a
        // zero vector, so the result is 0 and there is no spin.
        double direction = forward.m_82526_(bodyMotion.m_82541_());
        float speed = (float) bodyMotion.m_82553_() * 20.0f;
        double vehicleScale = getProperties().getBodyPose().getScale();
        double wheelCircumference = 24.0 * vehicleScale * 1.25;
        // Example: 0.25 blocks per tick is 5 blocks/s. At scale 1 the circumference is 30 px, so 5
        // × 16 / 30 ≈ 2.67, and the angle drops about 53 per tick.
        double rotationSpeed = speed * direction * 16.0 / wheelCircumference;
        tireAngle -= rotationSpeed * 20.0;
    }

    @Override @OnlyIn(Dist.CLIENT)
    public float tireAngle(@Nullable WheelDef wheel, float partialTicks) {
        // Blends between the last two ticks' angles for smooth rendering between ticks.
        return Mth.m_14179_(partialTicks, lastTireAngle, tireAngle);
    }

    /**
     * The client takes the server's position and rotation in ONE lerp step instead of smoothing
     * over several.
     */
    @Override @OnlyIn(Dist.CLIENT)
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int posRotationIncrements, boolean teleport) {
        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpYaw = yaw;
        this.lerpPitch = pitch;
        // With one step the client jumps to the server pose on the next tick instead of lagging
        // behind the truck over several ticks.
        this.lerpSteps = 1;
    }

    // ------------------------------------------------------------------
    // Animation
    // ------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "trailer_support", 0, state -> {
            AnimationController<AbstractNavTrailerEntity> controller = state.getController();
            // On the first evaluation the current state is taken as-is, so a trailer loaded
            // already attached does not play the hook clip.
            if (!controllersInitialized) { // first sync without transitions
                controllersInitialized = true;
                pendingTransition = false;
                lastAttached = isAttached();
                animState = isAttached() ? AttachState.ATTACHED : AttachState.UNATTACHED;
                state.setAnimation(isAttached() ? IDLE_ATTACHED : IDLE_UNATTACHED);
                return PlayState.CONTINUE;
            }
            if (pendingTransition) {
                pendingTransition = false;
                animState = isAttached() ? AttachState.ATTACHING : AttachState.DETACHING;
                // Restarts the clip from its first frame even if the same clip was already set.
                controller.forceAnimationReset();
                state.setAnimation(animState == AttachState.ATTACHING ? ANIM_ATTACH : ANIM_DETACH);
                return PlayState.CONTINUE;
            }
            if (animState == AttachState.ATTACHING) {
                state.setAnimation(ANIM_ATTACH);
                // Once the one-shot part ends, the state settles and the idle branch below takes
                // over.
                if (controller.hasAnimationFinished()) animState = AttachState.ATTACHED;
                return PlayState.CONTINUE;
            }
            if (animState == AttachState.DETACHING) {
                state.setAnimation(ANIM_DETACH);
                if (controller.hasAnimationFinished()) animState = AttachState.UNATTACHED;
                return PlayState.CONTINUE;
            }
            state.setAnimation(animState == AttachState.ATTACHED ? IDLE_ATTACHED : IDLE_UNATTACHED);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
