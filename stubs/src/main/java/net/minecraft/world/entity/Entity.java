// Stand-in for Minecraft's Entity: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double EPS = 1.0E-7;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;

    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;

    private double x, y, z;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.f_82478_;
    public float f_19857_;
    public float f_19858_;
    public float f_19859_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19792_;
    public float f_19789_;
    public boolean f_19862_;
    public boolean verticalCollision;
    private boolean onGround;
    public boolean noPhysics;
    private float maxUpStep;
    private boolean shiftKeyDown;
    private boolean invulnerable;

    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.f_19804_ = new SynchedEntityData(this);
        this.bb = makeBox(0, 0, 0);
        m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData m_20088_() { return f_19804_; }

    // ---- identity ----

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Component m_7755_() { return type.m_20676_(); }

    public Component m_5446_() { return m_7755_(); }

    // ---- position and rotation ----

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBox(x, y, z);
    }

    /** Sets position, rotation and the previous-tick values at once (a teleport). */
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.f_19857_ = yaw;
        this.f_19858_ = pitch;
        setOldPosAndRot();
    }

    /** Sets position and rotation (pitch kept within -90..90). */
    public void m_19890_(double x, double y, double z, float yaw, float pitch) {
        // Minecraft's version also clamps x and z to ±3.0E7 and copies the new position and
        // rotation into the previous-tick fields; here those keep their values.
        m_6034_(x, y, z);
        this.f_19857_ = yaw % 360.0F;
        this.f_19858_ = Math.max(-90.0F, Math.min(90.0F, pitch)) % 360.0F;
    }

    public void setOldPosAndRot() {
        // x and z each go into two previous-tick fields but y into one, and the pitch into none;
        // Minecraft's setOldPosAndRot stores y twice and keeps the old pitch too.
        this.f_19854_ = this.f_19790_ = x;
        this.f_19855_ = y;
        this.f_19856_ = this.f_19792_ = z;
        this.f_19859_ = f_19857_;
    }

    private AABB makeBox(double x, double y, double z) {
        double hw = type.getWidth() / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + type.getHeight(), z + hw);
    }

    public AABB m_20191_() { return bb; }

    public float m_20205_() { return type.getWidth(); }

    public float m_20206_() { return type.getHeight(); }

    public float m_146908_() { return f_19857_; }

    public void m_146922_(float yaw) { this.f_19857_ = yaw; }

    public float m_146909_() { return f_19858_; }

    public void setXRot(float pitch) { this.f_19858_ = pitch; }

    // A mouse turn (deltas in mouse units, 0.15 degrees each; pitch kept in -90..90). Mixin HEAD hooks run first.
    public void m_19884_(double yRot, double xRot) {
        if (host.MixinApplier.head(Entity.class, this, "m_19884_", yRot, xRot)) return;
        // Minecraft's turn also shifts the previous-tick rotation by the same amounts and tells
        // the vehicle; here only the current yaw and pitch change.
        m_146922_(f_19857_ + (float) yRot * 0.15F);
        setXRot(Math.max(-90.0F, Math.min(90.0F, f_19858_ + (float) xRot * 0.15F)));
    }

    protected void m_19915_(float yaw, float pitch) {
        m_146922_(yaw % 360.0F);
        setXRot(pitch % 360.0F);
    }

    public void m_5618_(float yaw) {
    }

    public void m_5616_(float yaw) {
    }

    public float m_6080_() { return 0.0F; }

    /** The horizontal direction the entity faces. */
    public Direction m_6350_() {
        int i = (int) Math.floor(m_146908_() / 90.0 + 0.5) & 3;
        return switch (i) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public Vec2 m_20155_() { return new Vec2(f_19858_, f_19857_); }

    /** Unit look vector for a pitch and yaw in degrees. */
    protected final Vec3 m_20171_(float pitch, float yaw) {
        float p = pitch * ((float) Math.PI / 180F);
        float w = -yaw * ((float) Math.PI / 180F);
        float cw = (float) Math.cos(w);
        float sw = (float) Math.sin(w);
        float cp = (float) Math.cos(p);
        float sp = (float) Math.sin(p);
        return new Vec3(sw * cp, -sp, cw * cp);
    }

    /**
     * partialTick is ignored and the current rotation is used, where Minecraft blends from the
     * previous-tick rotation when partialTick is below 1.
     */
    public Vec3 m_20252_(float partialTick) { return m_20171_(m_146909_(), m_146908_()); }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public float getEyeHeight() { return m_20206_() * 0.85F; }

    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }

    public Vec3 m_20299_(float partialTick) {
        double px = f_19854_ + (x - f_19854_) * partialTick;
        double py = f_19855_ + (y - f_19855_) * partialTick;
        double pz = f_19856_ + (z - f_19856_) * partialTick;
        return new Vec3(px, py + getEyeHeight(), pz);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- motion ----

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = deltaMovement.m_82520_(x, y, z);
    }

    public boolean m_20096_() { return onGround; }

    /** Step height; Forge's name, read by move. */
    public float getStepHeight() { return maxUpStep; }

    public void setMaxUpStep(float step) { this.maxUpStep = step; }

    /** Moves by the given offset, stopping at block and entity collision boxes (axis by axis). */
    public void m_6478_(MoverType type, Vec3 motion) {
        // The mover type is ignored, and no block speed factor, step sounds or block effects
        // apply, unlike Minecraft's move.
        if (noPhysics) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            return;
        }
        Vec3 allowed = collide(motion);
        m_6034_(x + allowed.f_82479_, y + allowed.f_82480_, z + allowed.f_82481_);
        boolean hitX = Math.abs(motion.f_82479_ - allowed.f_82479_) > EPS;
        boolean hitZ = Math.abs(motion.f_82481_ - allowed.f_82481_) > EPS;
        this.f_19862_ = hitX || hitZ;
        this.verticalCollision = Math.abs(motion.f_82480_ - allowed.f_82480_) > EPS;
        this.onGround = verticalCollision && motion.f_82480_ < 0;
        if (onGround) {
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, level.m_269111_().m_268989_());
            f_19789_ = 0;
        } else if (allowed.f_82480_ < 0) {
            f_19789_ -= (float) allowed.f_82480_;
        }
        Vec3 dm = deltaMovement;
        deltaMovement = new Vec3(hitX ? 0 : dm.f_82479_, verticalCollision ? 0 : dm.f_82480_, hitZ ? 0 : dm.f_82481_);
    }

    private Vec3 collide(Vec3 motion) {
        AABB box = m_20191_();
        double step = getStepHeight();
        AABB area = expand(box, motion).m_82400_(1.0E-3 + Math.max(0, step));
        List<AABB> obstacles = collisionBoxes(area);
        Vec3 plain = slide(box, motion, obstacles);
        boolean blockedHorizontally = Math.abs(plain.f_82479_ - motion.f_82479_) > EPS
                || Math.abs(plain.f_82481_ - motion.f_82481_) > EPS;
        boolean grounded = onGround || (motion.f_82480_ < 0 && Math.abs(plain.f_82480_ - motion.f_82480_) > EPS);
        if (step > 0 && grounded && blockedHorizontally) {
            // try climbing: up by the step, across, then back down
            double up = clip(box, obstacles, 1, step);
            AABB raised = box.m_82386_(0, up, 0);
            Vec3 across = slide(raised, new Vec3(motion.f_82479_, 0, motion.f_82481_), obstacles);
            AABB moved = raised.m_82386_(across.f_82479_, 0, across.f_82481_);
            double down = clip(moved, obstacles, 1, -up + Math.min(0, motion.f_82480_));
            Vec3 stepped = new Vec3(across.f_82479_, up + down, across.f_82481_);
            double h1 = stepped.f_82479_ * stepped.f_82479_ + stepped.f_82481_ * stepped.f_82481_;
            double h0 = plain.f_82479_ * plain.f_82479_ + plain.f_82481_ * plain.f_82481_;
            if (h1 > h0 + EPS) return stepped;
        }
        return plain;
    }

    private static Vec3 slide(AABB box, Vec3 motion, List<AABB> obstacles) {
        double dy = clip(box, obstacles, 1, motion.f_82480_);
        box = box.m_82386_(0, dy, 0);
        // x is always clipped before z; Minecraft clips z first when the z motion is larger, so a
        // diagonal move into a corner can stop elsewhere.
        double dx = clip(box, obstacles, 0, motion.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = clip(box, obstacles, 2, motion.f_82481_);
        return new Vec3(dx, dy, dz);
    }

    private static double[] lo(AABB b) { return new double[]{b.f_82288_, b.f_82289_, b.f_82290_}; }

    private static double[] hi(AABB b) { return new double[]{b.f_82291_, b.f_82292_, b.f_82293_}; }

    /** How far box may move along an axis (0 x, 1 y, 2 z) before touching an obstacle. */
    private static double clip(AABB box, List<AABB> obstacles, int axis, double d) {
        if (d == 0) return 0;
        double[] bl = lo(box), bh = hi(box);
        for (AABB o : obstacles) {
            double[] ol = lo(o), oh = hi(o);
            boolean overlap = true;
            for (int a = 0; a < 3; a++) {
                if (a == axis) continue;
                if (oh[a] <= bl[a] + EPS || ol[a] >= bh[a] - EPS) { overlap = false; break; }
            }
            if (!overlap) continue;
            if (d > 0 && ol[axis] >= bh[axis] - EPS) d = Math.min(d, ol[axis] - bh[axis]);
            else if (d < 0 && oh[axis] <= bl[axis] + EPS) d = Math.max(d, oh[axis] - bl[axis]);
        }
        return d;
    }

    private static AABB expand(AABB b, Vec3 m) {
        return new AABB(b.f_82288_ + Math.min(0, m.f_82479_), b.f_82289_ + Math.min(0, m.f_82480_),
                b.f_82290_ + Math.min(0, m.f_82481_), b.f_82291_ + Math.max(0, m.f_82479_),
                b.f_82292_ + Math.max(0, m.f_82480_), b.f_82293_ + Math.max(0, m.f_82481_));
    }

    /** What this entity may hit in the area: see Level.collisionBoxes. */
    protected List<AABB> collisionBoxes(AABB area) {
        return level.collisionBoxes(this, area);
    }

    public void m_20101_() {
    }

    /** The network position codec of the game; here there is only the entity position. */
    public void m_217006_(double x, double y, double z) {
    }

    /** Interpolation target from the other side; plain entities jump there. */
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_19915_(yaw, pitch);
    }

    public boolean m_6109_() {
        Entity driver = m_6688_();
        if (driver instanceof Player p) return p.m_7578_();
        return !level.m_5776_();
    }

    // ---- ticking ----

    public void m_8119_() {
        baseTick();
    }

    public void baseTick() {
        // The tick counter rises here; in Minecraft the level raises it before calling tick, so a
        // tick override that never reaches baseTick leaves the count unchanged here but not in the
        // game.
        f_19797_++;
    }

    /** Tick as a passenger: own tick, then let the vehicle place it. */
    public void rideTick() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.positionRider(this);
    }

    // ---- riding ----

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public void positionRider(Entity passenger) {
        m_19956_(passenger, Entity::m_6034_);
    }

    protected void m_19956_(Entity passenger, MoveFunction callback) {
        if (!m_20363_(passenger)) return;
        double py = y + m_6048_() + passenger.m_6049_();
        callback.m_20372_(passenger, x, py, z);
    }

    public double m_6048_() { return m_20206_() * 0.75; }

    public double m_6049_() { return 0.0; }

    /**
     * Always true here; Minecraft refuses while the rider sneaks or its boarding cooldown is
     * running.
     */
    protected boolean m_7341_(Entity vehicle) { return true; }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_20329_(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && (!m_7341_(vehicle) || !vehicle.m_7310_(this))) return false;
        if (this.vehicle != null) stopRiding();
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        level.onRidingChanged(this);
        return true;
    }

    public void stopRiding() {
        Entity old = this.vehicle;
        if (old == null) return;
        this.vehicle = null;
        old.m_20351_(this);
        level.onRidingChanged(this);
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    protected void m_20348_(Entity passenger) {
        // Always appends; Minecraft throws when the passenger's vehicle is not this entity, and on
        // the server puts a player first unless the first passenger is already one.
        passengers.add(passenger);
    }

    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    public Entity m_20202_() { return vehicle; }

    public boolean m_20159_() { return vehicle != null; }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public boolean m_20363_(Entity entity) { return passengers.contains(entity); }

    public LivingEntity m_6688_() { return null; }

    public Vec3 m_7688_(LivingEntity passenger) {
        return new Vec3(x, bb.f_82292_, z);
    }

    public void m_7340_(Entity passenger) {
    }

    // ---- interaction and collision ----

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult m_7111_(Player player, Vec3 hitVec, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean m_6087_() { return false; }

    public boolean m_5829_() { return false; }

    public boolean m_7337_(Entity other) {
        return other.m_5829_() && other != vehicle && !passengers.contains(other);
    }

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public boolean m_6047_() { return m_6144_(); }

    public boolean m_5833_() { return false; }

    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    public AABB m_6921_() { return bb; }

    public boolean m_6783_(double distSqr) {
        double d = bb.m_82362_() * 64.0;
        return distSqr < d * d;
    }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // ---- damage and removal ----

    public boolean m_6673_(DamageSource source) { return invulnerable; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    public void m_142687_(RemovalReason reason) {
        m_142467_(reason);
    }

    /** Marks the entity removed; a client removes entities the server takes away this way, not by m_142687_. */
    public final void m_142467_(RemovalReason reason) {
        // A second call returns here, and stopRiding runs for every reason; Minecraft's setRemoved
        // repeats the level callback on later calls and leaves the vehicle only for KILLED or
        // DISCARDED.
        if (removalReason != null) return;
        this.removalReason = reason;
        ejectPassengers();
        stopRiding();
        level.onEntityRemoved(this);
    }

    /** Forge: called once the entity has left its level, on either side. */
    public void onRemovedFromWorld() {
    }

    public void discard() { m_142687_(RemovalReason.DISCARDED); }

    public boolean isRemoved() { return removalReason != null; }

    public RemovalReason getRemovalReason() { return removalReason; }

    public boolean m_6084_() { return removalReason == null; }

    // ---- save ----

    /** Writes position, motion, rotation, id and the subclass data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Pos and Motion are saved as comma-joined strings and the rotation as two floats, where
        // Minecraft writes lists of doubles and a Rotation list; the invulnerable flag is not
        // saved.
        tag.m_128359_("Pos", x + "," + y + "," + z);
        tag.m_128359_("Motion", deltaMovement.f_82479_ + "," + deltaMovement.f_82480_ + "," + deltaMovement.f_82481_);
        tag.m_128350_("Yaw", f_19857_);
        tag.m_128350_("Pitch", f_19858_);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        double[] p = triple(tag.m_128461_("Pos"));
        double[] m = triple(tag.m_128461_("Motion"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        f_19857_ = tag.m_128457_("Yaw");
        f_19858_ = tag.m_128457_("Pitch");
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        if (p != null) m_6034_(p[0], p[1], p[2]);
        if (m != null) deltaMovement = new Vec3(m[0], m[1], m[2]);
        setOldPosAndRot();
        m_7378_(tag);
    }

    private static double[] triple(String s) {
        if (s == null || s.isEmpty()) return null;
        String[] parts = s.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])};
    }

    // ---- Forge capabilities ----

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Always empty; in Forge, entities return the capabilities attached to them through its
        // capability event.
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
    }

    public ResourceLocation typeId() { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " " + typeId() + " @ " + x + ", " + y + ", " + z + "]";
    }
}
