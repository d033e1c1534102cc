package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.init.NavTileEntities;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

/**
 * BlockEntity for {@link RefineryPartBlock}. Pure capability delegation
 * to the controller. The crude tank is offered from the back face; the processed
 * outputs only at the tower (same column as the controller), and the energy
 * buffer only at parts outside the tower.
 */
public class RefineryPartBlockEntity extends BlockEntity {

    public RefineryPartBlockEntity(BlockPos pos, BlockState blockState) {
        super(NavTileEntities.REFINERY_PART.get(), pos, blockState);
    }

    /**
     * Resolved again on every call rather than cached; null when there is no level yet, when the
     * state has no facing, or when no refinery controller is found.
     */
    private @Nullable RefineryBlockEntity master() {
        if (f_58857_ == null) return null;
        BlockState state = m_58900_();
        if (!state.m_61138_(HorizontalDirectionalBlock.f_54117_)) return null;
        BlockPos master = RefineryPartBlock.findMaster(f_58857_, f_58858_,
                state.m_61143_(HorizontalDirectionalBlock.f_54117_));
        return (master != null && f_58857_.m_7702_(master) instanceof RefineryBlockEntity refinery)
                ? refinery : null;
    }

    /** This part's level counted from the controller's (1 = same level), or 0 without one. */
    public int floor() {
        RefineryBlockEntity master = master();
        // E.g. controller at y 70 and this part at y 72 gives 3; 0 also covers a part whose
        // controller is gone.
        return master == null ? 0 : f_58858_.m_123342_() - master.m_58899_().m_123342_() + 1;
    }

    /** True when this part is in the same column as the controller. */
    public boolean isTower() {
        RefineryBlockEntity master = master();
        if (master == null) return false;
        BlockPos m = master.m_58899_();
        // Height is ignored, so every cell in the controller's column, at any level, counts as
        // tower.
        return f_58858_.m_123341_() == m.m_123341_() && f_58858_.m_123343_() == m.m_123343_();
    }

    @SuppressWarnings("null")
    @Override
    public @Nonnull <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap,
                                                      @Nullable Direction side) {
        RefineryBlockEntity master = master();
        // Without a controller no refinery capability is offered, only the default lookup.
        if (master == null) return super.getCapability(cap, side);
        Direction facing = master.facing();

        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            // The back face is the side opposite the controller's facing; a null side also gets
            // the crude tank, so unsided queries never reach the per-floor outputs.
            if (side == null || side == facing.m_122424_()) {
                // The crude tank is reachable from the back face or without a side.
                return master.crudeCapability().cast();
            }
            // Each tower level exposes the output for its own floor, e.g. a tower part two above
            // the controller gets outputCapability(3).
            if (isTower() && side == RefineryBlockEntity.outputSide(facing)) {
                return master.outputCapability(floor()).cast();
            }
            return LazyOptional.empty();
        }

        if (cap == ForgeCapabilities.ENERGY) {
            // The energy buffer is only offered on the energy side outside the tower.
            if (side == null || (!isTower() && side == RefineryBlockEntity.energySide(facing))) {
                return master.energyCapability().cast();
            }
            return LazyOptional.empty();
        }

        return super.getCapability(cap, side);
    }
}
