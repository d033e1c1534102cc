/*
 * Turns EngineAssemblyRecipe objects to and from recipe JSON and the network buffer. JSON reading
 * checks counts and the engine name. Network writing and reading must keep the same field order:
 * engine name, component count, then each ingredient followed by its count.
 */
package com.weltanix.vehicle.assembly;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.weltanix.vehicle.entity.MotorType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jetbrains.annotations.NotNull;

public class EngineAssemblyRecipeSerializer implements RecipeSerializer<EngineAssemblyRecipe> {

    @Override
    @NotNull
    public EngineAssemblyRecipe m_6729_(@NotNull ResourceLocation recipeId, @NotNull JsonObject json) {
        // The engine field is required; GsonHelper throws JsonSyntaxException when it is missing
        // or not a string.
        String engineName = GsonHelper.m_13906_(json, "engine");
        MotorType engine = parseEngine(engineName);

        ImmutableList.Builder<EngineAssemblyRecipe.Component> components = ImmutableList.builder();
        JsonArray arr = GsonHelper.m_13933_(json, "components");
        for (JsonElement el : arr) {
            JsonObject entry = el.getAsJsonObject();
            // Each component entry is itself the ingredient object, with count as an extra field
            // beside it.
            Ingredient ing = Ingredient.m_43917_(entry);
            // Count defaults to 1 when absent, and zero or a negative value is rejected.
            int count = GsonHelper.m_13824_(entry, "count", 1);
            if (count <= 0) throw new JsonSyntaxException("component count must be > 0");
            components.add(new EngineAssemblyRecipe.Component(ing, count));
        }

        return new EngineAssemblyRecipe(recipeId, engine, components.build());
    }

    @Override
    public EngineAssemblyRecipe m_8005_(@NotNull ResourceLocation recipeId, FriendlyByteBuf buf) {
        // Reads in the exact order that the writer below uses.
        MotorType engine = parseEngine(buf.m_130277_());
        int size = buf.m_130242_();
        ImmutableList.Builder<EngineAssemblyRecipe.Component> components = ImmutableList.builder();
        for (int i = 0; i < size; i++) {
            Ingredient ing = Ingredient.m_43940_(buf);
            int count = buf.m_130242_();
            components.add(new EngineAssemblyRecipe.Component(ing, count));
        }
        return new EngineAssemblyRecipe(recipeId, engine, components.build());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, EngineAssemblyRecipe recipe) {
        // Sent in lower case. parseEngine upper-cases it, so any letter case resolves to the same
        // constant.
        buf.m_130070_(recipe.engine().name().toLowerCase(java.util.Locale.ROOT));
        buf.m_130130_(recipe.components().size());
        for (EngineAssemblyRecipe.Component component : recipe.components()) {
            component.ingredient().m_43923_(buf);
            buf.m_130130_(component.count());
        }
    }

    private static MotorType parseEngine(String raw) {
        try {
            return MotorType.valueOf(raw.toUpperCase(java.util.Locale.ROOT));
        } catch (IllegalArgumentException e) {
            // Wraps the enum lookup failure so that bad recipe data is reported as a JSON syntax
            // error.
            throw new JsonSyntaxException("Unknown engine type: " + raw);
        }
    }
}
