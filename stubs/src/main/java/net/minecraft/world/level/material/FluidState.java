// Stand-in for Minecraft's FluidState: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null, false);

    private final Fluid fluid;
    private final boolean source;

    public FluidState(Fluid fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    public boolean m_76178_() { return fluid == null || fluid == Fluids.EMPTY; }

    public boolean m_76170_() { return !m_76178_() && source; }

    public Fluid m_76152_() { return fluid == null ? Fluids.EMPTY : fluid; }

    /** Height of the fluid surface in the block: full under the same fluid, else 8/9 for a source. */
    public float m_76155_(BlockGetter level, BlockPos pos) {
        if (m_76178_()) return 0.0F;
        if (level.m_6425_(pos.m_7494_()).m_76152_() == m_76152_()) return 1.0F;
        return (source ? 8 : 7) / 9.0F;
    }

    public boolean m_205070_(TagKey<Fluid> tag) { return !m_76178_() && fluid.m_205067_(tag); }

    @Override
    public String toString() { return "FluidState{" + m_76152_() + (source ? ", source" : "") + "}"; }
}
