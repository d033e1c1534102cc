package com.weltanix.vehicle.block;

import com.weltanix.vehicle.block.entity.DrumBlockEntity;
import com.weltanix.vehicle.item.DrumBlockItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fluids.FluidUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Steel drum: a single fluid tank. Buckets and other fluid containers fill or drain it, and a
 * broken drum keeps its fluid in the dropped item.
 */
public class DrumBlock extends Block implements EntityBlock {
    /** Key under which a block item carries its block entity data. */
    private static final String BLOCK_ENTITY_TAG = "BlockEntityTag";

    /**
     * Kept as the config handle rather than a number: the server config is not loaded yet when
     * blocks register, so the value is read each time a drum entity is made.
     */
    private final ForgeConfigSpec.IntValue capacity;

    public DrumBlock(ForgeConfigSpec.IntValue capacity) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60999_().m_60955_());
        this.capacity = capacity;
    }

    /** Tank size in millibuckets, from the server config. */
    public int getCapacity() {
        return capacity.get();
    }

    @Override
    public @NotNull RenderShape m_7514_(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                              @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // Only items that hold fluid act on the drum; anything else passes on, so blocks can
        // still be placed against it.
        if (!FluidUtil.getFluidHandler(player.m_21120_(hand)).isPresent()) return InteractionResult.PASS;
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // Same transfer as the gas pump's tank: through the drum's fluid capability on the
        // clicked face.
        return FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.m_82434_())
                ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state,
                        @Nullable LivingEntity placer, @NotNull ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level.m_5776_()) return;
        // A drum item that carries fluid puts it back into the new tank and tells the clients.
        CompoundTag tag = BlockItem.m_186336_(stack);
        if (tag != null && level.m_7702_(pos) instanceof DrumBlockEntity drum) {
            drum.m_142466_(tag);
            drum.pushFluidToClients();
        }
    }

    @Override
    public @NotNull List<ItemStack> m_49635_(@NotNull BlockState state, LootParams.@NotNull Builder builder) {
        List<ItemStack> drops = super.m_49635_(state, builder);
        // The loot context holds the drum's block entity while it is broken. Its tank data goes
        // into every dropped drum item; an empty tank leaves the items plain, so they stack.
        BlockEntity be = builder.m_287159_(LootContextParams.f_81462_);
        if (be instanceof DrumBlockEntity drum && drum.hasFluid()) {
            for (ItemStack drop : drops) {
                if (drop.m_41720_() instanceof DrumBlockItem) {
                    drop.m_41784_().m_128365_(BLOCK_ENTITY_TAG, drum.m_187481_());
                }
            }
        }
        return drops;
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new DrumBlockEntity(pos, state);
    }
}
