// Stand-in for Forge's FluidType: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fluids;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/** A fluid's shared properties; its client look comes from initializeClient. */
public class FluidType {
    private final int density;
    private final int viscosity;
    private final boolean canSwim;
    private final boolean canDrown;
    private IClientFluidTypeExtensions clientExtensions;

    public FluidType(Properties properties) {
        this.density = properties.density;
        this.viscosity = properties.viscosity;
        this.canSwim = properties.canSwim;
        this.canDrown = properties.canDrown;
    }

    /** "fluid_type.<namespace>.<path>" from the registry id. */
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public Component getDescription() {
        return Component.m_237115_(getDescriptionId());
    }

    public int getDensity() {
        return density;
    }

    public int getViscosity() {
        return viscosity;
    }

    public boolean canSwim() {
        return canSwim;
    }

    public boolean canDrown() {
        return canDrown;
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
        private int density = 1000;
        private int viscosity = 1000;
        private boolean canSwim = true;
        private boolean canDrown = true;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }
    }
}
