// Stand-in for Minecraft's Fluid: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluid {
    private FluidState defaultState;

    /** Source fluids give a source state; flowing ones (override) a flowing state. */
    public boolean isSource() { return true; }

    public FluidState m_76145_() {
        if (defaultState == null) defaultState = new FluidState(this, isSource());
        return defaultState;
    }

    public boolean m_205067_(TagKey<Fluid> tag) { return tag.contains(this); }

    /** Forge's fluid type; ForgeFlowingFluid overrides it, plain fluids here have none (null). */
    public net.minecraftforge.fluids.FluidType getFluidType() { return null; }

    public ResourceLocation getRegistryName() { return ForgeRegistries.FLUIDS.getKey(this); }

    @Override
    public String toString() {
        ResourceLocation id = getRegistryName();
        return "Fluid{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
