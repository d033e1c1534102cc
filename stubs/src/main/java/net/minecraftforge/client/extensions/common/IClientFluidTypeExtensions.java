// Stand-in for Forge's IClientFluidTypeExtensions: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.extensions.common;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.FluidType;

/** A fluid type's client look: textures and tint (-1, i.e. 0xFFFFFFFF, means no tint). */
public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    static IClientFluidTypeExtensions of(FluidType type) {
        return type == null ? DEFAULT : type.getClientExtensions();
    }

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return fluid == null ? DEFAULT : of(fluid.getFluidType());
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    /** The tint of the fluid at a place in a world; the plain tint unless a fluid type says otherwise. */
    default int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
        return getTintColor();
    }

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }
}
