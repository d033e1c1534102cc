package com.weltanix.vehicle.assembly;

import com.google.common.collect.ImmutableList;
import com.weltanix.vehicle.crafting.NavRecipeTypes;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.init.NavRegistries;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A "which parts do I need to hand-build this engine" recipe for one
 * {@link MotorType}. Each lists component ingredients with required counts.
 *
 * <p>{@link #m_5818_} always returns {@code false}, so the recipe is never
 * matched through a container.
 */
public class EngineAssemblyRecipe implements Recipe<Container> {

    /** Per-slot requirement: any item matching the ingredient is accepted; the
     * staged stack must contain at least {@link #count} items. */
    public record Component(Ingredient ingredient, int count) {
    }

    /**
     * The order of components sets the slot index used by EngineAssemblyProgress.
     */
    private final ResourceLocation id;
    private final MotorType engine;
    private final ImmutableList<Component> components;

    /**
     * Component counts are not checked here. Only the JSON path rejects counts of zero or less.
     */
    public EngineAssemblyRecipe(ResourceLocation id, MotorType engine, ImmutableList<Component> components) {
        this.id = id;
        this.engine = engine;
        this.components = components;
    }

    public MotorType engine() {
        return this.engine;
    }

    public ImmutableList<Component> components() {
        return this.components;
    }

    @Override
    public boolean m_5818_(@NotNull Container container, @NotNull Level level) {
        // Not matched through Container crafting.
        return false;
    }

    @NotNull
    @Override
    public ItemStack m_5874_(@NotNull Container container, @NotNull RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    /**
     * Accepts any grid size, because the recipe is never matched through a container.
     */
    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @NotNull
    @Override
    public ItemStack m_8043_(@NotNull RegistryAccess registryAccess) {
        // No fixed result item is advertised.
        return ItemStack.f_41583_;
    }

    @NotNull
    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @NotNull
    @Override
    public RecipeSerializer<?> m_7707_() {
        return NavRegistries.ENGINE_ASSEMBLY.get();
    }

    @NotNull
    @Override
    public RecipeType<?> m_6671_() {
        return NavRecipeTypes.ENGINE_ASSEMBLY.get();
    }
}
