package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.block.FacingModelBlock;
import com.weltanix.vehicle.block.GeneratorBlock;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.util.BlockEntityUtil;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * BlockEntity del Generador: almacena combustible líquido (tag {@code navsmotorsinc:generator_fuels}) y lo convierte en
 * FE. Expone dos capabilities:
 * <ul>
 *   <li>{@link ForgeCapabilities#FLUID_HANDLER} — el tanque de combustible (sólo desde {@code UP} o sin lado).</li>
 *   <li>{@link ForgeCapabilities#ENERGY} — la salida de FE, sólo por la boca orientada del bloque (o sin lado).</li>
 * </ul>
 * 16000 mB, 2 mB/tick → 120 FE/tick.
 */
public class GeneratorBlockEntity extends BlockEntity {

    /** Capacidad del tanque de combustible (mB). */
    public static final int FUEL_CAPACITY = 16000;
    /** Capacidad de almacenamiento de FE. */
    public static final int FE_CAPACITY = 50_000;

    /**
     * 120 FE per 2 mB is 60 FE per mB, so a full 16000 mB tank runs 8000 ticks and yields 960,000
     * FE.
     */
    private static final int GEN_FE_PER_TICK = 120;   // generación cada tick mientras queda combustible
    private static final int FUEL_MB_PER_TICK = 2;    // consumo de combustible mientras genera
    /**
     * Above the generation rate, so a receiver that accepts everything drains the buffer faster
     * than it fills.
     */
    private static final int FE_OUTPUT_PER_TICK = 1_000; // techo de salida hacia la máquina receptora

    /** Combustibles válidos: cualquier fluido con el tag {@code navsmotorsinc:generator_fuels}. */
    public static final TagKey<Fluid> GENERATOR_FUELS = TagKey.m_203882_(Registries.f_256808_,
            new ResourceLocation("navsmotorsinc", "generator_fuels"));

    /**
     * The predicate makes fill refuse any fluid without the fuel tag, whatever side it comes from.
     */
    private final FluidTank fuel = new FluidTank(FUEL_CAPACITY, GeneratorBlockEntity::isGeneratorFuel);
    private final GenEnergy energy = new GenEnergy();

    /**
     * Built once and handed out by getCapability; invalidateCaps invalidates these same instances.
     */
    private final LazyOptional<IFluidHandler> fuelCap = LazyOptional.of(() -> fuel);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /** Estado ON/OFF. Empieza apagado. */
    private boolean enabled;

    public long lastSmokeTick = -1L;
    private int syncTimer;

    /** Ciclo del zumbido mientras genera: suena una vez cada {@link #RUN_SOUND_TICKS} ticks.
     *  Cuenta atrás; cuando llega a 0 suena y se rearma. */
    private static final int RUN_SOUND_TICKS = 56;
    /** Volumen del zumbido. */
    private static final float RUN_SOUND_VOLUME = 0.5F;
    private int runSoundTimer;

    public GeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.GENERATOR.get(), pos, state);
    }

    public FluidTank getFuelTank() {
        return fuel;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Interruptor ON/OFF (sólo servidor): invierte {@code enabled}, marca la BE como cambiada y suena un clic. */
    public void toggleEnabled() {
        // Client calls do nothing; the new state reaches clients through the periodic sync, at
        // most 10 ticks later.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        enabled = !enabled;
        m_6596_();
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS, 0.6F, enabled ? 1.0F : 0.7F);
    }

    /** Predicado del tanque: cualquier fluido con el tag {@link #GENERATOR_FUELS}. */
    public static boolean isGeneratorFuel(FluidStack stack) {
        // Empty stacks are rejected before the tag lookup.
        return !stack.isEmpty() && stack.getFluid().m_205067_(GENERATOR_FUELS);
    }

    public static void onServerTick(Level level, BlockPos pos, BlockState state, GeneratorBlockEntity be) {
        be.tick(level, pos, state);
    }

    private void tick(Level level, BlockPos pos, BlockState state) {
        if (level.f_46443_) return;

        // Generar FE sólo si está encendido y hay combustible.
        boolean active = enabled && fuel.getFluidAmount() >= FUEL_MB_PER_TICK;
        if (active) {
            // Fuel is drained even when the buffer is full; generate clamps at FE_CAPACITY and the
            // surplus is lost. A leftover of 1 mB is never burned.
            fuel.drain(FUEL_MB_PER_TICK, IFluidHandler.FluidAction.EXECUTE);
            energy.generate(GEN_FE_PER_TICK);
            m_6596_();

            // Zumbido continuo mientras genera.
            if (--runSoundTimer <= 0) {
                runSoundTimer = RUN_SOUND_TICKS;
                level.m_5594_(null, pos, NavSounds.BLOCK_GENERATOR_RUNNING.get(), SoundSource.BLOCKS,
                        RUN_SOUND_VOLUME, 1.0F);
            }
        } else {
            runSoundTimer = 0; // al volver a generar suena de inmediato
        }

        // Runs even while inactive, so stored FE keeps flowing out after switching off or running
        // dry.
        pushEnergy(level);

        // LIT refleja si el generador está generando.
        if (state.m_61138_(GeneratorBlock.LIT) && state.m_61143_(GeneratorBlock.LIT) != active) {
            // Written only when LIT differs, so an unchanged state causes no block update; flag 3
            // notifies neighbours and clients.
            level.m_7731_(pos, state.m_61124_(GeneratorBlock.LIT, active), 3);
        }

        // Sincronización cliente (fluido/energía/enabled) cada 10 ticks.
        if (++syncTimer >= 10) {
            syncTimer = 0;
            BlockEntityUtil.pushBlockState(this, m_5995_());
        }
    }

    /** Boca de salida de FE: la dirección del bloque FacingModelBlock. */
    private Direction energyOutDir() {
        // The current block state must have FacingModelBlock.DIRECTION, or getValue throws;
        // getCapability depends on this too.
        return m_58900_().m_61143_(FacingModelBlock.DIRECTION);
    }

    /** Empuja FE a la máquina receptora pegada a la boca de salida. */
    private void pushEnergy(Level level) {
        if (energy.getEnergyStored() <= 0) return;
        Direction out = energyOutDir();
        BlockEntity receiver = level.m_7702_(f_58858_.m_121945_(out));
        if (receiver == null) return;
        IEnergyStorage dst;
        // Tries the receiver's face that touches the generator first, then its unsided capability.
        dst = receiver.getCapability(ForgeCapabilities.ENERGY, out.m_122424_()).resolve()
                .orElseGet(() -> receiver.getCapability(ForgeCapabilities.ENERGY, null).resolve().orElse(null));
        if (dst == null) return;
        // With 300 FE stored it offers 300; with 5000 stored it offers 1000.
        int canSend = Math.min(FE_OUTPUT_PER_TICK, energy.getEnergyStored());
        // Only what the receiver accepted is removed below, so a partial take keeps the rest
        // stored.
        int accepted = dst.receiveEnergy(canSend, false);
        if (accepted > 0) {
            energy.extractEnergy(accepted, false);
            m_6596_();
        }
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            // A null side means unsided access and always gets the tank.
            return side == null || side == Direction.UP ? fuelCap.cast() : LazyOptional.empty();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            Direction out = energyOutDir();
            // The exposed face follows the current facing, so rotating the block moves the energy
            // port.
            return side == null || side == out ? energyCap.cast() : LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Invalidated so neighbours holding these LazyOptionals drop them.
        super.invalidateCaps();
        fuelCap.invalidate();
        energyCap.invalidate();
    }

    // ---- Persistencia + sync ----

    @Override
    public void m_142466_(@Nonnull CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys leave the current values. The key names must stay as they are to read
        // existing saves.
        if (tag.m_128441_("TanqueDiesel")) fuel.readFromNBT(tag.m_128469_("TanqueDiesel"));
        // set clamps the value to 0..FE_CAPACITY.
        if (tag.m_128425_("Energy", 3)) energy.set(tag.m_128451_("Energy"));
        if (tag.m_128441_("Enabled")) enabled = tag.m_128471_("Enabled");
    }

    @Override
    protected void m_183515_(@Nonnull CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("TanqueDiesel", fuel.writeToNBT(new CompoundTag()));
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128379_("Enabled", enabled);
    }

    @Nonnull
    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full save data: fuel, energy and enabled.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(@Nonnull Connection net, @Nonnull ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        // The client reuses load, so the same key checks apply.
        if (tag != null) m_142466_(tag);
    }

    /** Buffer de energía: sólo el generador lo llena ({@link #generate(int)}); no acepta energía de fuera. */
    private final class GenEnergy extends EnergyStorage {
        GenEnergy() {
            // maxReceive 0 makes receiveEnergy from outside always accept nothing; maxExtract caps
            // extraction at 1000.
            super(FE_CAPACITY, 0, FE_OUTPUT_PER_TICK);
        }

        void generate(int amount) {
            // 49,950 + 120 gives 50,000, not 50,070.
            this.energy = Math.min(capacity, this.energy + amount);
        }

        void set(int value) {
            this.energy = Math.max(0, Math.min(capacity, value));
        }
    }
}
