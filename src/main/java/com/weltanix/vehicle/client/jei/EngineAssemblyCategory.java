/*
 * Builds the JEI page for one engine assembly recipe. Its component list is laid out as a grid of
 * input slots. The engine's motor item, when EngineRegistry has one, is shown in a spinning output
 * slot. JEI calls setRecipe to place the slots and draw to add the arrow between them. The
 * background, slot frame, icon, spinner and title are created once in the constructor and reused
 * for every recipe shown.
 */
package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.MotorItem;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** JEI category showing the required parts + the finished engine for one engine recipe. */
public class EngineAssemblyCategory implements IRecipeCategory<EngineAssemblyRecipe> {
	/**
	 * The id is shared with whatever registers recipes under this category, so the namespace and
	 * path must match there.
	 */
	public static final RecipeType<EngineAssemblyRecipe> TYPE = RecipeType.create("navsmotorsinc", "engine_assembly",
			EngineAssemblyRecipe.class);

	/**
	 * Slots sit 18 pixels apart. With six columns, rows start at y = 2, 20, 38 and 56, so 24
	 * components fit inside the 80-pixel height.
	 */
	private static final int COLS = 6;

	private static final int WIDTH = 176;
	private static final int HEIGHT = 80;

	private static final int SHOWCASE = 40;
	private static final int OUTPUT_X = 134;
	private static final int OUTPUT_Y = 20;
	private final IDrawable background;
	private final IDrawable slot;
	private final IDrawable icon;
	private final SpinningItemRenderer spinner;
	private final Component title;

	public EngineAssemblyCategory(IGuiHelper helper) {
		this.background = helper.createBlankDrawable(WIDTH, HEIGHT);
		this.slot = helper.getSlotDrawable();
		this.icon = helper.createDrawableItemStack(new ItemStack(NavItems.ENGINE_HOIST.get()));
		// The same spinner instance draws the output of every recipe in this category.
		this.spinner = new SpinningItemRenderer(SHOWCASE, 2.4f);
		this.title = Component.m_237115_("navsmotorsinc.jei.category.engine_assembly");
	}

	@Override
	public RecipeType<EngineAssemblyRecipe> getRecipeType() {
		return TYPE;
	}

	@Override
	public Component getTitle() {
		return title;
	}

	@Override
	public IDrawable getBackground() {
		return background;
	}

	@Override
	public IDrawable getIcon() {
		return icon;
	}

	@Override
	@Nullable
	public ResourceLocation getRegistryName(EngineAssemblyRecipe recipe) {
		return recipe.m_6423_();
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, EngineAssemblyRecipe recipe, IFocusGroup focuses) {
		List<EngineAssemblyRecipe.Component> comps = recipe.components();
		for (int i = 0; i < comps.size(); i++) {
			EngineAssemblyRecipe.Component c = comps.get(i);
			// Worked example: component index 7 gives column 7 % 6 = 1 and row 7 / 6 = 1, so it
			// lands at x = 2 + 18 = 20 and y = 2 + 18 = 20.
			int x = 2 + (i % COLS) * 18;
			int y = 2 + (i / COLS) * 18;
			// The -1 offsets put the 18-pixel slot frame one pixel outside the 16-pixel item, and
			// each stack carries the component's count, with a minimum of 1.
			builder.addSlot(RecipeIngredientRole.INPUT, x, y).setBackground(slot, -1, -1)
					.addItemStacks(JeiIngredients.withCount(c.ingredient(), c.count()));
		}

		// If no motor item is registered for the engine, no output slot is added and the page
		// shows only the inputs.
		MotorItem out = EngineRegistry.motorItem(recipe.engine());
		if (out != null) {
			builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
					.setCustomRenderer(VanillaTypes.ITEM_STACK, spinner)
					.addItemStack(new ItemStack(out));
		}
	}

	@Override
	public void draw(EngineAssemblyRecipe recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
		// The gray arrow at x 122 sits to the right of the last grid column, which ends at x 110,
		// and to the left of the output slot at x 134.
		g.m_280056_(Minecraft.m_91087_().f_91062_, "▶", 122, 36, 0xFF808080, false);
	}
}
