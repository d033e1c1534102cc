// Stand-in for JEI's RecipeLayout: plain, just enough for this mod to run without JEI.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.constants.VanillaTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Records the slots a category lays out for one recipe, and shows them as the slots view. */
public class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    private final List<Slot> slots = new ArrayList<>();

    @Override
    public Slot addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<Slot> getSlots() {
        return Collections.unmodifiableList(slots);
    }

    @Override
    public List<IRecipeSlotView> getSlotViews() {
        return List.copyOf(slots);
    }

    public static class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public record Ingredient<T>(IIngredientType<T> type, T value) {
        }

        public record FluidRenderer(long capacity, boolean showCapacity, int width, int height) {
        }

        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<Ingredient<?>> ingredients = new ArrayList<>();
        private final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();
        private IDrawable background;
        private int backgroundX;
        private int backgroundY;
        private IIngredientType<?> customRendererType;
        private IIngredientRenderer<?> customRenderer;
        private FluidRenderer fluidRenderer;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public Slot setBackground(IDrawable background, int xOffset, int yOffset) {
            this.background = background;
            this.backgroundX = xOffset;
            this.backgroundY = yOffset;
            return this;
        }

        @Override
        public Slot addItemStack(ItemStack stack) {
            return addIngredient(VanillaTypes.ITEM_STACK, stack);
        }

        @Override
        public Slot addItemStacks(List<ItemStack> stacks) {
            for (ItemStack stack : stacks) addItemStack(stack);
            return this;
        }

        @Override
        public <I> Slot addIngredient(IIngredientType<I> type, I ingredient) {
            ingredients.add(new Ingredient<>(type, ingredient));
            return this;
        }

        @Override
        public <T> Slot setCustomRenderer(IIngredientType<T> type, IIngredientRenderer<T> renderer) {
            // Only the last custom renderer is kept, whatever its ingredient type, while JEI keeps
            // one renderer per ingredient type.
            this.customRendererType = type;
            this.customRenderer = renderer;
            return this;
        }

        @Override
        public Slot setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            // Like the background and the custom renderer, the fluid renderer is only stored for
            // the host to read back. Nothing in this class draws a slot, while JEI draws the slot
            // with them.
            this.fluidRenderer = new FluidRenderer(capacity, showCapacity, width, height);
            return this;
        }

        @Override
        public Slot addTooltipCallback(IRecipeSlotTooltipCallback callback) {
            tooltipCallbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public List<Ingredient<?>> getAllIngredients() {
            return Collections.unmodifiableList(ingredients);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> List<T> getIngredients(IIngredientType<T> type) {
            List<T> out = new ArrayList<>();
            for (Ingredient<?> i : ingredients) {
                if (i.type() == type) out.add((T) i.value());
            }
            return out;
        }

        public IDrawable getBackground() {
            return background;
        }

        public int getBackgroundX() {
            return backgroundX;
        }

        public int getBackgroundY() {
            return backgroundY;
        }

        public IIngredientType<?> getCustomRendererType() {
            return customRendererType;
        }

        public IIngredientRenderer<?> getCustomRenderer() {
            return customRenderer;
        }

        public FluidRenderer getFluidRenderer() {
            return fluidRenderer;
        }

        /** The extra tooltip lines the slot's callbacks add. */
        public List<Component> getTooltip() {
            // The list starts empty, so callbacks see none of the ingredient's own tooltip lines
            // and the result holds only what they add. In JEI, callbacks run on the ingredient's
            // full tooltip.
            List<Component> tooltip = new ArrayList<>();
            for (IRecipeSlotTooltipCallback callback : tooltipCallbacks) callback.onTooltip(this, tooltip);
            return tooltip;
        }
    }
}
