package com.weltanix.vehicle.assembly;

import com.weltanix.vehicle.crafting.NavRecipeTypes;
import com.weltanix.vehicle.entity.MotorType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

/**
 * Small lookup helpers for {@link EngineAssemblyRecipe}s.
 */
public final class EngineAssemblyRecipes {

    private EngineAssemblyRecipes() {}

    /** All engine assembly recipes, sorted by recipe id. */
    public static List<EngineAssemblyRecipe> all(Level level) {
        // Recipes are sorted by the id string so that callers get a stable order.
        List<EngineAssemblyRecipe> out = new ArrayList<>(
            level.m_7465_().m_44013_(NavRecipeTypes.ENGINE_ASSEMBLY.get())
        );
        out.sort(Comparator.comparing(r -> r.m_6423_().toString()));
        return out;
    }

    /** Returns the first {@link EngineAssemblyRecipe} for the given engine type. */
    public static Optional<EngineAssemblyRecipe> forEngine(MotorType engine, Level level) {
        return level.m_7465_()
            .m_44013_(NavRecipeTypes.ENGINE_ASSEMBLY.get())
            .stream()
            .filter(r -> r.engine() == engine)
            .findFirst();
    }
}
