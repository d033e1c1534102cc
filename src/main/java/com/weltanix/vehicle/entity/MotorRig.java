package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.common.ContactBoxes;
import com.weltanix.vehicle.common.SeatAssignments;
import com.weltanix.vehicle.common.SeatDef;
import com.weltanix.vehicle.common.entity.WheelDef;
import com.weltanix.vehicle.common.interact.IContactBoxes;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.entity.vehicle.RigContactShapes;
import com.weltanix.vehicle.network.sync.SyncedVehicleData;
import com.weltanix.vehicle.util.NavUtils;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Shared base for every rideable rig: seat slots, synced health/colour/tires, lerp smoothing and damage.
 */
public abstract class MotorRig extends Entity implements IEntityAdditionalSpawnData, IContactBoxes {

	/* Synced fields */

	protected static final EntityDataAccessor<Integer> COLOR = SynchedEntityData
			.m_135353_(MotorRig.class, EntityDataSerializers.f_135028_);
	protected static final EntityDataAccessor<Float> HEALTH = SynchedEntityData
			.m_135353_(MotorRig.class, EntityDataSerializers.f_135029_);
	protected static final EntityDataAccessor<ItemStack> WHEEL_STACK = SynchedEntityData
			.m_135353_(MotorRig.class, EntityDataSerializers.f_135033_);
	/** Separate rear-tire slot for multi-tire layouts. */
	protected static final EntityDataAccessor<ItemStack> REAR_WHEEL_STACK = SynchedEntityData
			.m_135353_(MotorRig.class, EntityDataSerializers.f_135033_);

	private static final double LERP_CATCHUP = 0.35;
	private static final double LERP_SNAP = 0.02;

	protected int lerpSteps;
	protected double lerpX, lerpY, lerpZ, lerpYaw, lerpPitch;

	protected final SeatAssignments seatSlots;
	/** Synced values keyed by their data accessor; registered through {@link #trackSynced}. */
	protected final Map<EntityDataAccessor<?>, SyncedVehicleData<?>> syncedEntries = new Object2ObjectOpenHashMap<>();

	protected float lastBodyPitch;
	protected float chassisPitch;
	protected float lastBodyYaw;
	protected float chassisYaw;
	protected float lastBodyRoll;
	protected float chassisRoll;

	public boolean previewMode = false;

	public float previewAlpha = 1.0F;

	public boolean previewShowBody = true;

	public boolean previewShowEngine = true;

	public boolean previewShowWheels = true;

	public boolean previewShowSteeringWheel = true;

	public boolean previewShowRotor = true;

	public boolean previewShowTailProp = true;

	public boolean previewShowBlast = true;

	/** Per-wheel mask used when rendering; null = show all wheels. */
	public boolean[] previewWheelMask = null;

	public static final float REPAIR_HP_PER_CLICK = 25.0F;

	public MotorRig(EntityType<?> entityType, Level worldIn) {
		super(entityType, worldIn);
		this.seatSlots = new SeatAssignments(this);
	}

	@Override
	protected void m_8097_() {
		// Starts at 100 without clamping. Later writes go through setHealth, which clamps to the
		// hull points.
		this.f_19804_.m_135372_(HEALTH, 100.0F);
		this.f_19804_.m_135372_(COLOR, 0xF9FFFE);
		this.f_19804_.m_135372_(WHEEL_STACK, ItemStack.f_41583_);
		this.f_19804_.m_135372_(REAR_WHEEL_STACK, ItemStack.f_41583_);
	}

	public void trackSynced(SyncedVehicleData<?> dataValue) {
		// A second value with the same accessor replaces the first.
		syncedEntries.put(dataValue.param(), dataValue);
	}

	/**
	 * When a synced key changes and the driver is not the local player, refresh the matching
	 * {@link SyncedVehicleData} slot.
	 */
	@Override
	public void m_7350_(@NotNull EntityDataAccessor<?> key) {
		super.m_7350_(key);
		// Only refreshes when the driver is a player other than the local one, so the driving
		// client keeps its own values and they are not overwritten by the echoed sync.
		if (this.m_6688_() instanceof Player driver && !driver.m_7578_()) {
			var value = syncedEntries.get(key);
			if (value != null) {
				value.refresh(this);
			}
		}
	}

	@Override
	protected final void m_7355_(@NotNull BlockPos pos, @NotNull BlockState state) {}

	@Override
	@NotNull
	public AABB m_6921_() {
		// Inflate the culling box by at least one block, growing with the body scale.
		double scale = this.getProperties().getBodyPose().getScale();
		// Example: scale 0.25 inflates by 1 block (the minimum), and scale 3 inflates by 6.
		return this.m_20191_().m_82400_(Math.max(1.0D, scale * 2.0D));
	}

	@Override
	public boolean m_6783_(double distSqr) {
		// Always rendered regardless of distance.
		return true;
	}

	// A frozen powered rig is no longer pickable, collidable, or rideable.
	private boolean isHeldForService() {
		return this instanceof PoweredRig p && p.isFrozen();
	}

	@Override
	public boolean m_6087_() {
		return !this.isHeldForService();
	}

	@Override
	public boolean m_5829_() {
		return !this.isHeldForService();
	}

	/** See {@link RigContactShapes#isTowLinked}. */
	@Override
	public boolean m_7337_(Entity entity) {
		// Only collides with other collidable rigs, and never with the rig it is tow-linked to.
		// All other entities pass through.
		if (entity instanceof MotorRig other && other.m_5829_()) {
			return !RigContactShapes.isTowLinked(this, entity);
		}
		return false;
	}

	@Override
	public List<AABB> getContactBoxesLocal() {
		List<ContactBoxes.Box> segments = ContactBoxes.get(this.m_6095_());
		if (segments.isEmpty()) {
			return List.of();
		}
		// Box sizes are in pixels: 1/16 block times body scale. halfW 8 at scale 1 gives a
		// 1-block-wide box.
		double s = this.getProperties().getBodyPose().getScale() * 0.0625;
		List<AABB> out = new ArrayList<>(segments.size());
		for (ContactBoxes.Box b : segments) {
			out.add(new AABB(-b.halfW * s, b.y0 * s, b.zBack * s, b.halfW * s, b.y1 * s, b.zFront * s));
		}
		return out;
	}

	/** Right-click rides the nearest free seat; shift-right-click passes. */
	@Override
	@NotNull
	public InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
		// Sneaking players pass so items can be used on the rig. The client reports success
		// without seating and leaves the choice of seat to the server.
		if (player.m_6047_()) return InteractionResult.PASS;
		if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
		if (this.m_7341_(player)) {
			// -1 means no free seat. The seat is recorded only after mounting succeeds, and the
			// click is consumed either way.
			int seatSlot = this.seatSlots.nearestFreeSeat(player);
			if (seatSlot != -1 && player.m_20329_(this)) {
				this.getSeatSlots().assignSeat(seatSlot, player.m_20148_());
				this.onSeatChanged(player, -1, seatSlot);
			}
			return InteractionResult.SUCCESS;
		}
		return super.m_6096_(player, hand);
	}

	/** Interact-at counterpart; delegates to the plain interaction. */
	@Override
	@NotNull
	public InteractionResult m_7111_(@NotNull Player player, @NotNull Vec3 hitVec, @NotNull InteractionHand hand) {
		if (player.m_6047_()) return InteractionResult.PASS;
		if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
		return this.m_6096_(player, hand);
	}

	/* Serialization */

	@Override
	protected void m_7378_(CompoundTag compound) {
		// Numbers are NBT tag types: 3 int, 5 float, 10 compound. Missing keys leave the defaults
		// in place. Health is clamped to the current hull points, and colour is dropped on
		// non-paintable rigs.
		if (compound.m_128425_("Pintura", 3))
			this.setColor(compound.m_128451_("Pintura"));
		if (compound.m_128425_("Hull", 5))
			this.setHealth(compound.m_128457_("Hull"));
		if (compound.m_128425_("seatSlots", 10))
			this.seatSlots.read(compound.m_128469_("seatSlots"));
		if (compound.m_128425_("TireItem", 10))
			this.setTireStack(ItemStack.m_41712_(compound.m_128469_("TireItem")));
		if (compound.m_128425_("rearWheelStack", 10))
			this.setRearTireStack(ItemStack.m_41712_(compound.m_128469_("rearWheelStack")));
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		// Keys must match those read in m_7378_.
		compound.m_128405_("Pintura", this.getColor());
		compound.m_128350_("Hull", this.getHealth());
		compound.m_128365_("seatSlots", this.seatSlots.write());
		NavUtils.stackIntoTag(compound, "TireItem", this.getTireStack());
		NavUtils.stackIntoTag(compound, "rearWheelStack", this.getRearTireStack());
	}

	private boolean defaultWheelApplied = false;

	/** Runs every tick; on the first server tick it fits the rig's default parts into any empty slots. */
	@Override
	public void m_8119_() {
		// The flag lives only on this instance and is not saved, so this runs once per spawn or
		// load. It only fills slots that are still empty.
		if (!this.defaultWheelApplied && !this.m_9236_().m_5776_()) {
			this.defaultWheelApplied = true;
			// Spawn the vehicle with its default wheels.
			ItemStack defaultWheel = getDefaultWheelStack();
			if (!defaultWheel.m_41619_() && !this.hasTireStack()) {
				this.setTireStack(defaultWheel);
			}
			ItemStack defaultRearWheel = getDefaultRearWheelStack();
			if (!defaultRearWheel.m_41619_() && !this.hasRearWheelStack()) {
				this.setRearTireStack(defaultRearWheel);
			}
			// Powered rigs also start with their steering wheel and engine fitted.
			if (this instanceof PoweredRig powered) {
				ItemStack defaultSteer = powered.getDefaultSteeringWheelStack();
				if (!defaultSteer.m_41619_() && powered.getSteeringWheelStack().m_41619_()) {
					powered.setSteeringWheelStack(defaultSteer);
				}
				ItemStack defaultEngine = powered.getDefaultEngineStack();
				if (!defaultEngine.m_41619_() && powered.getMotorStack().m_41619_()) {
					powered.setMotorStack(defaultEngine);
				}
			}
		}

		super.m_8119_();
		this.tickLerp();
		this.tickRig();

		if (this.m_9236_().m_5776_()) {
			// Previous angles are saved before the update so the chassis getters can interpolate
			// between ticks. The re-centring below must run after updateChassisTilt. Pitch is not
			// re-centred.
			this.lastBodyPitch = this.chassisPitch;
			this.lastBodyYaw = this.chassisYaw;
			this.lastBodyRoll = this.chassisRoll;
			this.updateChassisTilt();
			this.spinWheels();
			this.lastBodyYaw = keepOnSameTurn(this.chassisYaw, this.lastBodyYaw);
			this.lastBodyRoll = keepOnSameTurn(this.chassisRoll, this.lastBodyRoll);
		}
	}

	/** Re-center the previous-tick chassis angle onto the same turn as the current one so it lerps without spinning around. */
	private static float keepOnSameTurn(float current, float previous) {
		// Example: current 179 and previous -179 differ by 358, which wraps to -2, so previous
		// becomes 181 and the lerp moves 2 degrees instead of 358.
		return current - Mth.m_14177_(current - previous);
	}

	/** Per-tick vehicle logic; subclasses implement their physics or behaviour here. */
	protected abstract void tickRig();

	@Override
	public boolean m_6469_(@NotNull DamageSource source, float amount) {
		// Invulnerable sources are refused outright. On the client, or once the rig is dead, hits
		// are accepted but change nothing.
		if (this.m_6673_(source)) {
			return false;
		}
		if (this.m_9236_().m_5776_() || !this.m_6084_()) {
			return true;
		}

		Entity attacker = source.m_7639_();
		// Damage from the rig's own passengers is refused.
		if (attacker != null && source.m_7640_() != null && this.m_20363_(attacker)) {
			return false;
		}

		if (NavConfig.SERVER.vehicleDamage.get()) {
			this.setHealth(this.getHealth() - amount);
		}

		// A creative-mode attacker destroys the rig at once, even when vehicle damage is disabled.
		boolean creative = attacker instanceof Player player && player.m_7500_();
		if (creative || this.getHealth() <= 0.0F) {
			// Receives null when the attacker is not a living entity.
			this.onRigDestroyed(attacker instanceof LivingEntity living ? living : null);
			this.m_142687_(Entity.RemovalReason.KILLED);
		}
		return true;
	}

	@Override
	public boolean m_142535_(float distance, float multiplier, @NotNull DamageSource source) {
		// Drops under 4 blocks, or landings slower than 1 block/tick, deal no damage.
		if (!NavConfig.SERVER.vehicleDamage.get() || this.ignoresFallDamage() || distance < 4.0F
				|| this.m_20184_().m_7098_() >= -1.0D) {
			return true;
		}
		float damage = distance / 2.0F;
		this.m_6469_(this.m_9236_().m_269111_().m_268989_(), damage);
		return true;
	}

	// Plays the destruction sound; subclasses may override.
	protected void onRigDestroyed(LivingEntity entity) {
		this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
				SoundEvents.f_11983_, SoundSource.AMBIENT, 1.0F, 0.5F);
	}

	public int getDamageStage() {
		// Maps remaining health to a stage from 0 (full) to 9 (worst): 10 minus the rounded-up
		// tenths of health left, with the tenths held at 1 or more. Example with 100 hull points:
		// 100 gives 0, 35 gives 10 - 4 = 6, and 0 gives 9.
		return 10 - (int) Math.max(1.0f, (int)Math.ceil(10.f * (this.getHealth() / this.getHullPoints())));
	}

	/* Lerp smoothing */

	private void tickLerp() {
		// When this side controls the rig, pending server lerp is dropped and the current position
		// becomes the sync base, so incoming updates do not pull the rig back.
		if (this.m_6109_()) {
			this.lerpSteps = 0;
			this.m_217006_(this.m_20185_(), this.m_20186_(), this.m_20189_());
			return;
		}
		if (this.lerpSteps <= 0) return;

		this.lerpSteps--;
		double dx = this.lerpX - this.m_20185_();
		double dy = this.lerpY - this.m_20186_();
		double dz = this.lerpZ - this.m_20189_();

		// Snaps when the last step is reached or the gap is under 0.02 blocks. Otherwise each tick
		// closes 35% of the gap, so a 1-block gap shrinks to about 0.021 blocks after nine steps,
		// and the tenth step snaps.
		if (this.lerpSteps == 0 || (dx * dx + dy * dy + dz * dz) < LERP_SNAP * LERP_SNAP) {
			this.lerpSteps = 0;
			this.m_6034_(this.lerpX, this.lerpY, this.lerpZ);
			this.m_19915_((float) this.lerpYaw, (float) this.lerpPitch);
		} else {
			this.m_6034_(
					this.m_20185_() + dx * LERP_CATCHUP,
					this.m_20186_() + dy * LERP_CATCHUP,
					this.m_20189_() + dz * LERP_CATCHUP);
			// Yaw closes the wrapped difference, so 350 to 10 turns 20 degrees the short way.
			// Pitch is not wrapped.
			float yaw = this.m_146908_() + (float) (Mth.m_14175_(this.lerpYaw - this.m_146908_()) * LERP_CATCHUP);
			float pitch = this.m_146909_() + (float) ((this.lerpPitch - this.m_146909_()) * LERP_CATCHUP);
			this.m_19915_(yaw, pitch);
		}
	}

	@Override
	public void m_6453_(double x, double y, double z, float yaw, float pitch,
						 int posRotationIncrements, boolean teleport) {
		this.lerpX = x;
		this.lerpY = y;
		this.lerpZ = z;
		this.lerpYaw = yaw;
		this.lerpPitch = pitch;
		// The increment count and teleport flag are ignored; every update restarts a fixed 10-step
		// catch-up toward the new target.
		this.lerpSteps = 10;
	}

	@Override
	protected boolean m_7341_(@NotNull Entity entityIn) {
		// Frozen (held-for-service) rigs cannot be ridden.
		return !this.isHeldForService();
	}

	@Override
	public void m_5997_(double x, double y, double z) {
	}

	/* Synced accessors */

	public final float getHullPoints() {
		return this.getProperties().getHullPoints();
	}

	public void setHealth(float health) {
		// Always held within 0 and the hull points.
		this.f_19804_.m_135381_(HEALTH, Mth.m_14036_(health, 0.0F, this.getHullPoints()));
	}

	public float getHealth() {
		return this.f_19804_.m_135370_(HEALTH);
	}

	public boolean hasTireStack() {
		return !this.getTireStack().m_41619_();
	}

	public void setTireStack(ItemStack wheels) {
		this.f_19804_.m_135381_(WHEEL_STACK, wheels);
	}

	public ItemStack getTireStack() {
		return this.f_19804_.m_135370_(WHEEL_STACK);
	}

	/** Reads the currently-synced tire stack and resolves its wheel kind. */
	public Optional<ITireType> tireKind() {
		return ITireType.fromStack(this.f_19804_.m_135370_(WHEEL_STACK));
	}

	/** Stack applied to the tyre slot when the rig spawns. Empty stack means "spawn with no tyres". Override per-rig. */
	public ItemStack getDefaultWheelStack() { return ItemStack.f_41583_; }

	public boolean hasRearWheelStack() {
		return !this.getRearTireStack().m_41619_();
	}

	public void setRearTireStack(ItemStack wheels) {
		this.f_19804_.m_135381_(REAR_WHEEL_STACK, wheels);
	}

	public ItemStack getRearTireStack() {
		return this.f_19804_.m_135370_(REAR_WHEEL_STACK);
	}

	/**
	 * Stack applied to the secondary/rear wheel slot when the rig spawns. Empty stack means
	 * "spawn with no rear tires".
	 */
	public ItemStack getDefaultRearWheelStack() { return ItemStack.f_41583_; }

	public void setColor(int color) {
		if (this.getProperties().isPaintable()) {
			// Writes on non-paintable rigs are ignored.
			this.f_19804_.m_135381_(COLOR, color);
		}
	}

	public int getColor() {
		return this.f_19804_.m_135370_(COLOR);
	}

	/* Spawn sync */

	@Override
	public void writeSpawnData(FriendlyByteBuf buffer) {
		buffer.writeFloat(this.m_146908_());
		this.seatSlots.write(buffer);
	}

	@Override
	public void readSpawnData(FriendlyByteBuf buffer) {
		// Must read in the same order as writeSpawnData. Setting the previous yaw too stops the
		// first frame from turning in from zero.
		this.m_146922_(this.f_19859_ = buffer.readFloat());
		this.seatSlots.read(buffer);
	}

	/* Capabilities (forwarded from RigProperties) */

	public final boolean canTow() {
		return this.getProperties().canTow();
	}

	public final boolean canSwapTires() {
		return this.getProperties().canSwapTires();
	}

	public final boolean ignoresFallDamage() {
		return this.getProperties().ignoresFallDamage();
	}

	public final boolean canBeCarried() {
		return this.getProperties().canBeCarried();
	}

	/** Properties registered for this entity type. */
	public RigProperties getProperties() { return RigProperties.get(this.m_6095_()); }

	/** Pick-block result; empty by default. */
	public ItemStack getPickedResult(HitResult target) { return ItemStack.f_41583_; }

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Uses the Forge spawning packet so writeSpawnData is carried to the client.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	public SeatAssignments getSeatSlots() {
		return this.seatSlots;
	}

	/** Called when a passenger changes seat, with {@code newSeatIndex == -1} on dismount. */
	public void onSeatChanged(Player player, int oldSeatIndex, int newSeatIndex) {
		// Seat yaw is only applied on the client, and only for a seat that exists.
		if (newSeatIndex == -1) return;
		if (newSeatIndex >= this.getProperties().getSeats().size()) return;
		if (!this.m_9236_().m_5776_()) return;

		SeatDef seat = this.getProperties().getSeats().get(newSeatIndex);
		player.m_146922_(this.f_19857_ + seat.seatYaw());
		player.m_5616_(player.m_146908_());
	}

	@Override
	protected void m_20351_(@NotNull Entity passenger) {
		super.m_20351_(passenger);
		// Server only. Dismount always reports -1 as the new seat.
		if (!this.m_9236_().m_5776_() && passenger instanceof Player) {
			int oldSeatIndex = this.seatSlots.seatOf(passenger.m_20148_());
			this.onSeatChanged((Player) passenger, oldSeatIndex, -1);
		}
	}

	/** Riders exit beside the seat; set {@code false} to use the vanilla dismount location. */
	protected boolean dismountsToSide() { return true; }

	/** Exit at the {@linkplain #dismountsToSide() side}: the first safe point beside the seat, scanned downward. */
	@Override
	@NotNull
	public Vec3 m_7688_(@NotNull LivingEntity passenger) {
		if (!this.dismountsToSide()) {
			return super.m_7688_(passenger);
		}
		RigProperties properties = this.getProperties();
		int seatSlot = this.getSeatSlots().seatOf(passenger.m_20148_());
		Vec3 seatOffset = Vec3.f_82478_;
		if (seatSlot >= 0 && seatSlot < properties.getSeats().size()) {
			SeatDef seat = properties.getSeats().get(seatSlot);
			// Mirror X to match body-local -> world orientation; otherwise dismount lands on the wrong side.
			seatOffset = seat.getPosition()
					.m_82520_(0.0D, properties.getAxleDrop() + properties.getTireLift(), 0.0D)
					.m_82490_(properties.getBodyPose().getScale())
					.m_82542_(-1.0D, 1.0D, 1.0D)
					.m_82490_(0.0625);
		}
		// A seat within 0.05 blocks of the centre line defaults to the -X side. Otherwise the
		// rider exits on the side the seat is on.
		double baseSide = Math.abs(seatOffset.f_82479_) < 0.05 ? -1.0 : Math.signum(seatOffset.f_82479_);
		// Half the rig width plus 0.55 blocks; a 2-block-wide rig puts the rider 1.55 blocks out
		// from the seat.
		double sideDist = this.m_20205_() * 0.5 + 0.55;
		// Tries the seat's own side first, then the opposite side. Each side checks five heights,
		// from +1 down to -3.
		for (double sign : new double[]{baseSide, -baseSide}) {
			Vec3 local = new Vec3(seatOffset.f_82479_ + sign * sideDist, 0.0, seatOffset.f_82481_);
			Vec3 rotated = local.m_82524_((float) Math.toRadians(-this.m_146908_()));
			double wx = this.m_20185_() + rotated.f_82479_;
			double wz = this.m_20189_() + rotated.f_82481_;
			// Scan from one block above down to three below for a safe spot.
			for (int dy = 1; dy >= -3; dy--) {
				var pos = BlockPos.m_274561_(wx, this.m_20186_() + dy, wz);
				var safe = DismountHelper.m_38441_(
						passenger.m_6095_(), this.m_9236_(), pos, false);
				if (safe != null) {
					return new Vec3(wx, safe.f_82480_, wz);
				}
			}
		}
		// Fallback: stand right beside the seat at the vehicle's height.
		Vec3 local = new Vec3(seatOffset.f_82479_ + baseSide * sideDist, 0.0, seatOffset.f_82481_);
		Vec3 rotated = local.m_82524_((float) Math.toRadians(-this.m_146908_()));
		return new Vec3(this.m_20185_() + rotated.f_82479_, this.m_20186_(), this.m_20189_() + rotated.f_82481_);
	}

	@Override
	public void m_20348_(@NotNull Entity passenger) {
		super.m_20348_(passenger);

		// A locally controlled rig jumps straight to its pending lerp target, so the new passenger
		// starts from the latest received position rather than a half-way point.
		if (this.m_6109_() && this.lerpSteps > 0) {
			this.lerpSteps = 0;
			this.m_6034_(this.lerpX, this.lerpY, this.lerpZ);
			this.f_19857_ = (float) this.lerpYaw;
			this.f_19858_ = (float) this.lerpPitch;
		}

		// Face the new passenger the same way as the vehicle.
		passenger.f_19857_ = this.m_146908_();
		passenger.f_19858_ = this.m_146909_();
	}

	@Override
	protected boolean m_7310_(@NotNull Entity passenger) {
		// A rig with no seats never accepts passengers.
		return this.m_20197_().size() < this.getProperties().getSeats().size();
	}

	/** Previous-tick yaw swivel applied on top of the vehicle's spin so the rider holds a consistent absolute yaw. */
	protected float prevRiderSwivel = 0.0F;

	/** Per-seat free yaw swivel (degrees). Base returns 0; overrides add input-driven swivel (e.g. gunner scan). */
	protected float getSeatSwivelDegrees(SeatDef seat, int seatSlot) { return 0.0F; }

	/** Seat yaw plus its current swivel; 0 for an unknown seat. */
	protected float getEffectiveSeatYaw(int seatSlot) {
		// Also covers -1 for a passenger with no seat.
		if (seatSlot >= 0 && seatSlot < this.getProperties().getSeats().size()) {
			SeatDef seat = this.getProperties().getSeats().get(seatSlot);
			return seat.seatYaw() + this.getSeatSwivelDegrees(seat, seatSlot);
		}
		return 0.0F;
	}

	public float getBodyVisualPitch(float partialTick) { return 0.0F; }

	public float getBodyVisualRoll(float partialTick) { return 0.0F; }

	public double getBodyVisualHeave(float partialTick) { return 0.0D; }

	@Override
	protected void m_19956_(@NotNull Entity passenger, @NotNull MoveFunction callback) {
		RigProperties properties = this.getProperties();
		int seatSlot = this.getSeatSlots().seatOf(passenger.m_20148_());
		if (seatSlot < 0 || seatSlot >= properties.getSeats().size()) {
			super.m_19956_(passenger, callback);
			return;
		}

		SeatDef seat = properties.getSeats().get(seatSlot);
		// Seat positions are body-local pixels; flip X to match world orientation.
		Vec3 seatOffset = seat.getPosition()
				.m_82520_(0.0D, properties.getAxleDrop() + properties.getTireLift(), 0.0D)
				.m_82490_(properties.getBodyPose().getScale())
				.m_82542_(-1.0D, 1.0D, 1.0D)
				.m_82490_(0.0625);

		// Roll is applied first, then pitch, then yaw, with the visual angles negated to match the
		// mirrored body axes. Changing this order moves riders off the tilted body.
		float visPitch = -this.getBodyVisualPitch(1.0F);
		float visRoll = -this.getBodyVisualRoll(1.0F);
		seatOffset = seatOffset.m_82535_((float) Math.toRadians(visRoll));
		seatOffset = seatOffset.m_82496_((float) Math.toRadians(visPitch));

		Vec3 rotated = seatOffset.m_82524_((float) Math.toRadians(-this.m_146908_()));
		// Keep the rider on the visually tilted and heaved body.
		double x = this.m_20185_() + rotated.f_82479_;
		// Includes the passenger's own riding offset, so riders of different kinds sit at their
		// own height on the seat.
		double y = this.m_20186_() + rotated.f_82480_ + this.getBodyVisualHeave(1.0F) + passenger.m_6049_();
		double z = this.m_20189_() + rotated.f_82481_;

		callback.m_20372_(passenger, x, y, z);

		if (passenger instanceof LivingEntity living) {
			// Carry the rider's yaw along with the vehicle's turn and this tick's swivel change.
			float vehicleYawDelta = this.m_146908_() - this.f_19859_;
			float swivel = this.getSeatSwivelDegrees(seat, seatSlot);
			float swivelDelta = swivel - this.prevRiderSwivel;
			this.prevRiderSwivel = swivel;
			passenger.m_146922_(passenger.m_146908_() + vehicleYawDelta + swivelDelta);
			// Body faces the seat's swivelled direction, while the head follows the rider's own
			// yaw.
			living.m_5618_(this.m_146908_() + swivel);
			living.m_5616_(passenger.m_146908_());
		}
	}

	/** Whether the passenger's head follows the body; true by default. */
	public boolean headFollowsBody(Entity passenger) { return true; }

	@OnlyIn(Dist.CLIENT)
	protected void limitHeadTurn(Entity passenger) {
		int seatSlot = this.getSeatSlots().seatOf(passenger.m_20148_());
		float seatYawOffset = this.getEffectiveSeatYaw(seatSlot);
		passenger.m_5618_(this.m_146908_() + seatYawOffset);
		// Head yaw is kept within 120 degrees either side of the seat's effective yaw. Example: at
		// 150 degrees, both current and previous yaw drop by 30, so the clamp does not show as a
		// jump in interpolation.
		float wrappedYaw = Mth.m_14177_(passenger.m_146908_() - this.m_146908_() - seatYawOffset);
		float clampedYaw = Mth.m_14036_(wrappedYaw, -120F, 120F);
		passenger.f_19859_ += clampedYaw - wrappedYaw;
		passenger.f_19857_ += clampedYaw - wrappedYaw;
		passenger.m_5616_(passenger.m_146908_());
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void m_7340_(@NotNull Entity passenger) {
		this.limitHeadTurn(passenger);
	}

	/** Updates the chassis angles each client tick; the base tracks the entity yaw. */
	protected void updateChassisTilt() {
		this.chassisYaw = this.m_146908_();
	}

	@OnlyIn(Dist.CLIENT)
	public float getChassisPitch(float partialTicks) {
		return Mth.m_14179_(partialTicks, this.lastBodyPitch, this.chassisPitch);
	}

	@OnlyIn(Dist.CLIENT)
	public float getChassisYaw(float partialTicks) {
		return Mth.m_14189_(partialTicks, this.lastBodyYaw, this.chassisYaw);
	}

	@OnlyIn(Dist.CLIENT)
	public float getChassisRoll(float partialTicks) {
		return Mth.m_14189_(partialTicks, this.lastBodyRoll, this.chassisRoll);
	}

	@OnlyIn(Dist.CLIENT)
	public float lookPitch(float partialTicks) { return this.getChassisPitch(partialTicks); }

	@OnlyIn(Dist.CLIENT)
	public float lookYaw(float partialTicks) { return this.getChassisYaw(partialTicks); }

	@OnlyIn(Dist.CLIENT)
	public float getViewRoll(float partialTicks) { return this.getChassisRoll(partialTicks); }

	/** Client-tick wheel animation hook; no-op by default. */
	@OnlyIn(Dist.CLIENT)
	protected void spinWheels() {}

	@OnlyIn(Dist.CLIENT)
	public float tireAngle(@Nullable WheelDef wheel, float partialTicks) {
		return 0F;
	}
}
