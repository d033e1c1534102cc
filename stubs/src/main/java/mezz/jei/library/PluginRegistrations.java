// Stand-in for JEI's plug-in registrations: plain, just enough for this mod to run without JEI.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps what plug-ins register: categories, recipes per type, catalysts per type and GUI
 * container handlers. {@link #load} runs a plug-in's registration steps in JEI's order.
 */
public class PluginRegistrations implements IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IGuiHandlerRegistration {
    private final IJeiHelpers helpers = new JeiHelpers();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<Class<?>, IGuiContainerHandler<?>> guiHandlers = new LinkedHashMap<>();

    /**
     * Only these four registration steps run, in this order, for every plug-in. JEI also calls the
     * plug-ins' other hooks, such as registerItemSubtypes, registerRecipeTransferHandlers and
     * onRuntimeAvailable, but none of those run here.
     */
    public static PluginRegistrations load(IModPlugin... plugins) {
        PluginRegistrations reg = new PluginRegistrations();
        for (IModPlugin p : plugins) p.registerCategories(reg);
        for (IModPlugin p : plugins) p.registerRecipes(reg);
        for (IModPlugin p : plugins) p.registerRecipeCatalysts(reg);
        for (IModPlugin p : plugins) p.registerGuiHandlers(reg);
        return reg;
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return helpers;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (categories.containsKey(category.getRecipeType())) {
                throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType());
            }
            categories.put(category.getRecipeType(), category);
        }
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
    }

    @Override
    public <T> void addGuiContainerHandler(Class<? extends T> guiContainerClass, IGuiContainerHandler<T> handler) {
        guiHandlers.put(guiContainerClass, handler);
    }

    public Collection<IRecipeCategory<?>> getCategories() {
        return Collections.unmodifiableCollection(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) Collections.unmodifiableList(recipes.getOrDefault(type, List.of()));
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return Collections.unmodifiableList(catalysts.getOrDefault(type, List.of()));
    }

    public Map<Class<?>, IGuiContainerHandler<?>> getGuiHandlers() {
        return Collections.unmodifiableMap(guiHandlers);
    }

    /** Lays out one recipe with its category, as JEI does before showing it. */
    public <T> RecipeLayout layOut(RecipeType<T> type, T recipe) {
        RecipeLayout layout = new RecipeLayout();
        // The focus group is always empty here, so setRecipe never sees an ingredient the player
        // looked up. JEI passes the player's current focuses.
        getCategory(type).setRecipe(layout, recipe, IFocusGroup.EMPTY);
        return layout;
    }

    /** The clickable areas of a screen, from the handler registered for its class (or a superclass). */
    public Collection<IGuiClickableArea> getGuiClickableAreas(Object screen, double mouseX, double mouseY) {
        IGuiContainerHandler<Object> handler = handlerFor(screen);
        return handler == null ? List.of() : handler.getGuiClickableAreas(screen, mouseX, mouseY);
    }

    public Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(Object screen, double mouseX, double mouseY) {
        IGuiContainerHandler<Object> handler = handlerFor(screen);
        return handler == null ? Optional.empty() : handler.getClickableIngredientUnderMouse(screen, mouseX, mouseY);
    }

    @SuppressWarnings("unchecked")
    private IGuiContainerHandler<Object> handlerFor(Object screen) {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            IGuiContainerHandler<?> handler = guiHandlers.get(c);
            if (handler != null) return (IGuiContainerHandler<Object>) handler;
        }
        return null;
    }
}
