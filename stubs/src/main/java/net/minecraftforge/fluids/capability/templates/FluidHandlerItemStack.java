// Stand-in for Forge's FluidHandlerItemStack: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability.templates;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

/** One tank kept in the item stack's own tag, under "Fluid"; the stack must be a single item. */
public class FluidHandlerItemStack implements IFluidHandlerItem, ICapabilityProvider {
    public static final String FLUID_NBT_KEY = "Fluid";

    private final LazyOptional<IFluidHandlerItem> holder = LazyOptional.of(() -> this);
    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStack(ItemStack container, int capacity) {
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        CompoundTag tag = container.m_41783_();
        if (tag == null || !tag.m_128441_(FLUID_NBT_KEY)) return FluidStack.EMPTY;
        return FluidStack.loadFluidStackFromNBT(tag.m_128469_(FLUID_NBT_KEY));
    }

    protected void setFluid(FluidStack fluid) {
        container.m_41784_().m_128365_(FLUID_NBT_KEY, fluid.writeToNBT(new CompoundTag()));
    }

    protected void setContainerToEmpty() {
        CompoundTag tag = container.m_41783_();
        if (tag != null) tag.m_128473_(FLUID_NBT_KEY);
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacity;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Forge's version also asks an overridable canFillFluidType hook before filling; this stub
        // has no such hook, so any fluid fills an empty container.
        if (container.m_41613_() != 1 || resource == null || resource.isEmpty()) return 0;
        FluidStack contained = getFluid();
        if (!contained.isEmpty() && !contained.isFluidEqual(resource)) return 0;
        int filled = Math.min(capacity - contained.getAmount(), resource.getAmount());
        if (filled <= 0) return 0;
        if (action.execute()) {
            FluidStack next = contained.isEmpty() ? new FluidStack(resource, filled) : new FluidStack(contained, contained.getAmount() + filled);
            setFluid(next);
        }
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource == null || resource.isEmpty() || !resource.isFluidEqual(getFluid())) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Forge's version also asks an overridable canDrainFluidType hook before draining; this
        // stub has none, so any stored fluid can be drained.
        if (container.m_41613_() != 1 || maxDrain <= 0) return FluidStack.EMPTY;
        FluidStack contained = getFluid();
        int drained = Math.min(contained.getAmount(), maxDrain);
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack out = new FluidStack(contained, drained);
        if (action.execute()) {
            if (drained == contained.getAmount()) {
                setContainerToEmpty();
            } else {
                setFluid(new FluidStack(contained, contained.getAmount() - drained));
            }
        }
        return out;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? holder.cast() : LazyOptional.empty();
    }
}
