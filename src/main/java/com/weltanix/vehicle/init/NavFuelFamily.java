package com.weltanix.vehicle.init;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Fuel-fluid families, each backed by the fluid tag
 * {@code navsmotorsinc:fuel/<family>} and paired with the {@link NavFluids.Fuel}
 * this mod provides for it.
 */
public enum NavFuelFamily {

    DIESEL("diesel", () -> NavFluids.DIESEL),
    GASOLINE("gasoline", () -> NavFluids.GASOLINE),
    KEROSENE("kerosene", () -> NavFluids.KEROSENE),
    ETHANOL("ethanol", () -> NavFluids.ETHANOL),
    CRUDE_OIL("crude_oil", () -> NavFluids.OIL);

    private final TagKey<Fluid> tag;
    /**
     * A supplier, so building the enum does not touch NavFluids; the fuel is looked up only when
     * ourFluid() is called.
     */
    private final Supplier<NavFluids.Fuel> ours;

    NavFuelFamily(String path, Supplier<NavFluids.Fuel> ours) {
        // For example DIESEL gets the tag navsmotorsinc:fuel/diesel. Membership comes from tag
        // data, so any fluid in that tag counts, not only ours.
        this.tag = TagKey.m_203882_(Registries.f_256808_,
                new ResourceLocation("navsmotorsinc", "fuel/" + path));
        this.ours = ours;
    }

    public TagKey<Fluid> tag() { return tag; }

    /** The source fluid this mod provides for this family. */
    public Fluid ourFluid() { return ours.get().source.get(); }

    public boolean matches(@Nullable Fluid fluid) {
        return fluid != null && fluid.m_205067_(tag);
    }

    public boolean matches(@Nullable FluidStack stack) {
        // An empty stack never matches, even if its fluid is in the tag.
        return stack != null && !stack.isEmpty() && matches(stack.getFluid());
    }

    /** The family a fluid belongs to, or {@code null} for a non-fuel fluid. */
    @Nullable
    public static NavFuelFamily of(@Nullable Fluid fluid) {
        if (fluid == null) return null;
        // The first match in declaration order wins, so a fluid in two family tags resolves to the
        // earlier constant.
        for (NavFuelFamily family : values()) if (family.matches(fluid)) return family;
        return null;
    }

    @Nullable
    public static NavFuelFamily of(@Nullable FluidStack stack) {
        return stack == null || stack.isEmpty() ? null : of(stack.getFluid());
    }

    /** The family of a fluid given as a registry id, or {@code null} if the id is empty or invalid. */
    @Nullable
    public static NavFuelFamily of(@Nullable String fluidId) {
        if (fluidId == null || fluidId.isEmpty()) return null;
        // A malformed id gives a null key, and then a null family.
        ResourceLocation key = ResourceLocation.m_135820_(fluidId);
        return key == null ? null : of(ForgeRegistries.FLUIDS.getValue(key));
    }
}
