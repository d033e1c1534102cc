package com.weltanix.vehicle.assembly;

import com.weltanix.vehicle.crafting.NavRecipeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Lookup helpers for assembly lift recipes.
 */
public final class VehicleAssemblyRecipes {

    private VehicleAssemblyRecipes() {}

    /**
     * The first assembly recipe whose vehicleId equals the given id, if any.
     */
    public static Optional<VehicleAssemblyRecipe> forVehicle(ResourceLocation vehicleId, Level level) {
        // If several recipes share a vehicleId, only the first one the recipe manager yields is
        // returned. The result is empty if none match.
        return level.m_7465_()
                .m_44013_(NavRecipeTypes.VEHICLE_ASSEMBLY.get()).stream()
                .filter(r -> r.vehicleId().equals(vehicleId))
                .findFirst();
    }

    /**
     * All recipes for the given lift type whose vehicle is a registered entity type.
     */
    public static List<VehicleAssemblyRecipe> forLift(LiftType liftType, Level level) {
        List<VehicleAssemblyRecipe> out = new ArrayList<>();
        for (VehicleAssemblyRecipe r : level.m_7465_()
                .m_44013_(NavRecipeTypes.VEHICLE_ASSEMBLY.get())) {
            if (r.liftType() != liftType) continue;
            // Recipes whose vehicle id is not a registered entity type are skipped. An empty list
            // therefore means no usable recipe for this lift.
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(r.vehicleId())) continue;
            out.add(r);
        }
        return out;
    }
}
