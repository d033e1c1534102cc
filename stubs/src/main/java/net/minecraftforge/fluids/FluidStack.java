// Stand-in for Forge's FluidStack: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** A fluid, an amount in millibuckets and an optional tag. EMPTY holds Fluids.EMPTY. */
public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;
    private CompoundTag tag;

    /**
     * Unlike Forge, which throws for a null or unregistered fluid, this stub accepts either; a
     * null fluid just makes the stack empty.
     */
    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(Fluid fluid, int amount, CompoundTag tag) {
        this(fluid, amount);
        this.tag = tag == null ? null : tag.copy();
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluid, amount, stack.tag);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack.");
        this.amount = amount;
    }

    public void grow(int amount) {
        setAmount(this.amount + amount);
    }

    public void shrink(int amount) {
        setAmount(this.amount - amount);
    }

    public boolean isEmpty() {
        return fluid == null || fluid == Fluids.EMPTY || amount <= 0;
    }

    public boolean hasTag() {
        return tag != null;
    }

    /** Same fluid and same tag, whatever the amounts. */
    public boolean isFluidEqual(FluidStack other) {
        // Unlike Forge, where two empty stacks count as equal, empty stacks never match here.
        return other != null && !isEmpty() && !other.isEmpty()
                && fluid == other.fluid && Objects.equals(tag, other.tag);
    }

    /** The fluid type's description id; a fluid without a type uses "fluid.<namespace>.<path>". */
    public String getTranslationKey() {
        if (isEmpty()) return "block.minecraft.air";
        if (fluid.getFluidType() != null) return fluid.getFluidType().getDescriptionId();
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid);
        return id == null ? "fluid.unregistered" : "fluid." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component getDisplayName() {
        return Component.m_237115_(getTranslationKey());
    }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        ResourceLocation id = isEmpty() ? null : ForgeRegistries.FLUIDS.getKey(fluid);
        nbt.m_128359_("FluidName", id == null ? "minecraft:empty" : id.toString());
        nbt.m_128405_("Amount", getAmount());
        if (tag != null) nbt.m_128365_("Tag", tag.copy());
        return nbt;
    }

    /** EMPTY when the tag names no registered fluid. */
    public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
        // An unparseable FluidName gives EMPTY here, where Forge throws.
        if (nbt == null || !nbt.m_128441_("FluidName")) return EMPTY;
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("FluidName"));
        Fluid fluid = id == null ? null : ForgeRegistries.FLUIDS.getValue(id);
        if (fluid == null) return EMPTY;
        FluidStack stack = new FluidStack(fluid, nbt.m_128451_("Amount"));
        if (nbt.m_128441_("Tag")) stack.tag = nbt.m_128469_("Tag").copy();
        return stack.isEmpty() ? EMPTY : stack;
    }

    @Override
    public String toString() {
        ResourceLocation id = isEmpty() ? null : ForgeRegistries.FLUIDS.getKey(fluid);
        return getAmount() + " mB " + (id == null ? "empty" : id);
    }
}
