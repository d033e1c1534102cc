package com.weltanix.vehicle.block.entity;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.FacingModelBlock;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.init.NavDataKeys;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.inventory.container.FluidStationMenu;
import com.weltanix.vehicle.util.BlockEntityUtil;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Fluid station with a hose nozzle. A player can hold the nozzle and a liquid
 * trailer can be attached to it. While a trailer is attached and the flow is on,
 * fluid is pumped between the station's buffer tank and the trailer in the chosen
 * direction, paid for with Forge energy (FE_PER_MB per millibucket moved).
 */
public class FluidStationBlockEntity extends SyncedFluidBlockEntity implements MenuProvider
{
	/**
	 * Buffer tank capacity in millibuckets, passed to the base class.
	 */
	public static final int CAPACITY = 8000;
	/** Ticks between belt steps. */
	private static final int FILL_INTERVAL = 10;
	/** Millibuckets moved per belt step at most. */
	private static final int FILL_STEP = 200;

	/** Forge-energy buffer; it is filled from outside and drained only by transfers. */
	public static final int ENERGY_CAPACITY = 100_000;
	private static final int ENERGY_MAX_RECEIVE = 5_000;
	/**
	 * Example: one full 200 mB step costs 400 FE, so a full 100_000 FE buffer pays for 50_000 mB.
	 */
	private static final int FE_PER_MB = 2;          // FE per millibucket transferred

	private static final int PUMP_SOUND_TICKS = 46;  // length of one pump sound cycle
	private static final float PUMP_VOLUME     = 0.22f;

	public static final int DIR_OUT = 0;   // station buffer -> trailer
	public static final int DIR_IN  = 1;   // trailer -> station buffer

	private static final String NBT_HOLDER = "NozzleHolder";
	private static final String NBT_ATTACHED = "AttachedTrailer";
	private static final String NBT_FLOW_ON = "FlowOn";
	private static final String NBT_FLOW_DIR = "FlowDir";
	private static final String NBT_ENERGY = "Energy";

	private int holderId = -1;
	private Player holder;
	private int attachedTrailerId = -1;
	private boolean attachedRightSide;

	/** Set once the idle click has played; cleared when fluid moves again or the hookup changes. */
	private boolean fillDone;
	private int fillTimer;
	private int pumpSoundTimer;   // server-side pacing of the pump sound
	/** Flow switch, off by default; the direction defaults to out. */
	private boolean flowOn;
	private int flowDir = DIR_OUT;

	private final BufferEnergy energy = new BufferEnergy();
	private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);
	private final LazyOptional<IFluidHandler> fluidCap = LazyOptional.of(this::getFluidTank);

	/** Energy currently stored in the buffer. */
	public int getEnergyStored() { return energy.getEnergyStored(); }

	/** Receive-only energy buffer; it is drained only by fluid transfers. */
	private final class BufferEnergy extends EnergyStorage
	{
		/**
		 * Max extract is 0, so no neighbour can drain energy through the capability; consume() is
		 * the only way the stored energy drops.
		 */
		BufferEnergy() { super(ENERGY_CAPACITY, ENERGY_MAX_RECEIVE, 0); }

		@Override
		public int receiveEnergy(int toReceive, boolean simulate)
		{
			final int received = super.receiveEnergy(toReceive, simulate);
			// A simulated receive must not mark the block changed, since nothing was stored.
			if (received > 0 && !simulate) m_6596_();
			return received;
		}

		/** Transfer consumption: deduct FE spent on a movement. Never negative. */
		void consume(int amount)
		{
			// Clamps at 0, so asking for more than is stored empties the buffer instead of going
			// negative.
			energy = Math.max(0, energy - amount);
			m_6596_();
		}

		/** Save-load: restore a persisted value, clamped to the capacity. */
		void set(int value)
		{
			// No m_6596_() here: this runs while reading saved data. Example: a saved 150_000
			// loads as 100_000.
			energy = Math.max(0, Math.min(capacity, value));
		}
	}

	/** The fluid in the station's buffer tank. */
	public FluidStack getBufferFluid()
	{
		return getFluidTank().getFluid();
	}

	public FluidStationBlockEntity(final BlockPos pos, final BlockState state)
	{
		super(NavTileEntities.FLUID_INOUT.get(), CAPACITY, pos, state);
	}

	/**
	 * Both sides share tick(); it resolves the holder on both and stops early on one side, so
	 * transfers, range checks and sounds run on the server only.
	 */
	public static void onServerTick(final Level level, final BlockPos pos, final BlockState state, final FluidStationBlockEntity e) { e.tick(level); }
	public static void onClientTick(final Level level, final BlockPos pos, final BlockState state, final FluidStationBlockEntity e) { e.tick(level); }

	public Player getHolder() { return holder; }
	public boolean hasHolder() { return holderId != -1; }
	public boolean isAttached() { return attachedTrailerId != -1; }
	public boolean getAttachedRightSide() { return attachedRightSide; }
	public boolean isFlowOn() { return flowOn; }
	public int getFlowDir() { return flowDir; }

	/** GUI buttons (server-side): resume/pause the belt, flip the direction. */
	public void toggleFlow()
	{
		if (f_58857_ == null || f_58857_.f_46443_) return;
		flowOn = !flowOn;
		fillDone = false;   // a fresh click on resume
		// Restarting the timer makes the first step after a resume wait a full FILL_INTERVAL.
		// toggleDir() leaves the timer as it is.
		fillTimer = 0;
		syncState();
	}
	public void toggleDir()
	{
		if (f_58857_ == null || f_58857_.f_46443_) return;
		flowDir = flowDir == DIR_OUT ? DIR_IN : DIR_OUT;
		fillDone = false;   // allows the "nothing to move" click after the switch
		syncState();
	}

	/** GUI eject button: pull the trailer off the nozzle (no-op without one). */
	public void detach()
	{
		if (f_58857_ == null || f_58857_.f_46443_) return;
		if (attachedTrailerId == -1) return;
		detachTrailer();
		// The same click as idleClick(), played here even when the tick loop would not have
		// clicked.
		f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12066_,
				SoundSource.BLOCKS, 0.7f, 0.9f);
	}

	/**
	 * Passing null only releases the current holder. The holder field stays null until tick()
	 * resolves it from holderId.
	 */
	public void setHolder(@Nullable final Player player)
	{
		if (f_58857_ == null || f_58857_.f_46443_) return;
		if (this.holder != null)
			PlayerStateTracker.setValue(this.holder, NavDataKeys.FLUID_STATION, Optional.empty());
		this.holder = null;
		this.holderId = -1;
		if (player != null)
		{
			this.holderId = player.m_19879_();
			PlayerStateTracker.setValue(player, NavDataKeys.FLUID_STATION,
					Optional.of(this.m_58899_()));
		}
		syncState();
	}

	public void attachTrailer(final LiquidTrailerEntity trailer, final boolean rightSide)
	{
		if (f_58857_ == null || f_58857_.f_46443_) return;
		this.attachedTrailerId = trailer.m_19879_();
		this.attachedRightSide = rightSide;
		this.fillDone = false;
		this.fillTimer = 0;
		trailer.setConn(rightSide, this.m_58899_());
		// Attaching and holding exclude each other. tick() checks the holder's range only while no
		// trailer is attached.
		if (this.holder != null)  // the player lets go of the nozzle once it is attached
		{
			PlayerStateTracker.setValue(this.holder, NavDataKeys.FLUID_STATION, Optional.empty());
			this.holder = null;
			this.holderId = -1;
		}
		syncState();
	}

	/**
	 * Callable on either side because it has no side guard. If the trailer entity no longer
	 * resolves, only the id is cleared. Sync happens only on the server.
	 */
	private void detachTrailer()
	{
		if (attachedTrailerId == -1) return;
		final LiquidTrailerEntity trailer = getAttachedTrailer();
		if (trailer != null) trailer.setConn(attachedRightSide, null);
		this.attachedTrailerId = -1;
		this.fillDone = false;
		if (f_58857_ != null && !f_58857_.f_46443_) syncState();
	}

	/* ---- Menu buttons (server-side) ---- */
	public void rejectNozzle() { setHolder(null); }
	/**
	 * Unlike detach(), this plays no sound.
	 */
	public void retrieveNozzle() { detachTrailer(); }

	public void onBroken()
	{
		// Detach first so the trailer's connection is cleared before the holder is released.
		detachTrailer();
		setHolder(null);
	}

	public boolean isAttachedTo(final int trailerId) { return attachedTrailerId == trailerId; }

	@Nullable
	public LiquidTrailerEntity getAttachedTrailer()
	{
		if (attachedTrailerId == -1 || f_58857_ == null) return null;
		// Null if the id now belongs to an entity that is not a trailer, or to a trailer whose side
		// does not lead back here: entity ids are handed out anew once a saved world is loaded.
		return f_58857_.m_6815_(attachedTrailerId) instanceof LiquidTrailerEntity t
				&& t.getConn(attachedRightSide).filter(f_58858_::equals).isPresent() ? t : null;
	}

	private void tick(final Level level)
	{
		// Resolve the holder from the synced id; the server drops an id that no longer resolves, or
		// that a reload gave to a player who does not hold this nozzle.
		if (this.holderId != -1 && this.holder == null)
		{
			if (level.m_6815_(this.holderId) instanceof Player p && (level.f_46443_
					|| PlayerStateTracker.getValue(p, NavDataKeys.FLUID_STATION).filter(f_58858_::equals).isPresent()))
				this.holder = p;
			else if (!level.f_46443_) { this.holderId = -1; syncState(); }
		}
		else if (level.f_46443_ && this.holderId == -1)
		{
			this.holder = null;
		}

		if (level.f_46443_) return;

		if (this.pumpSoundTimer > 0) this.pumpSoundTimer--;

		final double cx = this.f_58858_.m_123341_() + 0.5;
		final double cy = this.f_58858_.m_123342_() + 0.5;
		final double cz = this.f_58858_.m_123343_() + 0.5;
		final double maxDist = NavConfig.SERVER.maxHoseDistance.get();

		if (this.holder != null && this.attachedTrailerId == -1)
		{
			// Release the nozzle when the holder walks past the hose length or dies.
			if (this.holder.m_20275_(cx, cy, cz) > maxDist * maxDist || !this.holder.m_6084_())
			{
				PlayerStateTracker.setValue(this.holder, NavDataKeys.FLUID_STATION, Optional.empty());
				this.holderId = -1;
				this.holder = null;
				syncState();
			}
			// While the nozzle is held, no transfer runs.
			return;
		}

		// --- Trailer attached ---
		if (this.attachedTrailerId == -1) return;
		final LiquidTrailerEntity trailer = getAttachedTrailer();
		// Detach when the trailer is gone, dead or out of hose range.
		if (trailer == null || !trailer.m_6084_() || trailer.m_20275_(cx, cy, cz) > maxDist * maxDist)
		{
			detachTrailer();
			return;
		}

		if (!flowOn) return;   // connected but paused

		// Pump sound cycle, only while there is something to move and energy to move it.
		if (pumpSoundTimer <= 0 && canPump(trailer))
		{
			pumpSoundTimer = PUMP_SOUND_TICKS;
			level.m_5594_(null, f_58858_, NavSounds.BLOCK_PUMP.get(),
					SoundSource.BLOCKS, PUMP_VOLUME, 1f);
		}

		// Belt-paced: one step every FILL_INTERVAL ticks.
		fillTimer++;
		if (fillTimer < FILL_INTERVAL) return;
		fillTimer = 0;

		if (flowDir == DIR_OUT) pumpOut(level, trailer);
		else pumpIn(level, trailer);
	}

	/** Whether the current direction has something to move and the energy to move it. */
	private boolean canPump(final LiquidTrailerEntity trailer)
	{
		// In DIR_IN this is also true with an empty trailer when the buffer has fluid and a
		// handler sits above. That upward push uses no energy, yet it still needs a positive
		// budget because pumpIn() returns early on a zero budget.
		if (energyBudgetMb() <= 0) return false;
		final FluidTank buffer = getFluidTank();
		final FluidTank tank = trailer.getFluidTank();
		if (flowDir == DIR_OUT)
			return buffer.getFluidAmount() > 0 && tank.getFluidAmount() < tank.getCapacity();
		return (tank.getFluidAmount() > 0 && buffer.getFluidAmount() < buffer.getCapacity())
				|| (buffer.getFluidAmount() > 0 && topFluidHandler() != null);
	}

	/** Millibuckets the stored energy can pay for (FE_PER_MB each). */
	private int energyBudgetMb()
	{
		// Integer division. Example: 5 FE pays for 2 mB, and 1 FE pays for 0.
		return energy.getEnergyStored() / FE_PER_MB;
	}

	/** Buffer -> trailer, up to FILL_STEP, capped by energy. */
	private void pumpOut(final Level level, final LiquidTrailerEntity trailer)
	{
		final FluidTank buffer = getFluidTank();
		final FluidTank tank = trailer.getFluidTank();
		if (buffer.getFluidAmount() <= 0 || tank.getFluidAmount() >= tank.getCapacity())
		{
			idleClick(level);
			return;
		}

		final int budget = energyBudgetMb();
		if (budget <= 0)   // no energy, no transfer
		{
			idleClick(level);
			return;
		}
		// Drain is simulated, fill is executed, then only the amount filled is drained. This way
		// the buffer never loses fluid the trailer did not take. Example: a budget of 150 limits
		// the step to 150 mB.
		final FluidStack drained = buffer.drain(Math.min(FILL_STEP, budget), IFluidHandler.FluidAction.SIMULATE);
		final int filled = drained.isEmpty() ? 0 : tank.fill(drained, IFluidHandler.FluidAction.EXECUTE);
		if (filled > 0)
		{
			buffer.drain(filled, IFluidHandler.FluidAction.EXECUTE);
			energy.consume(filled * FE_PER_MB);   // only energy spent on actually moved fluid
			fillDone = false;
		}
		else if (!drained.isEmpty())   // the trailer refuses this fluid: detach
		{
			idleClick(level);
			detachTrailer();
		}
	}

	/** Buffer -> top handler first, then trailer -> buffer; the trailer pull is capped by energy. */
	private void pumpIn(final Level level, final LiquidTrailerEntity trailer)
	{
		final FluidTank buffer = getFluidTank();
		final FluidTank tank = trailer.getFluidTank();
		int budget = energyBudgetMb();
		if (budget <= 0)   // no budget, no pull
		{
			idleClick(level);
			return;
		}

		boolean moved = false;
		// push buffered fluid up into the block above first
		final IFluidHandler sink = topFluidHandler();
		if (sink != null && buffer.getFluidAmount() > 0)
		{
			// The upward push is limited only by FILL_STEP. It is neither capped by the budget nor
			// charged energy.
			final FluidStack out = buffer.drain(FILL_STEP, IFluidHandler.FluidAction.SIMULATE);
			final int pushed = out.isEmpty() ? 0 : sink.fill(out, IFluidHandler.FluidAction.EXECUTE);
			if (pushed > 0) { buffer.drain(pushed, IFluidHandler.FluidAction.EXECUTE); moved = true; }
		}
		// then pull from the trailer into the buffer
		if (buffer.getFluidAmount() < buffer.getCapacity() && tank.getFluidAmount() > 0)
		{
			final FluidStack in = tank.drain(Math.min(FILL_STEP, budget), IFluidHandler.FluidAction.SIMULATE);
			final int pulled = in.isEmpty() ? 0 : buffer.fill(in, IFluidHandler.FluidAction.EXECUTE);
			if (pulled > 0)
			{
				tank.drain(pulled, IFluidHandler.FluidAction.EXECUTE);
				energy.consume(pulled * FE_PER_MB);
				moved = true;
			}
		}

		if (moved) fillDone = false;
		else idleClick(level);
	}

	@Nullable
	private IFluidHandler topFluidHandler()
	{
		if (f_58857_ == null) return null;
		final BlockPos above = f_58858_.m_7494_();
		// The handler is asked for from its DOWN face, the face toward the station.
		return FluidUtil.getFluidHandler(f_58857_, above,
				Direction.DOWN).resolve().orElse(null);
	}

	/** Plays the idle click once until fluid moves again. */
	private void idleClick(final Level level)
	{
		// fillDone is cleared by any movement, toggle, attach or detach, so each idle stretch
		// clicks exactly once.
		if (fillDone) return;
		level.m_5594_(null, f_58858_, SoundEvents.f_12066_,
				SoundSource.BLOCKS, 0.7f, 0.9f);
		fillDone = true;
	}

	/* ---- MenuProvider ---- */
	@Override
	public Component m_5446_() { return Component.m_237115_("container.navsmotorsinc.fluid_station"); }

	@Nullable
	@Override
	public AbstractContainerMenu m_7208_(final int id, final Inventory inv, final Player player)
	{
		return new FluidStationMenu(id, inv, this);
	}

	/* ---- Sync + NBT ---- */
	private void syncState()
	{
		// Pushes the full save data, so clients receive holder, trailer, flow and energy in the
		// same format as a save.
		final CompoundTag tag = new CompoundTag();
		this.m_183515_(tag);
		BlockEntityUtil.pushBlockState(this, tag);
	}

	@Override
	public void m_142466_(final CompoundTag nbt)
	{
		super.m_142466_(nbt);
		if (nbt.m_128425_(NBT_HOLDER, 3)) this.holderId = nbt.m_128451_(NBT_HOLDER);
		if (nbt.m_128425_(NBT_ATTACHED, 3)) this.attachedTrailerId = nbt.m_128451_(NBT_ATTACHED);
		// Keys that are absent leave the fields unchanged. Syncs always write every key.
		if (nbt.m_128441_("AttachedRight")) this.attachedRightSide = nbt.m_128471_("AttachedRight");
		if (nbt.m_128441_(NBT_FLOW_ON)) this.flowOn = nbt.m_128471_(NBT_FLOW_ON);
		if (nbt.m_128425_(NBT_FLOW_DIR, 3)) this.flowDir = nbt.m_128451_(NBT_FLOW_DIR);
		// Goes through set(), so an out-of-range stored value is clamped.
		if (nbt.m_128425_(NBT_ENERGY, 3)) this.energy.set(nbt.m_128451_(NBT_ENERGY));
	}

	@Override
	protected void m_183515_(final CompoundTag nbt)
	{
		super.m_183515_(nbt);
		nbt.m_128405_(NBT_HOLDER, this.holderId);
		nbt.m_128405_(NBT_ATTACHED, this.attachedTrailerId);
		nbt.m_128379_("AttachedRight", this.attachedRightSide);
		nbt.m_128379_(NBT_FLOW_ON, this.flowOn);
		nbt.m_128405_(NBT_FLOW_DIR, this.flowDir);
		nbt.m_128405_(NBT_ENERGY, this.energy.getEnergyStored());
	}

	/* ---- Capabilities: energy from the back face only, fluid from the top only
	 * (a null side gets both). ---- */
	@Override
	@Nonnull
	public <T> LazyOptional<T> getCapability(@Nonnull final Capability<T> cap, @Nullable final Direction side)
	{
		if (cap == ForgeCapabilities.ENERGY)
		{
			final Direction back = m_58900_()
					.m_61143_(FacingModelBlock.DIRECTION).m_122424_();
			// A null side always gets the energy capability. A sided query gets it only on the
			// face opposite the facing.
			if (side != null && side != back) return LazyOptional.empty();
			return energyCap.cast();
		}
		if (cap == ForgeCapabilities.FLUID_HANDLER)
		{
			// This is the station's buffer tank. Every side except the top gets an empty
			// capability.
			if (side == null || side == Direction.UP) return fluidCap.cast();
			return LazyOptional.empty();
		}
		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps()
	{
		super.invalidateCaps();
		// Invalidated so holders of these capabilities do not keep using them after the block
		// entity goes away.
		energyCap.invalidate();
		fluidCap.invalidate();
	}

	/* ---- Rendering ---- */
	// The hose can reach up to maxHoseDistance from the station; grow the render box by
	// that much (+2 for the hose's sag) so the hose keeps rendering while it is in view.
	@Override
	public AABB getRenderBoundingBox()
	{
		final double reach = NavConfig.SERVER.maxHoseDistance.get() + 2.0;
		return new AABB(this.f_58858_).m_82400_(reach);
	}
}
