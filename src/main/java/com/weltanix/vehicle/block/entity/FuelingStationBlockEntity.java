package com.weltanix.vehicle.block.entity;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.init.NavDataKeys;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.util.BlockEntityUtil;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

/**
 * The pump head on a {@link FuelingStationTankBlockEntity} column. Carries the
 * "player is fueling this" hose target between server and clients, and ticks the
 * push of fuel into the attached vehicle from the tank below.
 *
 * <p>Range-gated by the shared {@code maxHoseDistance} config.
 */
public class FuelingStationBlockEntity extends SyncedBlockEntityBase
{
	private static final String NBT_FUELING = "HoseTarget";
	private static final String NBT_ATTACHED = "AttachedVehicle";
	private int fuelTargetId;
	/** The player holding the hose, for rendering. Null when nobody holds it. */
	private Player fuelTarget;
	/** Attached vehicle id, or -1. While set, {@link #tick} pushes fuel in and releases on range loss. */
	private int attachedVehicleId = -1;
	/** Set when the vehicle is full or the station is empty, so the click plays ONCE instead
	 *  of every tick. Cleared when a new vehicle connects or fuel starts pouring again. */
	private boolean fuelDone;
	private int fuelTimer;
	/** Server-side pacing of the pump-cycle sound. */
	private int pumpSoundTimer;
	private static final int FUEL_INTERVAL = 10; // ticks between fuel pushes

	public FuelingStationBlockEntity(final BlockPos pos, final BlockState state)
	{
		super(NavTileEntities.GAS_PUMP.get(), pos, state);
	}

	public static void onServerTick(final Level level, final BlockPos pos, final BlockState state, final FuelingStationBlockEntity entity)
	{
		entity.tick(level);
	}

	public static void onClientTick(final Level level, final BlockPos pos, final BlockState state, final FuelingStationBlockEntity entity)
	{
		entity.tick(level);
	}

	@Nullable
	public FluidTank getTank()
	{
		// Fuel comes only from a tank block entity directly below. Any other block yields null,
		// and tick() then treats the station as empty.
		final BlockEntity below = f_58857_.m_7702_(f_58858_.m_7495_());
		return below instanceof FuelingStationTankBlockEntity tank ? tank.getFluidTank() : null;
	}

	public Player fuelTarget()
	{
		return fuelTarget;
	}

	public void setFuelTarget(@Nullable final Player entity)
	{
		// Passing null only releases the current holder. The field is resolved later from
		// fuelTargetId.
		if (f_58857_.f_46443_) return;

		if (fuelTarget != null)
		{
			PlayerStateTracker.setValue(fuelTarget, NavDataKeys.GAS_PUMP, Optional.empty());
		}

		fuelTarget = null;
		fuelTargetId = -1;
		if (entity != null)
		{
			fuelTargetId = entity.m_19879_();
			PlayerStateTracker.setValue(entity, NavDataKeys.GAS_PUMP, Optional.of(m_58899_()));
		}

		pushToClients();
	}

	/**
	 * Plugs the nozzle into a vehicle and starts the fill. The player holding the
	 * hose lets go of it; {@link #tick} then pushes fuel while the vehicle stays in
	 * range and releases it when it leaves range or dies.
	 */
	public void attachVehicle(final PoweredRig vehicle)
	{
		if (f_58857_ == null || f_58857_.f_46443_) return;
		attachedVehicleId = vehicle.m_19879_();
		fuelDone = false;
		fuelTimer = 0;
		// Cleared again only by detachVehicle().
		vehicle.setNozzlePlugged(true);
		if (fuelTarget != null)
		{
			PlayerStateTracker.setValue(fuelTarget, NavDataKeys.GAS_PUMP, Optional.empty());
			fuelTarget = null;
			fuelTargetId = -1;
		}
		pushFuelTarget();
	}

	private void detachVehicle()
	{
		// No-op without a vehicle. If the vehicle no longer resolves, only the id is cleared.
		if (attachedVehicleId == -1) return;
		final PoweredRig v = getAttachedVehicle();
		if (v != null) v.setNozzlePlugged(false);
		attachedVehicleId = -1;
		fuelDone = false;
		if (f_58857_ != null && !f_58857_.f_46443_) pushFuelTarget();
	}

	public boolean isAttachedTo(final int vehicleId)
	{
		return attachedVehicleId == vehicleId;
	}

	/** Retrieve the nozzle from the vehicle: detach + unplug it, no-op without a hookup. */
	public void retrieveNozzle()
	{
		detachVehicle();
	}

	@Nullable
	public PoweredRig getAttachedVehicle()
	{
		if (attachedVehicleId == -1 || f_58857_ == null) return null;
		return f_58857_.m_6815_(attachedVehicleId) instanceof PoweredRig v ? v : null;
	}

	private void tick(final Level level)
	{
		// Resolve the hose holder from the synced id; the server drops an id that no longer resolves,
		// or that a reload gave to a player who does not hold this hose.
		if (fuelTargetId != -1)
		{
			if (fuelTarget == null)
			{
				final Entity resolved = level.m_6815_(fuelTargetId);
				if (resolved instanceof Player player && (level.f_46443_
						|| PlayerStateTracker.getValue(player, NavDataKeys.GAS_PUMP).filter(f_58858_::equals).isPresent()))
					fuelTarget = player;
				else if (level.f_46443_) ; // not loaded yet on this client; keep the id
				else { fuelTargetId = -1; pushFuelTarget(); }
			}
		}
		else if (level.f_46443_ && fuelTarget != null)
		{
			fuelTarget = null;
		}

		if (level.f_46443_) return;

		if (pumpSoundTimer > 0) pumpSoundTimer--;

		final FluidTank tank = getTank();
		final double maxDist = NavConfig.SERVER.maxHoseDistance.get();
		final double cx = f_58858_.m_123341_() + 0.5;
		final double cy = f_58858_.m_123342_() + 0.5;
		final double cz = f_58858_.m_123343_() + 0.5;

		if (fuelTarget != null && attachedVehicleId == -1)
		{
			// The holder is checked on the Y axis only; the hose is released when the
			// holder is too far above/below the station or dead.
			final boolean tooHigh = Math.abs(fuelTarget.m_20186_() - cy) > maxDist;
			final boolean dead = !fuelTarget.m_6084_();
			if (dead || tooHigh)
			{
				// The snap sound plays only when a living holder goes out of range.
				if (tooHigh && !dead)
					level.m_5594_(null, fuelTarget.m_20183_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 0.7f, 1.2f);
				PlayerStateTracker.setValue(fuelTarget, NavDataKeys.GAS_PUMP, Optional.empty());
				fuelTargetId = -1;
				fuelTarget = null;
				pushFuelTarget();
			}
			return;
		}

		// --- Vehicle attached: push fuel in, release on range loss or death ---
		if (attachedVehicleId == -1) return;
		final Entity ve = level.m_6815_(attachedVehicleId);
		if (!(ve instanceof PoweredRig vehicle) || !vehicle.m_6084_())
		{
			detachVehicle();
			return;
		}
		// Distance from the station block center.
		if (vehicle.m_20275_(cx, cy, cz) > maxDist * maxDist)
		{
			detachVehicle();
			return;
		}
		// Keep the vehicle's plugged flag set while attached.
		if (!vehicle.isNozzlePlugged()) vehicle.setNozzlePlugged(true);

		// Checked every tick, so fuelDone clears as soon as fuel can flow again. Each empty or
		// full stretch then clicks once.
		if (tank == null || tank.getFluidAmount() <= 0 || vehicle.chargeLeft() >= vehicle.chargeCapacity())
		{
			// Station empty or vehicle full: click once and wait.
			if (!fuelDone)
			{
				level.m_5594_(null, f_58858_, SoundEvents.f_12066_,
						SoundSource.BLOCKS, 0.7f, 0.9f);
				fuelDone = true;
			}
			return;
		}

		fuelDone = false;
		// The timer is not reset while idle, so a push can follow soon after flow resumes.
		fuelTimer++;
		if (fuelTimer >= FUEL_INTERVAL)
		{
			fuelTimer = 0;
			vehicle.fuelFromPumpTank(tank, 200);
		}

		// Pump-cycle sound while fuel is flowing.
		if (pumpSoundTimer <= 0)
		{
			level.m_5594_(null, f_58858_, NavSounds.BLOCK_PUMP.get(),
					SoundSource.BLOCKS, 0.22f, 1f);
			pumpSoundTimer = 46;  // length of one pump sound cycle
		}
	}

	private void pushFuelTarget()
	{
		final CompoundTag compound = new CompoundTag();
		this.m_183515_(compound);
		BlockEntityUtil.pushBlockState(this, compound);
	}

	@Override
	public void m_142466_(@NotNull final CompoundTag compound)
	{
		super.m_142466_(compound);
		if (compound.m_128425_(NBT_FUELING, 3)) fuelTargetId = compound.m_128451_(NBT_FUELING);
		// Unlike the holder id, a missing attached key resets to -1.
		attachedVehicleId = compound.m_128425_(NBT_ATTACHED, 3) ? compound.m_128451_(NBT_ATTACHED) : -1;
	}

	@Override
	protected void m_183515_(@NotNull final CompoundTag compound)
	{
		super.m_183515_(compound);
		compound.m_128405_(NBT_FUELING, fuelTargetId);
		compound.m_128405_(NBT_ATTACHED, attachedVehicleId);
	}

	// The hose reaches up to maxHoseDistance; grow the render box so it keeps rendering.
	@Override
	public AABB getRenderBoundingBox()
	{
		final double reach = NavConfig.SERVER.maxHoseDistance.get() + 2.0;
		return new AABB(this.f_58858_).m_82400_(reach);
	}
}
