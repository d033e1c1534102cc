package com.weltanix.vehicle.block.lift;

import com.weltanix.vehicle.block.entity.LatheBlockEntity;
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
 * BlockEntity for {@link LathePartBlock}. Pure capability delegation to the lathe: energy on any
 * face, and the same item ports the lathe itself offers on that face (the back face feeds iron in,
 * every other face hands out output and scrap).
 */
public class LathePartBlockEntity extends BlockEntity {

    public LathePartBlockEntity(BlockPos pos, BlockState blockState) {
        super(NavTileEntities.LATHE_PART.get(), pos, blockState);
    }

    /**
     * Resolved again on every call rather than cached; null when there is no level yet, when the
     * state has no facing, or when no lathe is found.
     */
    private @Nullable LatheBlockEntity master() {
        if (f_58857_ == null) return null;
        BlockState state = m_58900_();
        if (!state.m_61138_(HorizontalDirectionalBlock.f_54117_)) return null;
        BlockPos master = LathePartBlock.findMaster(f_58857_, f_58858_,
                state.m_61143_(HorizontalDirectionalBlock.f_54117_));
        return (master != null && f_58857_.m_7702_(master) instanceof LatheBlockEntity lathe)
                ? lathe : null;
    }

    @Override
    public @Nonnull <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap,
                                                      @Nullable Direction side) {
        LatheBlockEntity master = master();
        // Without a lathe no lathe capability is offered, only the default lookup.
        if (master == null) return super.getCapability(cap, side);
        if (cap == ForgeCapabilities.ENERGY) return master.energyCapability().cast();
        // The side is passed on as is, so a part on the back face feeds the input slot.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return master.itemCapability(side).cast();
        return super.getCapability(cap, side);
    }
}
