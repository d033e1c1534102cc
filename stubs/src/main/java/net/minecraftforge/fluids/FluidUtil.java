// Stand-in for Forge's FluidUtil: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

public class FluidUtil {
    /** The fluid handler of a one-item copy of the stack (buckets get a FluidBucketWrapper). */
    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        if (stack.m_41619_()) return LazyOptional.empty();
        ItemStack one = stack.m_41777_();
        one.m_41764_(1);
        LazyOptional<IFluidHandlerItem> cap = one.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM);
        if (!cap.isPresent() && (one.m_41720_() instanceof BucketItem || one.m_41720_() == Items.f_42446_)) {
            IFluidHandlerItem bucket = new FluidBucketWrapper(one);
            return LazyOptional.of(() -> bucket);
        }
        return cap;
    }

    /** The fluid handler of the block entity at pos, seen from side. */
    public static LazyOptional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, Direction side) {
        BlockEntity be = level.m_7702_(pos);
        return be == null ? LazyOptional.empty() : be.getCapability(ForgeCapabilities.FLUID_HANDLER, side);
    }

    /** What the item holds (a simulated drain of everything), if it holds fluid. */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return getFluidHandler(container).resolve()
                .map(h -> h.drain(Integer.MAX_VALUE, FluidAction.SIMULATE))
                .filter(s -> !s.isEmpty());
    }

    /**
     * Moves up to maxAmount from source to destination, only as much as both sides agree on
     * (a bucket takes or gives 1000 or nothing). Returns what moved (or would move).
     */
    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
        FluidStack drainable = source.drain(maxAmount, FluidAction.SIMULATE);
        if (drainable.isEmpty()) return FluidStack.EMPTY;
        int accepted = destination.fill(drainable, FluidAction.SIMULATE);
        if (accepted <= 0) return FluidStack.EMPTY;
        FluidStack toMove = source.drain(new FluidStack(drainable, accepted), FluidAction.SIMULATE);
        if (toMove.isEmpty() || destination.fill(toMove, FluidAction.SIMULATE) < toMove.getAmount()) return FluidStack.EMPTY;
        if (!doTransfer) return toMove;
        FluidStack drained = source.drain(toMove, FluidAction.EXECUTE);
        destination.fill(drained, FluidAction.EXECUTE);
        return drained;
    }

    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, Direction side) {
        return getFluidHandler(level, pos, side).resolve()
                .map(handler -> interactWithFluidHandler(player, hand, handler))
                .orElse(false);
    }

    /**
     * The held container is filled from the handler or, when nothing can go that way, emptied
     * into it. The changed container replaces the held one (a stack: one is taken off and the
     * result goes to the inventory, or is dropped). In creative the held item stays as it was.
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack held = player.m_21120_(hand);
        IFluidHandlerItem item = getFluidHandler(held).orElse(null);
        if (item == null) return false;
        FluidStack moved = tryFluidTransfer(item, handler, Integer.MAX_VALUE, true);
        if (moved.isEmpty()) moved = tryFluidTransfer(handler, item, Integer.MAX_VALUE, true);
        if (moved.isEmpty()) return false;
        if (player.m_7500_()) return true;
        ItemStack result = item.getContainer();
        if (held.m_41613_() == 1) {
            player.setItemInHand(hand, result);
        } else {
            held.m_41774_(1);
            if (!player.m_36356_(result)) player.m_36176_(result, false);
        }
        return true;
    }
}
