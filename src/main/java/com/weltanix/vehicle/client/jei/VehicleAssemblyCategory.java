package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipe;
import com.weltanix.vehicle.init.NavItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/** One JEI category per lift type: ingredient grid on the left (3 columns), a spinning preview of
 *  the vehicle, and its name centred beneath the preview. */
public class VehicleAssemblyCategory implements IRecipeCategory<VehicleAssemblyRecipe> {

    /** One recipe type per lift type: {@code navsmotorsinc:vehicle_assembly_<lift>}. */
    public static RecipeType<VehicleAssemblyRecipe> recipeType(LiftType liftType) {
        // The lift id also forms the title translation key, so both change together.
        return RecipeType.create("navsmotorsinc", "vehicle_assembly_" + liftType.id(),
                VehicleAssemblyRecipe.class);
    }

    private static final int COLS = 3;

    private static final int WIDTH = 168;
    private static final int HEIGHT = 92;
    private static final int GRID_X = 2;
    private static final int GRID_Y = 2;

    /** Cached preview entity per vehicle id so it isn't rebuilt every frame. */
    private final Map<ResourceLocation, Entity> previews = new HashMap<>();

    private final LiftType liftType;
    private final RecipeType<VehicleAssemblyRecipe> recipeType;
    private final IDrawable background;
    private final IDrawable slot;
    private final IDrawable icon;
    private final Component title;

    public VehicleAssemblyCategory(IGuiHelper helper, LiftType liftType) {
        this.liftType = liftType;
        this.recipeType = recipeType(liftType);
        this.background = helper.createBlankDrawable(WIDTH, HEIGHT);
        this.slot = helper.getSlotDrawable();
        this.icon = helper.createDrawableItemStack(new ItemStack(iconItem(liftType)));
        this.title = Component.m_237115_("navsmotorsinc.jei.category.vehicle_assembly." + liftType.id());
    }

    public LiftType liftType() { return liftType; }

    private static Item iconItem(LiftType liftType) {
        // The enum switch is exhaustive, so a new LiftType does not compile until it gets an icon
        // here.
        return switch (liftType) {
            case LAND       -> NavItems.ROAD_TIRE.get();
            case HEAVY      -> NavItems.HEAVY_DUTY_WHEEL.get();
            case MOTORCYCLE -> NavItems.MOTO_WHEEL.get();
            case WATER      -> NavItems.MARINA_VEHICLE_LIFT.get();
            case AIR        -> NavItems.PAD_SLAB.get();
            case PLANE      -> NavItems.PAD.get();
        };
    }

    @Override public RecipeType<VehicleAssemblyRecipe> getRecipeType() { return recipeType; }
    @Override public Component getTitle() { return title; }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    // Key each recipe by its recipe id.
    @org.jetbrains.annotations.Nullable
    @Override public ResourceLocation getRegistryName(VehicleAssemblyRecipe recipe) { return recipe.m_6423_(); }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, VehicleAssemblyRecipe recipe, IFocusGroup focuses) {
        // The running index sets each slot's grid cell, so this order is the on-screen order.
        int index = 0;
        // Body materials first, then the engine, wheels, steering wheel and optional parts.
        for (var body : recipe.bodyMaterials()) {
            addSlot(builder, index++, JeiIngredients.withCount(body.ingredient(), body.count()));
        }
        if (recipe.requiresEngine()) {
            addSlot(builder, index++, JeiIngredients.engines(recipe.acceptedEngines()));
        }
        if (recipe.wheelCount() > 0) {
            addSlot(builder, index++, JeiIngredients.wheels(recipe.acceptedWheels(), recipe.wheelCount()));
        }
        // The rear wheel group gets a second wheel slot.
        if (recipe.hasRearWheelGroup()) {
            addSlot(builder, index++, JeiIngredients.wheels(recipe.acceptedRearWheels(), recipe.rearWheelCount()));
        }
        if (recipe.requiresSteeringWheel()) {
            addSlot(builder, index++, JeiIngredients.steeringWheels(liftType));
        }
        // Optional rotor and tail prop slots, added only when the recipe has them.
        if (recipe.hasRotorSlot()) {
            addSlot(builder, index++, JeiIngredients.items(recipe.acceptedRotors()));
        }
        if (recipe.hasTailPropSlot()) {
            addSlot(builder, index++, JeiIngredients.items(recipe.acceptedTailProps()));
        }
    }

    private void addSlot(IRecipeLayoutBuilder builder, int index, List<ItemStack> stacks) {
        if (stacks.isEmpty()) return; // skip empty ingredient lists
        // Cells are 18 px on a 3-column grid, so index 4 lands at (20, 20). An index whose list
        // was empty still leaves its cell blank.
        int x = GRID_X + (index % COLS) * 18;
        int y = GRID_Y + (index / COLS) * 18;
        IRecipeSlotBuilder s = builder.addSlot(RecipeIngredientRole.INPUT, x, y);
        // The slot drawable is 18 px around a 16 px item, so it is shifted one pixel up and left
        // to frame the stack.
        s.setBackground(slot, -1, -1);
        s.addItemStacks(stacks); // cycling stack list for multi-item inputs
    }

    @Override
    public void draw(VehicleAssemblyRecipe recipe, IRecipeSlotsView slots, GuiGraphics g,
                     double mouseX, double mouseY) {
        // Per-vehicle tilt, fit, position and scale come from VehicleJeiTune.
        double[] tune = VehicleJeiTune.forVehicle(recipe.vehicleId());
        int cx = (int) tune[2];
        Entity vehicle = preview(recipe.vehicleId());
        if (vehicle != null) {
            // tune[4] multiplies the fitted size.
            VehicleGuiRenderer.render(g, vehicle, cx, (int) tune[3], (int) tune[1], (float) tune[0], tune[4]);
        }
        // Name centred beneath the model.
        Font font = Minecraft.m_91087_().f_91062_;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(recipe.vehicleId());
        // Ids with no registered entity type show their id path instead.
        Component name = type != null ? type.m_20676_()
                : Component.m_237113_(recipe.vehicleId().m_135815_());
        // Centred on the same x as the model: cx 120 with a 40 px wide name starts at 100.
        int nx = cx - font.m_92852_(name) / 2;
        // Ten pixels above the bottom of the 92 px area, in opaque dark grey with no shadow.
        g.m_280614_(font, name, nx, HEIGHT - 10, 0xFF404040, false);
    }

    /** The cached preview entity for a vehicle id, or null on the title screen / unknown id. */
    @Nullable
    private Entity preview(ResourceLocation vehicleId) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a level no model is drawn, but the name below still is.
        if (mc.f_91073_ == null) return null; // JEI can draw outside a world
        Entity e = previews.get(vehicleId);
        // A cached entity is reused only while it belongs to the current level; after a world
        // change a new one is built for the new level.
        if (e != null && e.m_9236_() == mc.f_91073_) return e;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(vehicleId);
        if (type == null) return null;
        e = type.m_20615_(mc.f_91073_);
        // A failed creation is not cached, so it is tried again on the next frame.
        if (e != null) previews.put(vehicleId, e);
        return e;
    }
}
