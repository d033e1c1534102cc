package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import mezz.jei.api.forge.ForgeTypes;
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
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * JEI category showing the oil refinery's full cut sequence in one
 * composite view: 100 mB of oil in, one fluid output slot per fraction,
 * and rubber as an item side product with a rate tooltip.
 *
 * <p>The recipe layout is metric-driven: widths + positions can be tuned
 * live via {@link RefineryJeiTune}.
 */
public class RefineryCategory implements IRecipeCategory<RefineryCategory.Process> {

    /** One synthetic recipe instance — the category has a single fixed recipe. */
    public record Process() {}

    /**
     * Process has no fields, so this single shared instance carries no data; everything shown
     * comes from setRecipe.
     */
    public static final Process PROCESS = new Process();

    /**
     * The GUI handlers bind the refinery arrow's click area to this type.
     */
    public static final RecipeType<Process> TYPE =
        RecipeType.create("navsmotorsinc", "refinery", Process.class);

    private final IDrawable background;
    private final IDrawable slot;
    private final IDrawable icon;
    private final Component title;

    public RefineryCategory(IGuiHelper helper) {
        // The background size is fixed when the category is built. Later live edits to width or
        // height do not resize it; the other tune values are read on every setRecipe and draw.
        this.background = helper.createBlankDrawable((int) RefineryJeiTune.width, (int) RefineryJeiTune.height);
        this.slot       = helper.getSlotDrawable();
        this.icon       = helper.createDrawableItemStack(new ItemStack(NavItems.MULTIBLOCK_CASING.get()));
        this.title      = Component.m_237115_("navsmotorsinc.jei.category.refinery");
    }

    @Override public RecipeType<Process> getRecipeType() { return TYPE; }
    @Override public Component           getTitle()      { return title; }
    @Override public IDrawable           getBackground() { return background; }
    @Override public IDrawable           getIcon()       { return icon; }

    @Override
    public @Nullable ResourceLocation getRegistryName(Process recipe) {
        // There is only one recipe, so it gets one fixed name.
        return new ResourceLocation("navsmotorsinc", "refinery/distillation");
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, Process recipe, IFocusGroup focuses) {
        // Tank capacity 100 equals the 100 mB shown, so the input gauge draws full.
        b.addSlot(RecipeIngredientRole.INPUT, (int) RefineryJeiTune.crudeX, (int) RefineryJeiTune.crudeY)
            .setFluidRenderer(100, false, (int) RefineryJeiTune.tankW, (int) RefineryJeiTune.tankH)
            .addIngredient(ForgeTypes.FLUID_STACK, new FluidStack(NavFluids.OIL.source.get(), 100));

        // Three fluid output slots, one per fraction, from floor 2 down to floor 0.
        int i = 0;
        // Floor 2 goes in the leftmost column (i = 0), matching the 2 - i mapping in the refinery
        // GUI handler. Each tank's capacity is its own yield, so every tank draws full.
        for (int floor = 2; floor >= 0; floor--) {
            RefineryBlockEntity.Fraction f = RefineryBlockEntity.Fraction.byFloor(floor);
            b.addSlot(RecipeIngredientRole.OUTPUT,
                    (int) (RefineryJeiTune.outX + i * RefineryJeiTune.outStep), (int) RefineryJeiTune.outY)
                .setFluidRenderer(f.yieldAmount(), false, (int) RefineryJeiTune.tankW, (int) RefineryJeiTune.tankH)
                .addIngredient(ForgeTypes.FLUID_STACK, new FluidStack(f.fluid(), f.yieldAmount()));
            i++;
        }
        // Rubber side product: a single item slot so it reads as a side drop,
        // not as a tank output.
        b.addSlot(RecipeIngredientRole.OUTPUT, (int) RefineryJeiTune.rubberX, (int) RefineryJeiTune.rubberY)
            .setBackground(slot, -1, -1)
            .addItemStack(new ItemStack(NavItems.RUBBER.get()))
            .addTooltipCallback((view, tooltip) -> tooltip.add(Component.m_237110_(
                "navsmotorsinc.jei.refinery.rubber_rate", 4)));
    }

    @Override
    public void draw(Process recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
        // This runs every frame, so live tune edits to text and arrow positions show at once.
        Font font = Minecraft.m_91087_().f_91062_;

        // Static "▶" between crude and output column.
        g.m_280056_(font, "▶", (int) RefineryJeiTune.arrowX, (int) RefineryJeiTune.arrowY, 0xFF808080, false);

        // Energy + time row: 20 FE/t, 2.0 s.
        g.m_280614_(font,
            Component.m_237110_("navsmotorsinc.jei.energy_per_tick", 20),
            (int) RefineryJeiTune.feX, (int) RefineryJeiTune.feY, 0xFF555555, false);
        // 100 / 50f = 2.0, shown as "2.0". String.format uses the default locale, so some locales
        // print "2,0".
        g.m_280614_(font,
            Component.m_237110_("navsmotorsinc.jei.seconds", String.format("%.1f", 100 / 50f)),
            (int) RefineryJeiTune.timeX, (int) RefineryJeiTune.timeY, 0xFF555555, false);
    }
}
