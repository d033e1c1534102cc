/*
 * Registers two recipe types in the navsmotorsinc namespace through a deferred register. Each
 * type's toString returns its registry path. init has no body: calling it only forces this class
 * to load, which runs the static initializers that queue both entries on REGISTER.
 */
package com.weltanix.vehicle.crafting;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipe;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavRecipeTypes {
    public static final DeferredRegister<RecipeType<?>> REGISTER =
            DeferredRegister.create(ForgeRegistries.Keys.RECIPE_TYPES, "navsmotorsinc");

    public static final RegistryObject<RecipeType<VehicleAssemblyRecipe>> VEHICLE_ASSEMBLY = register("vehicle_assembly");
    public static final RegistryObject<RecipeType<EngineAssemblyRecipe>> ENGINE_ASSEMBLY = register("engine_assembly");

    /**
     * Builds an anonymous RecipeType whose toString is just the key, for example
     * "vehicle_assembly", so log output shows which type is meant.
     */
    static <T extends Recipe<?>> RegistryObject<RecipeType<T>> register(String key) {
        return REGISTER.register(key, () -> new RecipeType<T>() {
            @Override
            public String toString() {
                return key;
            }
        });
    }

    public static void init() {}
}
