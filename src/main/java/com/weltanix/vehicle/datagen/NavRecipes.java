package com.weltanix.vehicle.datagen;

import java.util.function.Consumer;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeProvider;

/**
 * Data-gen recipe provider. It currently generates no recipes.
 */
public class NavRecipes extends RecipeProvider {
    public NavRecipes(DataGenerator generator) {
        // The pack output comes from the generator, so any recipes would go where the other
        // providers write.
        super(generator.getPackOutput());
    }

    @Override
    protected void m_245200_(Consumer<FinishedRecipe> writer) {
        // No recipes are generated here.
    }
}
