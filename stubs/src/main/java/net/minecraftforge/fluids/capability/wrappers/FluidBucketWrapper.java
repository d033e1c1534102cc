// Stand-in for Forge's FluidBucketWrapper: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids.capability.wrappers;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A single bucket as a 1000 mB tank: the empty bucket (Items.f_42446_) fills whole into the
 * registered BucketItem of that fluid, a filled bucket drains whole back to the empty bucket.
 */
public class FluidBucketWrapper implements IFluidHandlerItem, ICapabilityProvider {
    public static final int BUCKET_VOLUME = 1000;

    private final LazyOptional<IFluidHandlerItem> holder = LazyOptional.of(() -> this);
    protected ItemStack container;

    public FluidBucketWrapper(ItemStack container) {
        this.container = container;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        Item item = container.m_41720_();
        if (item == Items.f_42446_ || !(item instanceof BucketItem bucket) || bucket.getFluid() == null) return FluidStack.EMPTY;
        return new FluidStack(bucket.getFluid(), BUCKET_VOLUME);
    }

    /** The registered bucket item holding this fluid, or null. */
    private static Item filledBucket(Fluid fluid) {
        // Takes the first registered BucketItem whose fluid matches, where Forge asks the fluid's
        // own type for its bucket.
        for (Item item : ForgeRegistries.ITEMS) {
            if (item != Items.f_42446_ && item instanceof BucketItem bucket && bucket.getFluid() == fluid) return item;
        }
        return null;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return BUCKET_VOLUME;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (container.m_41613_() != 1 || container.m_41720_() != Items.f_42446_) return 0;
        // A resource with a tag is refused here; Forge's wrapper fills a bucket regardless of the
        // tag.
        if (resource == null || resource.getAmount() < BUCKET_VOLUME || resource.hasTag()) return 0;
        Item filled = filledBucket(resource.getFluid());
        if (filled == null) return 0;
        if (action.execute()) container = new ItemStack(filled);
        return BUCKET_VOLUME;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource == null || resource.getAmount() < BUCKET_VOLUME || !resource.isFluidEqual(getFluid())) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (container.m_41613_() != 1 || maxDrain < BUCKET_VOLUME) return FluidStack.EMPTY;
        FluidStack contained = getFluid();
        if (contained.isEmpty()) return FluidStack.EMPTY;
        if (action.execute()) container = new ItemStack(Items.f_42446_);
        return contained;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? holder.cast() : LazyOptional.empty();
    }
}
