/*
 * Starts a test host and reads the JEI registrations it collected. It checks category order, the
 * recipes behind each category, the catalyst items, the screens with handlers, and how an engine
 * recipe and the refinery process are laid out in slots. The second test opens machine screens in
 * the world and checks that each has exactly one clickable area leading to the matching category.
 * Recipes are compared against the client world's lists, so the host must be started before the
 * registrations are read.
 */
package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.assembly.EngineAssemblyRecipes;
import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipes;
import com.weltanix.vehicle.client.jei.EngineAssemblyCategory;
import com.weltanix.vehicle.client.jei.LatheCategory;
import com.weltanix.vehicle.client.jei.RefineryCategory;
import com.weltanix.vehicle.client.jei.VehicleAssemblyCategory;
import com.weltanix.vehicle.client.screen.EngineHoistScreen;
import com.weltanix.vehicle.client.screen.LatheScreen;
import com.weltanix.vehicle.client.screen.RefineryScreen;
import com.weltanix.vehicle.client.screen.VehicleLiftScreen;
import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import host.ExampleHost;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.PluginRegistrations;
import mezz.jei.library.RecipeLayout;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** The JEI plug-in's categories, recipes, catalysts and screen handlers. */
class JeiTest {

    /**
     * Turns stacks into their items' string forms so catalyst lists can be compared with plain
     * strings. Order is kept, so catalysts must be registered in the listed order.
     */
    private static List<String> ids(List<ItemStack> stacks) {
        return stacks.stream().map(s -> s.m_41720_().toString()).collect(Collectors.toList());
    }

    @Test
    void thePluginShowsEveryAssemblyLatheAndRefineryRecipe() {
        ExampleHost host = ExampleHost.start();
        PluginRegistrations jei = ExampleHost.jei();
        // The paths of the category uids must match this list in order, so adding or reordering a
        // category breaks the test.
        assertEquals(List.of("engine_assembly", "vehicle_assembly_land", "vehicle_assembly_heavy", "vehicle_assembly_motorcycle",
                        "vehicle_assembly_air", "vehicle_assembly_plane", "vehicle_assembly_water", "lathe", "refinery"),
                jei.getCategories().stream().map(c -> c.getRecipeType().getUid().m_135815_()).collect(Collectors.toList()));

        // Recipes come from the client world's recipe list.
        assertEquals(EngineAssemblyRecipes.all(host.clientLevel), jei.getRecipes(EngineAssemblyCategory.TYPE));
        // Each lift type's category must hold exactly the recipes VehicleAssemblyRecipes gives for
        // that type from the client world.
        for (LiftType lt : LiftType.values())
            assertEquals(VehicleAssemblyRecipes.forLift(lt, host.clientLevel), jei.getRecipes(VehicleAssemblyCategory.recipeType(lt)));
        // The LAND list must not be empty, so that the equality above can't be met by two empty
        // lists.
        assertFalse(jei.getRecipes(VehicleAssemblyCategory.recipeType(LiftType.LAND)).isEmpty());
        // Lathe recipes are the LatheProduct enum constants themselves, in declaration order.
        assertEquals(List.of(LatheProduct.values()), jei.getRecipes(LatheCategory.TYPE));

        assertEquals(List.of("navsmotorsinc:engine_hoist"), ids(jei.getCatalysts(EngineAssemblyCategory.TYPE)));
        assertEquals(List.of("navsmotorsinc:lift_post", "navsmotorsinc:lift_floor", "navsmotorsinc:screw_gun"),
                ids(jei.getCatalysts(VehicleAssemblyCategory.recipeType(LiftType.HEAVY))));
        assertEquals(List.of("navsmotorsinc:marina_vehicle_lift"), ids(jei.getCatalysts(VehicleAssemblyCategory.recipeType(LiftType.WATER))));
        assertEquals(List.of("navsmotorsinc:multiblock_casing", "navsmotorsinc:screw_gun", "navsmotorsinc:generator"),
                ids(jei.getCatalysts(RefineryCategory.TYPE)));
        // Exactly these four screen classes have GUI handlers; any extra or missing handler fails
        // the set comparison.
        assertEquals(Set.of(RefineryScreen.class, LatheScreen.class, VehicleLiftScreen.class, EngineHoistScreen.class),
                jei.getGuiHandlers().keySet());

        // An engine recipe lays out each component with its count and the built engine as output.
        EngineAssemblyRecipe engine = jei.getRecipes(EngineAssemblyCategory.TYPE).get(0);
        RecipeLayout layout = jei.layOut(EngineAssemblyCategory.TYPE, engine);
        List<RecipeLayout.Slot> slots = layout.getSlots();
        // There is one slot per component plus one output slot. Slot i must accept component i's
        // ingredient with that component's count, and the last slot is the output.
        assertEquals(engine.components().size() + 1, slots.size());
        for (int i = 0; i < engine.components().size(); i++) {
            ItemStack shown = slots.get(i).getIngredients(VanillaTypes.ITEM_STACK).get(0);
            assertTrue(engine.components().get(i).ingredient().test(shown));
            assertEquals(engine.components().get(i).count(), shown.m_41613_());
        }
        assertEquals(RecipeIngredientRole.OUTPUT, slots.get(slots.size() - 1).getRole());
        // assertSame requires the output stack's item to be the very item that
        // EngineRegistry.motorItem returns for the recipe's engine.
        assertSame(EngineRegistry.motorItem(engine.engine()), slots.get(slots.size() - 1).getIngredients(VanillaTypes.ITEM_STACK).get(0).m_41720_());

        // The refinery: 100 mB of crude in, the three fuels and rubber out.
        List<RecipeLayout.Slot> refinery = jei.layOut(RefineryCategory.TYPE, RefineryCategory.PROCESS).getSlots();
        // Slot 0 is the crude input at 100 mB. Slots 1 to 3 are kerosene, gasoline and diesel in
        // that order, and slot 4 holds rubber.
        FluidStack crude = refinery.get(0).getIngredients(ForgeTypes.FLUID_STACK).get(0);
        assertEquals(100, crude.getAmount());
        assertEquals(List.of(NavFluids.KEROSENE.source.get(), NavFluids.GASOLINE.source.get(), NavFluids.DIESEL.source.get()),
                refinery.subList(1, 4).stream().map(s -> s.getIngredients(ForgeTypes.FLUID_STACK).get(0).getFluid()).collect(Collectors.toList()));
        assertSame(NavItems.RUBBER.get(), refinery.get(4).getIngredients(VanillaTypes.ITEM_STACK).get(0).m_41720_());
    }

    @Test
    void theMachineScreensLeadToTheirCategories() {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 4);
        PluginRegistrations jei = ExampleHost.jei();
        EngineHoistScreen hoist = Ui.open(host, NavBlocks.ENGINE_HOIST.get(), new BlockPos(2, 64, 0), EngineHoistScreen.class);
        IGuiClickableArea name = single(jei.getGuiClickableAreas(hoist, 0, 0));
        assertEquals(List.of(EngineAssemblyCategory.TYPE), name.getRecipeTypes());
        // The clickable area starts at the same m_110085_ as the screen's engineNameArea and has a
        // positive m_110090_.
        assertEquals(hoist.engineNameArea().m_110085_(), name.getArea().m_110085_());
        assertTrue(name.getArea().m_110090_() > 0);

        // Each lift type leads to its own assembly category.
        VehicleLiftScreen marina = Ui.open(host, NavBlocks.MARINA_VEHICLE_LIFT.get(), new BlockPos(-2, 64, 0), VehicleLiftScreen.class);
        // The marina lift opens a VehicleLiftScreen whose single area leads to the WATER assembly
        // category.
        assertEquals(List.of(VehicleAssemblyCategory.recipeType(LiftType.WATER)), single(jei.getGuiClickableAreas(marina, 0, 0)).getRecipeTypes());

        // Opens the refinery, whose one area leads to the refinery category. A probe one pixel
        // inside the output tank at OUT_X, OUT_Y returns no ingredient while the tank is empty.
        RefineryScreen refinery = Ui.open(host, NavBlocks.REFINERY.get(), new BlockPos(0, 64, 2), RefineryScreen.class);
        assertEquals(List.<RecipeType<?>>of(RefineryCategory.TYPE), single(jei.getGuiClickableAreas(refinery, 0, 0)).getRecipeTypes());
        // An empty output tank offers no fluid to look up.
        assertTrue(jei.getClickableIngredientUnderMouse(refinery, RefineryScreen.OUT_X + 1, RefineryScreen.OUT_Y + 1).isEmpty());
    }

    /**
     * Fails unless the collection has exactly one area, then returns that area.
     */
    private static IGuiClickableArea single(java.util.Collection<IGuiClickableArea> areas) {
        assertEquals(1, areas.size());
        return areas.iterator().next();
    }
}
