package com.weltanix.vehicle.entity.vehicle;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

/**
 * The bulk liquid trailer. Holds {@link #CAPACITY} mB of a single fluid type and is exposed as a
 * Forge {@link net.minecraftforge.fluids.capability.IFluidHandler} capability. Each side (left +
 * right) can be linked to a machine position.
 */
public class LiquidTrailerEntity extends AbstractNavTrailerEntity {

    /**
     * Capacity in millibuckets: 512000 mB is 512 buckets. Everything is one fluid type, because
     * acceptsFluid rejects a second one.
     */
    public static final int CAPACITY = 512000;

    /**
     * Saved-data key for the tank. Renaming it makes existing trailers load with an empty tank.
     */
    private static final String NBT_TANK = "FluidTank";

    /** Synced fluid contents. */
    private static final EntityDataAccessor<CompoundTag> TANK_DATA =
            SynchedEntityData.m_135353_(LiquidTrailerEntity.class, EntityDataSerializers.f_135042_);
    /** The machine each side connects to (synced; empty = free). */
    private static final EntityDataAccessor<Optional<BlockPos>> CONN_LEFT =
            SynchedEntityData.m_135353_(LiquidTrailerEntity.class, EntityDataSerializers.f_135039_);
    private static final EntityDataAccessor<Optional<BlockPos>> CONN_RIGHT =
            SynchedEntityData.m_135353_(LiquidTrailerEntity.class, EntityDataSerializers.f_135039_);

    /** The server-side tank — source of truth for fill/drain amounts. */
    private final FluidTank fluidTank;
    private final LazyOptional<IFluidHandler> fluidHolder;

    public LiquidTrailerEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Subclassed so every fill or drain also rewrites TANK_DATA. Only the server writes it, so
        // clients change their copy only through the data-sync handler below.
        this.fluidTank = new FluidTank(CAPACITY) {
            @Override
            protected void onContentsChanged() {
                // Mirror the server tank into the synced data (server → client only).
                if (LiquidTrailerEntity.this.m_9236_() != null
                        && !LiquidTrailerEntity.this.m_9236_().m_5776_()) {
                    LiquidTrailerEntity.this.f_19804_.m_135381_(
                            TANK_DATA, this.writeToNBT(new CompoundTag()));
                }
            }
        };
        // The holder always hands out this same tank. invalidateCaps must invalidate it so
        // handlers cached by others stop working once the trailer is gone.
        this.fluidHolder = LazyOptional.of(() -> fluidTank);
    }

    public FluidTank getFluidTank() { return fluidTank; }

    /**
     * Which side of THIS trailer the player stands on — true = right side, false = left.
     */
    public boolean isRightSide(Player player) {
        net.minecraft.world.phys.Vec3 toPlayer = player.m_20182_().m_82546_(this.m_20182_());
        net.minecraft.world.phys.Vec3 right = net.minecraft.world.phys.Vec3.m_82498_(0f, this.m_146908_() - 90f);
        // The right vector is the yaw turned 90 degrees. A positive dot product means the player
        // is on the right. A player exactly on the centre line (dot product 0) counts as right.
        return toPlayer.m_82526_(right) >= 0;
    }

    /** @return the machine connected on this side, or empty if the side is free. */
    public Optional<BlockPos> getConn(boolean rightSide) {
        return this.f_19804_.m_135370_(rightSide ? CONN_RIGHT : CONN_LEFT);
    }

    public void setConn(boolean rightSide, @Nullable BlockPos machinePos) {
        // Passing null stores an empty Optional, which frees the side.
        this.f_19804_.m_135381_(rightSide ? CONN_RIGHT : CONN_LEFT, Optional.ofNullable(machinePos));
    }

    /** True if THIS side has nothing connected. */
    public boolean isSideFree(boolean rightSide) {
        return getConn(rightSide).isEmpty();
    }

    /** True if this trailer can take {@code incoming} without mixing fluids. */
    public boolean acceptsFluid(FluidStack incoming) {
        // Checks the fluid type only, not free space. An empty tank accepts any fluid.
        return fluidTank.isEmpty() || fluidTank.getFluid().isFluidEqual(incoming);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every synced key must be defined here before it is read. Defaults are: no fluid data,
        // and both sides free.
        this.f_19804_.m_135372_(TANK_DATA, new CompoundTag());
        this.f_19804_.m_135372_(CONN_LEFT, Optional.empty());
        this.f_19804_.m_135372_(CONN_RIGHT, Optional.empty());
    }

    /** Client only: rebuild the local tank from the synced data whenever it changes. */
    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Only reacts on the client. The server tank is already the source of truth, so reading
        // back into it would be redundant.
        if (TANK_DATA.equals(key) && this.m_9236_() != null && this.m_9236_().m_5776_()) {
            this.fluidTank.readFromNBT(this.f_19804_.m_135370_(TANK_DATA));
        }
    }

    // ---- Fluid capability ----------------------------------------------------------------------
    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The fluid handler is offered only while the trailer is alive. Afterwards the request
        // falls through to the superclass.
        if (cap == ForgeCapabilities.FLUID_HANDLER && this.m_6084_()) {
            return this.fluidHolder.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        this.fluidHolder.invalidate();
    }

    @Override
    protected void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        this.fluidTank.readFromNBT(compound.m_128469_(NBT_TANK));
        // readFromNBT does not fire onContentsChanged, so the synced copy is refreshed here.
        // Without this, clients would not see the loaded fluid.
        this.f_19804_.m_135381_(TANK_DATA, fluidTank.writeToNBT(new CompoundTag()));
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128365_(NBT_TANK, fluidTank.writeToNBT(new CompoundTag()));
    }
}
