package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipes;
import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipes;
import com.weltanix.vehicle.init.NavItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI integration entry point. Wires every Nav's category + every
 * lift type into JEI, registers GUI hover/click-to-open handlers on the
 * existing Nav's GUIs, and tells JEI which block items act as the
 * "crafting catalyst" for each category.
 *
 * <p>Every {@link LiftType} gets a category registered, even one without
 * recipes.
 */
@JeiPlugin
public class NavJeiPlugin implements IModPlugin {

    /**
     * JEI identifies this plugin by this id; it shares the namespace used by the recipe types.
     */
    private static final ResourceLocation UID = new ResourceLocation("navsmotorsinc", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration reg) {
        IGuiHelper helper = reg.getJeiHelpers().getGuiHelper();

        reg.addRecipeCategories(new EngineAssemblyCategory(helper));
        // One category per LiftType value, so every type that registerRecipes and the catalysts
        // look up through recipeType(lt) has a category, even with no recipes.
        for (LiftType lt : LiftType.values()) {
            reg.addRecipeCategories(new VehicleAssemblyCategory(helper, lt));
        }
        reg.addRecipeCategories(new LatheCategory(helper));
        reg.addRecipeCategories(new RefineryCategory(helper));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration reg) {
        NavJeiGuiHandlers.register(reg);
    }

    @Override
    public void registerRecipes(IRecipeRegistration reg) {
        // Recipes are read from the client level; without one there is nothing to register.
        Minecraft mc = Minecraft.m_91087_();
        // Returning here skips every category, including lathe and refinery, which do not read the
        // level.
        if (mc.f_91073_ == null) return;

        reg.addRecipes(EngineAssemblyCategory.TYPE, EngineAssemblyRecipes.all(mc.f_91073_));
        for (LiftType lt : LiftType.values()) {
            reg.addRecipes(VehicleAssemblyCategory.recipeType(lt), VehicleAssemblyRecipes.forLift(lt, mc.f_91073_));
        }
        // Each LatheProduct constant is itself a recipe; there is no separate recipe object.
        reg.addRecipes(LatheCategory.TYPE, List.of(LatheProduct.values()));
        // Refinery: a single synthetic recipe showing all fraction outputs.
        reg.addRecipes(RefineryCategory.TYPE, List.of(RefineryCategory.PROCESS));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration reg) {
        // Engine-assembly catalyst = the hoist itself.
        reg.addRecipeCatalyst(new ItemStack(NavItems.ENGINE_HOIST.get()), EngineAssemblyCategory.TYPE);
        // Land, heavy and motorcycle lifts → the post/floor blocks + screw gun.
        for (LiftType lt : new LiftType[] { LiftType.LAND, LiftType.HEAVY, LiftType.MOTORCYCLE }) {
            // These three types share one catalyst set. WATER, AIR and PLANE are set one by one
            // below; a LiftType named nowhere here gets no catalyst.
            RecipeType<?> rt = VehicleAssemblyCategory.recipeType(lt);
            reg.addRecipeCatalyst(new ItemStack(NavItems.LIFT_POST.get()),  rt);
            reg.addRecipeCatalyst(new ItemStack(NavItems.LIFT_FLOOR.get()), rt);
            reg.addRecipeCatalyst(new ItemStack(NavItems.SCREW_GUN.get()),  rt);
        }
        // WATER is the only lift type without the screw gun as a catalyst.
        reg.addRecipeCatalyst(new ItemStack(NavItems.MARINA_VEHICLE_LIFT.get()),
            VehicleAssemblyCategory.recipeType(LiftType.WATER));
        reg.addRecipeCatalyst(new ItemStack(NavItems.PAD_SLAB.get()),
            VehicleAssemblyCategory.recipeType(LiftType.AIR));
        reg.addRecipeCatalyst(new ItemStack(NavItems.SCREW_GUN.get()),
            VehicleAssemblyCategory.recipeType(LiftType.AIR));
        reg.addRecipeCatalyst(new ItemStack(NavItems.PAD.get()),
            VehicleAssemblyCategory.recipeType(LiftType.PLANE));
        reg.addRecipeCatalyst(new ItemStack(NavItems.SCREW_GUN.get()),
            VehicleAssemblyCategory.recipeType(LiftType.PLANE));
        // Lathe + refinery share the multiblock-casing catalyst + screw-gun + generator.
        reg.addRecipeCatalyst(new ItemStack(NavItems.MULTIBLOCK_CASING.get()), LatheCategory.TYPE);
        reg.addRecipeCatalyst(new ItemStack(NavItems.SCREW_GUN.get()),         LatheCategory.TYPE);
        reg.addRecipeCatalyst(new ItemStack(NavItems.GENERATOR.get()),         LatheCategory.TYPE);
        // The refinery's three catalysts are the same as the lathe's three just above.
        reg.addRecipeCatalyst(new ItemStack(NavItems.MULTIBLOCK_CASING.get()), RefineryCategory.TYPE);
        reg.addRecipeCatalyst(new ItemStack(NavItems.SCREW_GUN.get()),         RefineryCategory.TYPE);
        reg.addRecipeCatalyst(new ItemStack(NavItems.GENERATOR.get()),         RefineryCategory.TYPE);
    }
}
