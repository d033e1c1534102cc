// Stand-in for Minecraft's Level: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import com.weltanix.corelib.hook.EntityCollisionShapesEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;

/**
 * A level: block states, block entities and entities by position / id, ticked by {@link #tickAll()}.
 * {@code f_46443_} is the side flag (true for a client level). Sounds and particles are recorded.
 */
public class Level implements LevelReader {
    /**
     * Keeps blocks in one map keyed by packed position, with no chunk storage; the build limits
     * are fixed at -64 up to but not including 320, where the game reads them from the dimension
     * type.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    /** A sound started in this level. */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                              float volume, float pitch) {
    }

    /** A particle added to this level. */
    public record AddedParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public final boolean f_46443_;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final RandomSource random = RandomSource.m_216327_();
    private final RecipeManager recipeManager = new RecipeManager();
    private long gameTime;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    @Override
    public boolean m_5776_() { return f_46443_; }

    public long m_46467_() { return gameTime; }

    public GameRules m_46469_() { return gameRules; }

    public DamageSources m_269111_() { return damageSources; }

    public RandomSource m_213780_() { return random; }

    public RecipeManager m_7465_() { return recipeManager; }

    public int m_141937_() { return MIN_Y; }

    public int m_151558_() { return MAX_Y; }

    /**
     * Every position counts as loaded here, even outside the build limits; the game gives false
     * there and for unloaded chunks.
     */
    public boolean m_46805_(BlockPos pos) { return true; }

    /**
     * A new chunk object on each call, where the game returns the loaded chunk.
     */
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(this, new ChunkPos(chunkX, chunkZ)); }

    // ---- blocks ----

    private static long key(BlockPos p) {
        return ((long) p.m_123341_() & 0x3FFFFFFL) << 38 | ((long) p.m_123343_() & 0x3FFFFFFL) << 12
                | ((long) p.m_123342_() & 0xFFFL);
    }

    private static BlockPos immutable(BlockPos p) { return new BlockPos(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(key(pos));
        // Positions outside the build limits read as plain air here; the game gives void air
        // there.
        return s == null ? Blocks.air() : s;
    }

    /** Sets a state: the old block's onRemove, block entity upkeep, then neighbour updates (flag 1). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, true);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** Removes the block, leaving the fluid it held. */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        // a liquid block is its own fluid, so it stays; anything else becomes air
        BlockState keep = m_6425_(pos).m_76178_() ? Blocks.air() : m_8055_(pos);
        // A state holding any fluid is kept whole, so a waterlogged block stays; the game puts the
        // fluid's own liquid block there.
        return m_7731_(pos, keep, 3 | (moving ? 64 : 0));
    }

    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }

    /** Breaks the block: drops (server side, when asked) then air. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            LootParams.Builder loot = new LootParams.Builder(this)
                    .m_287286_(LootContextParams.f_81460_, new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5))
                    .m_287286_(LootContextParams.TOOL, ItemStack.f_41583_);
            BlockEntity be = m_7702_(pos);
            if (be != null) loot = loot.m_287286_(LootContextParams.f_81462_, be);
            if (breaker != null) loot = loot.m_287286_(LootContextParams.THIS_ENTITY, breaker);
            for (ItemStack stack : state.m_60734_().m_49635_(state, loot)) Block.m_49840_(this, pos, stack);
        }
        // Always air, even where fluid was; the game puts the fluid's block back and also sends
        // the break effect, which is not recorded here.
        return m_7731_(pos, Blocks.air(), 3);
    }

    /** Sets a state without block callbacks (how a client level takes the server's changes). */
    public void setBlockRaw(BlockPos pos, BlockState state) { setBlock(pos, state, 2, false); }

    /** Every position holding a non-air state. */
    public List<BlockPos> placedBlocks() {
        List<BlockPos> out = new ArrayList<>();
        for (long k : blocks.keySet()) out.add(unpack(k));
        return out;
    }

    private static BlockPos unpack(long k) {
        return new BlockPos((int) (k >> 38), (int) (k << 52 >> 52), (int) (k << 26 >> 38));
    }

    protected boolean setBlock(BlockPos pos, BlockState state, int flags, boolean callbacks) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) return false;
        BlockPos at = immutable(pos);
        long k = key(at);
        BlockState old = m_8055_(at);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(k);
        else blocks.put(k, state);

        // The old block's onRemove runs on either side here, where the game runs it only on the
        // server; the new state's onPlace is never called, while the game calls it on the server.
        if (callbacks) old.m_60734_().m_6810_(old, this, at, state, (flags & 64) != 0);

        BlockEntity be = blockEntities.get(k);
        if (be != null && (old.m_60734_() != state.m_60734_() || !(state.m_60734_() instanceof EntityBlock))) {
            removeBlockEntity(at);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.m_60734_() instanceof EntityBlock eb && m_8055_(at) == state) {
            BlockEntity created = eb.m_142194_(at, state);
            if (created != null) setBlockEntity(created);
        }

        // Neighbours only get neighborChanged; the game also updates neighbour shapes unless flag
        // 16 is set, which never happens here.
        if (callbacks && (flags & 1) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = at.m_121945_(d);
                BlockState ns = m_8055_(np);
                ns.m_60734_().m_6861_(ns, this, np, state.m_60734_(), at, false);
            }
        }
        onBlockChanged(at, old, state, flags);
        return true;
    }

    /** Hook after a block changed (the server level mirrors it to a linked client level). */
    protected void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Tells clients a block (and its entity data) changed; see ServerLevel. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(key(pos)); }

    public void setBlockEntity(BlockEntity be) {
        long k = key(be.m_58899_());
        BlockEntity old = blockEntities.put(k, be);
        if (old != null && old != be) old.m_7651_();
        be.setLevel(this);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(key(pos));
        if (be != null) be.m_7651_();
    }

    public List<BlockEntity> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    // ---- entities ----

    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved()) return false;
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        onEntityAdded(entity);
        return true;
    }

    /** Called by Entity when it is removed. */
    public void onEntityRemoved(Entity entity) {
        if (entities.get(entity.m_19879_()) == entity) {
            entities.remove(entity.m_19879_());
            entity.onRemovedFromWorld();
            onEntityRemovedHook(entity);
        }
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemovedHook(Entity entity) {
    }

    /** Called by Entity when it starts or stops riding. */
    public void onRidingChanged(Entity entity) {
    }

    public Entity m_6815_(int id) { return entities.get(id); }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.m_20191_().m_82381_(area) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(area)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- collision ----

    /** Block collision boxes in the area (world coordinates). */
    public List<AABB> blockCollisions(AABB area) {
        List<AABB> out = new ArrayList<>();
        CollisionContext ctx = new CollisionContext() { };
        int x0 = (int) Math.floor(area.f_82288_), x1 = (int) Math.floor(area.f_82291_);
        int y0 = (int) Math.floor(area.f_82289_) - 1, y1 = (int) Math.floor(area.f_82292_);
        int z0 = (int) Math.floor(area.f_82290_), z1 = (int) Math.floor(area.f_82293_);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (s.m_60795_()) continue;
                    for (AABB b : s.m_60734_().m_5939_(s, this, p, ctx).toAabbs()) out.add(b.m_82386_(x, y, z));
                }
            }
        }
        return out;
    }

    /**
     * Everything the entity may collide with in the area: blocks, solid entities it can collide
     * with, and the shapes added by listeners of EntityCollisionShapesEvent.
     */
    public List<AABB> collisionBoxes(Entity entity, AABB area) {
        List<AABB> out = blockCollisions(area);
        if (entity != null) {
            for (Entity e : m_6249_(entity, area, entity::m_7337_)) out.add(e.m_20191_());
            EntityCollisionShapesEvent event = new EntityCollisionShapesEvent(entity, this, area);
            MinecraftForge.EVENT_BUS.post(event);
            for (VoxelShape shape : event.getShapes()) out.addAll(shape.toAabbs());
        }
        return out;
    }

    /** True when nothing solid overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        // No world border is checked here, unlike the game.
        for (AABB b : collisionBoxes(entity, box)) {
            if (b.m_82381_(box)) return false;
        }
        return true;
    }

    // ---- sounds and particles (recorded) ----

    public void recordSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                            float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        recordSound(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        recordSound(except, x, y, z, sound, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        // Recorded on either side, whereas in the game only a client level plays a local sound.
        recordSound(null, x, y, z, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side; in the game only a client level shows an added particle.
        particles.add(new AddedParticle(particle, x, y, z, dx, dy, dz));
    }

    // ---- ticking ----

    /**
     * One game tick: block-entity tickers (from the block's EntityBlock ticker), then every entity
     * that is not a passenger (passengers tick through their vehicle).
     */
    public void tickAll() {
        gameTime++;
        // Block entities tick before entities here; the game's server tick runs entities first.
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_() || m_7702_(be.m_58899_()) != be) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock eb) {
                tickBlockEntity(eb, state, be);
            }
        }
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved() || e.m_20159_()) continue;
            tickEntity(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
    }

    private void tickEntity(Entity e) {
        e.setOldPosAndRot();
        e.m_8119_();
        for (Entity p : e.m_20197_()) tickPassenger(e, p);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.m_20202_() != vehicle) {
            passenger.stopRiding();
            return;
        }
        passenger.setOldPosAndRot();
        passenger.rideTick();
        for (Entity p : passenger.m_20197_()) tickPassenger(passenger, p);
    }
}
