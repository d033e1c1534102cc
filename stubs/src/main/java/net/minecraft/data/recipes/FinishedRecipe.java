// Stand-in for Minecraft's FinishedRecipe: plain, just enough for this mod to run without the game.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** A generated recipe: its id and its JSON. */
public interface FinishedRecipe {
    ResourceLocation getId();

    JsonObject serializeRecipe();
}
