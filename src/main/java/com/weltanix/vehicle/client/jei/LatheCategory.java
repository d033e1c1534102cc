/*
 * Builds the JEI page for each LatheProduct. Every page shows the same fixed input block, a scrap
 * output of NavItems.IRON only when the product has scrap, and the product itself in a spinning
 * slot. The draw call adds an arrow and two lines of text, energy per tick and duration, whose
 * values are constants and are the same on every page. The drawables, title and spinner are built
 * once in the constructor and reused. Registry names are derived from each product's name() rather
 * than read from a recipe file.
 */
package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.init.NavItems;

import java.util.Locale;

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
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/**
 * JEI category for the lathe: a log input, optional scrap output and the turned product,
 * with the energy per tick and duration shown as text.
 */
public class LatheCategory implements IRecipeCategory<LatheProduct> {
	/**
	 * Any code that registers lathe entries with JEI must use this id.
	 */
	public static final RecipeType<LatheProduct> TYPE = RecipeType.create("navsmotorsinc", "lathe",
			LatheProduct.class);

	private static final int WIDTH = 130;
	private static final int HEIGHT = 54;

	/**
	 * The input slot at (6, 18) and the scrap slot at (30, 18) share a row. The arrow sits at x 76
	 * and the product at x 88, so the layout runs from left to right.
	 */
	private static final int INPUT_X = 6;
	private static final int INPUT_Y = 18;
	private static final int SCRAP_X = 30;
	private static final int SCRAP_Y = 18;
	private static final int SHOWCASE = 40;
	private static final int PRODUCT_X = 88;
	private static final int PRODUCT_Y = 7;
	private final IDrawable background;
	private final IDrawable slot;
	private final IDrawable icon;
	private final SpinningItemRenderer spinner;
	private final Component title;

	public LatheCategory(IGuiHelper helper) {
		this.background = helper.createBlankDrawable(WIDTH, HEIGHT);
		this.slot = helper.getSlotDrawable();
		this.icon = helper.createDrawableItemStack(new ItemStack(NavItems.MULTIBLOCK_CASING.get()));
		this.spinner = new SpinningItemRenderer(SHOWCASE, 2.4f);
		this.title = Component.m_237115_("navsmotorsinc.jei.category.lathe");
	}

	@Override
	public RecipeType<LatheProduct> getRecipeType() {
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
	public ResourceLocation getRegistryName(LatheProduct recipe) {
		// Locale.ROOT keeps lowercasing independent of the user's language. For example, a name()
		// of "AXLE_ROD" would give "navsmotorsinc:lathe/axle_rod".
		return new ResourceLocation("navsmotorsinc", "lathe/" + recipe.name().toLowerCase(Locale.ROOT));
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, LatheProduct recipe, IFocusGroup focuses) {
		// The input stack is the same for every LatheProduct, because nothing here reads an input
		// from the recipe.
		builder.addSlot(RecipeIngredientRole.INPUT, INPUT_X, INPUT_Y).setBackground(slot, -1, -1)
				.addItemStack(new ItemStack(Blocks.f_50075_)); // representative input

		// With a scrap count of 0 or below, no scrap slot is created at all, rather than an empty
		// one. A count of 3 shows one slot holding three NavItems.IRON.
		if (recipe.scrapCount() > 0) {
			builder.addSlot(RecipeIngredientRole.OUTPUT, SCRAP_X, SCRAP_Y).setBackground(slot, -1, -1)
					.addItemStack(new ItemStack(NavItems.IRON.get(), recipe.scrapCount()));
		}
		// The product slot has no slot frame; the spinner draws the stack returned by newOutput().
		builder.addSlot(RecipeIngredientRole.OUTPUT, PRODUCT_X, PRODUCT_Y)
				.setCustomRenderer(VanillaTypes.ITEM_STACK, spinner)
				.addItemStack(recipe.newOutput());
	}

	@Override
	public void draw(LatheProduct recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
		Font font = Minecraft.m_91087_().f_91062_;
		g.m_280056_(font, "▶", 76, 23, 0xFF808080, false);
		// The 15 is a constant passed as the translation argument, so every lathe page shows the
		// same energy figure.
		g.m_280614_(font, Component.m_237110_("navsmotorsinc.jei.energy_per_tick", 15), 6, 2,
				0xFF555555, false);
		// Formatting 10.0F with "%.0f" yields "10", which fills the seconds translation. The text
		// sits at y 44, inside the 54-pixel height.
		g.m_280614_(font,
				Component.m_237110_("navsmotorsinc.jei.seconds", String.format("%.0f", 10.0F)), 6, 44,
				0xFF555555, false);
	}
}
