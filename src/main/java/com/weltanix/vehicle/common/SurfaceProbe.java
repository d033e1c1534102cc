/*
 * Sorts the block state under each wheel into a grip category and picks wheel and dust particle
 * types for it. gripOnSurface hands a per-tire formula to getValue, which reads the block just
 * below each wheel's contact point, skips NONE surfaces and averages the formula's results. The
 * checks run in a fixed order and the first match wins. The SurfaceType constants are compared
 * with ==, so callers depend on surfaceUnder returning those exact instances.
 */
package com.weltanix.vehicle.common;

import com.weltanix.vehicle.entity.Drivetrain;
import com.weltanix.vehicle.entity.ITireType;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.init.NavRegistries;

import java.util.Optional;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Probes the surface under a vehicle to determine traction and particle effects. */
public class SurfaceProbe {

    /** Surface category with its grip multiplier. */
    public static final class SurfaceType {
        /** Grip multiplier applied to tire grip. */
        private final float grip;

        /**
         * Instances are told apart by identity rather than by grip, so a new SurfaceType never
         * matches the SOLID, DIRT or SNOW branches in gripOnSurface.
         */
        public SurfaceType(float grip) {
            this.grip = grip;
        }

        public static final SurfaceType SOLID = new SurfaceType(1F);
        public static final SurfaceType DIRT = new SurfaceType(0.90F);
        /**
         * SNOW has the same 0.90 grip as DIRT but is a separate instance, so identity checks can
         * still tell them apart.
         */
        public static final SurfaceType SNOW = new SurfaceType(0.90F);
        /** Almost no grip on ice. */
        public static final SurfaceType ICE = new SurfaceType(0.02F);
        /**
         * getValue skips NONE wheels entirely, so this grip value never enters the average.
         */
        public static final SurfaceType NONE = new SurfaceType(1F);
    }

    public static SurfaceType surfaceUnder(BlockState b) {
        if (b.m_60795_()) return SurfaceType.NONE;
        // Water and lava count as no grip surface.
        if (b.m_60819_().m_205070_(FluidTags.f_13131_) || b.m_60819_().m_205070_(FluidTags.f_13132_))
            return SurfaceType.NONE;
        // Ice is tested before snow and dirt, so a state that matches more than one of these
        // checks gets ICE.
        if (b.m_204336_(BlockTags.f_13047_)) return SurfaceType.ICE;
        if (b.m_204336_(BlockTags.f_144279_)) return SurfaceType.SNOW;
        if (b.m_204336_(BlockTags.f_144274_) || b.m_204336_(BlockTags.f_13029_) || b.m_60713_(Blocks.f_50440_)
                || b.m_60713_(Blocks.f_49994_) || b.m_60713_(Blocks.f_50093_)
                || b.m_60713_(Blocks.f_152481_)) return SurfaceType.DIRT;
        // Anything unmatched counts as SOLID, which is the only category that uses the tire's road
        // grip.
        return SurfaceType.SOLID;
    }

    public static boolean isThinSurfaceCover(BlockState b) {
        return b.m_60713_(Blocks.f_50125_) || b.m_204336_(BlockTags.f_215838_) || b.m_60713_(Blocks.f_152543_);
    }

    /**
     * Returns the ground particle type appropriate for the surface under a tire.
     * Returns {@code null} for air, fluids, or other surfaces that create no wheel particles.
     */
    @Nullable
    public static SimpleParticleType getSurfaceParticle(BlockState b) {
        if (b.m_60795_() || !b.m_60819_().m_76178_()) return null;
        if (b.m_60713_(Blocks.f_50440_))
            return NavRegistries.GRASS_BLADE.get();
        if (b.m_204336_(BlockTags.f_13035_))
            return NavRegistries.LEAF_BLADE.get();
        if (b.m_204336_(BlockTags.f_13029_))
            return NavRegistries.GROUND_SAND.get();
        if (b.m_204336_(BlockTags.f_144279_) || b.m_60713_(Blocks.f_50127_) || b.m_60713_(Blocks.f_152499_))
            return NavRegistries.GROUND_SNOW.get();
        if (b.m_60713_(Blocks.f_49994_))
            return NavRegistries.GROUND_GRAVEL.get();
        if (b.m_204336_(BlockTags.f_144274_) || b.m_60713_(Blocks.f_50093_) || b.m_60713_(Blocks.f_152481_))
            return NavRegistries.GROUND_DIRT.get();
        // Unmatched surfaces give no particle here, whereas getSurfaceDustCloud falls back to
        // stone dust.
        return null;
    }

    /**
     * Every state that passes the first check gets a dust type, defaulting to DUST_STONE, but that
     * check can still return null.
     */
    public static SimpleParticleType getSurfaceDustCloud(BlockState b) {
        if (b.m_60795_() || !b.m_60819_().m_76178_()) return null;
        if (b.m_204336_(BlockTags.f_13029_))
            return NavRegistries.DUST_SAND.get();
        if (b.m_204336_(BlockTags.f_144279_) || b.m_60713_(Blocks.f_50127_) || b.m_60713_(Blocks.f_152499_))
            return NavRegistries.DUST_SNOW.get();
        if (b.m_60713_(Blocks.f_50440_) || b.m_204336_(BlockTags.f_13035_))
            return NavRegistries.DUST_GRASS.get();
        if (b.m_204336_(BlockTags.f_144274_) || b.m_60713_(Blocks.f_50093_) || b.m_60713_(Blocks.f_152481_))
            return NavRegistries.DUST_DIRT.get();
        return NavRegistries.DUST_STONE.get();
    }

    private static float getValue(PoweredRig vehicle,
                                  BiFunction<ITireType, SurfaceType, Float> perTire,
                                  float passengerOnly) {
        var wheels = vehicle.getProperties().getWheels();
        // Without a tire stack or wheels, no blocks are sampled and the caller's fallback is
        // returned.
        if (!vehicle.hasTireStack() || wheels.isEmpty()) return passengerOnly;
        Optional<ITireType> wheelType = vehicle.tireKind();
        if (wheelType.isEmpty()) return passengerOnly;

        // Indexed by wheel position, so it must hold at least wheels.size() entries.
        Vec3[] contactPoints = vehicle.getContactPoints();

        // One mutable position is reused for every block read in the loop.
        var pos = new BlockPos.MutableBlockPos();
        float total = 0F;
        int count = 0;
        for (int i = 0; i < wheels.size(); i++) {
            Vec3 cp = contactPoints[i];
            int bx = Mth.m_14107_(vehicle.m_20185_() + cp.f_82479_);
            // Reading 0.2 below the contact point makes a wheel resting on a block top sample that
            // block: y 64.0 + 0.0 − 0.2 = 63.8 floors to 63.
            int by = Mth.m_14107_(vehicle.m_20186_() + cp.f_82480_ - 0.2D);
            int bz = Mth.m_14107_(vehicle.m_20189_() + cp.f_82481_);
            BlockState under = vehicle.m_9236_().m_8055_(pos.m_122178_(bx, by, bz));
            var surface = surfaceUnder(under);
            // Skipped wheels add nothing to count, so wheels over NONE do not dilute the average.
            if (surface == SurfaceType.NONE)
                continue;
            total += perTire.apply(wheelType.get(), surface);
            count++;
        }
        // The max avoids division by zero; if every wheel is skipped the result is 0, not
        // passengerOnly. Two solid wheels at 1.0 and two skipped give 2/2 = 1.0.
        return total / Math.max(1F, count);
    }

    /**
     * Tire grip on the actual surface each wheel touches. 1.0 = baseline; smaller
     * = less traction.
     */
    public static float gripOnSurface(PoweredRig vehicle, float base) {
        Drivetrain dt = vehicle.getDrivetrain();
        float factor = getValue(vehicle, (w, surface) -> {
            // DIRT, SNOW and ICE all use the tire's dirt grip.
            float terrainGrip = surface == SurfaceType.SOLID
                    ? w.getRoadGrip()
                    : w.getDirtGrip();
            // Example: DIRT 0.90 times a dirt grip of 0.8 gives 0.72, before rough relief is
            // added.
            float mult = surface.grip * terrainGrip;
            // The drivetrain's rough relief adds grip on dirt and snow, not on solid roads.
            if (surface == SurfaceType.DIRT || surface == SurfaceType.SNOW)
                mult += dt.getRoughRelief();
            return mult;
        }, 1F);
        // When all wheels are over NONE, the factor is 0, so the returned grip is 0.
        return base * factor;
    }
}
