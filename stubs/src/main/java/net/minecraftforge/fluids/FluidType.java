// Stand-in for Forge's FluidType: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/** A fluid's shared properties; its client look comes from initializeClient. */
public class FluidType {
    private IClientFluidTypeExtensions clientExtensions;

    public FluidType(Properties properties) {
    }

    /** "fluid_type.<namespace>.<path>" from the registry id. */
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    /** What initializeClient handed over (asked once), or the defaults. */
    public IClientFluidTypeExtensions getClientExtensions() {
        if (clientExtensions == null) {
            IClientFluidTypeExtensions[] got = new IClientFluidTypeExtensions[1];
            initializeClient(ext -> got[0] = ext);
            clientExtensions = got[0] != null ? got[0] : IClientFluidTypeExtensions.DEFAULT;
        }
        return clientExtensions;
    }

    public static final class Properties {
        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }
    }
}
