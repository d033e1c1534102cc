/*
 * Tells JEI which parts of four GUI screens are hotspots. register attaches one handler per screen
 * type. Three handlers return a single clickable area bound to a recipe type, so clicking it opens
 * that category. The refinery handler also turns a hovered output tank into a fluid ingredient.
 * The rect and inside helpers share pixel rectangles between the clickable-area and ingredient
 * lookups.
 */
package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.client.render.block.LatheTune;
import com.weltanix.vehicle.client.screen.EngineHoistScreen;
import com.weltanix.vehicle.client.screen.LatheScreen;
import com.weltanix.vehicle.client.screen.RefineryScreen;
import com.weltanix.vehicle.client.screen.VehicleLiftScreen;
import com.weltanix.vehicle.inventory.container.RefineryMenu;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientManager;

import net.minecraft.client.renderer.Rect2i;
import net.minecraftforge.fluids.FluidStack;

/**
 * Hover & click targets for the Nav's GUIs we want JEI-aware. Each
 * handler returns one or more {@link IGuiClickableArea}s anchored to a
 * pixel rect on the GUI and bound to a specific {@link RecipeType}.
 */
final class NavJeiGuiHandlers {

    /**
     * Only the static register entry point and helpers are used, so instances are never created.
     */
    private NavJeiGuiHandlers() {}

    /**
     * Only the refinery handler needs the ingredient manager, to wrap a hovered fluid as a
     * clickable ingredient; it is fetched once here and captured in that record.
     */
    static void register(IGuiHandlerRegistration reg) {
        IIngredientManager ingredients = reg.getJeiHelpers().getIngredientManager();
        reg.addGuiContainerHandler(RefineryScreen.class,         new RefineryHandler(ingredients));
        reg.addGuiContainerHandler(LatheScreen.class,            new LatheHandler());
        reg.addGuiContainerHandler(VehicleLiftScreen.class,      new VehicleLiftHandler());
        reg.addGuiContainerHandler(EngineHoistScreen.class,      new EngineHoistHandler());
    }

    /**
     * Each double is truncated toward zero by the int cast, so 10.9 becomes 10; fractional tuning
     * values lose their fraction here.
     */
    private static Rect2i rect(double x, double y, double w, double h) {
        return new Rect2i((int) x, (int) y, (int) w, (int) h);
    }

    /**
     * The test is half-open: a point exactly on the far right or bottom edge (start plus size)
     * counts as outside. For example, with a start of 10 and a size of 12, 10 through 21.999 are
     * inside and 22 is not.
     */
    private static boolean inside(Rect2i r, double mx, double my) {
        return mx >= r.m_110085_() && mx < r.m_110085_() + r.m_110090_()
            && my >= r.m_110086_() && my < r.m_110086_() + r.m_110091_();
    }

    /** Refinery — the progress arrow plus three tank slots in the output column. */
    private record RefineryHandler(IIngredientManager ingredients)
            implements IGuiContainerHandler<RefineryScreen> {

        /**
         * The mouse position is ignored; the arrow area is fixed, and JEI decides the hover
         * itself.
         */
        @Override
        public Collection<IGuiClickableArea> getGuiClickableAreas(RefineryScreen screen, double mx, double my) {
            // The progress arrow opens the refinery category.
            return List.of(area(rect(RefineryScreen.ARROW_X, RefineryScreen.ARROW_Y, RefineryScreen.ARROW_W, RefineryScreen.ARROW_H)));
        }

        /** Resolves the hovered output slot to the fluid it currently holds. */
        @Override
        public Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(RefineryScreen screen, double mx, double my) {
            // Scans the three output tanks left to right and returns at the first one under the
            // mouse.
            for (int i = 0; i < 3; i++) {
                // Unlike the arrow area, this rect is offset by the screen's gui left and top, so
                // it can be compared directly with the mouse coordinates.
                Rect2i r = rect(screen.getGuiLeft() + RefineryScreen.OUT_X + i * RefineryScreen.OUT_STEP, screen.getGuiTop() + RefineryScreen.OUT_Y, RefineryScreen.BAR_W, RefineryScreen.BAR_H);
                if (!inside(r, mx, my)) continue;
                // Column order is reversed against floor number: i=0 (leftmost) reads floor 2, i=2
                // reads floor 0, matching the floor 2 down to floor 0 order of the JEI recipe
                // view.
                int floor = 2 - i;
                int amount = ((RefineryMenu) screen.m_6262_()).output(floor);
                // An empty or negative tank gives no ingredient, and the remaining columns are not
                // tested.
                if (amount <= 0) return Optional.empty();
                FluidStack stack = new FluidStack(
                    RefineryBlockEntity.Fraction.byFloor(floor).fluid(), amount);
                // The typed Optional from the ingredient manager is mapped to the wildcard type
                // this method must return.
                return ingredients.createClickableIngredient(stack, r, false).map(c -> (IClickableIngredient<?>) c);
            }
            return Optional.empty();
        }

        private static IGuiClickableArea area(Rect2i r) {
            return IGuiClickableArea.createBasic(
                r.m_110085_(), r.m_110086_(), r.m_110090_(), r.m_110091_(),
                RefineryCategory.TYPE);
        }
    }

    /** Lathe — the item display icon, clipped so it stays left of the button. */
    private static final class LatheHandler implements IGuiContainerHandler<LatheScreen> {
        @Override
        public Collection<IGuiClickableArea> getGuiClickableAreas(LatheScreen screen, double mx, double my) {
            // Item icons are 16 px, so the box is 16 times the tuned scale, centred on the item's
            // tuned position. For example, with a scale of 2 and an X of 40, s=32 and sx=24.
            double s = 16.0 * LatheTune.itemScale;
            double sx = LatheTune.itemX - s / 2.0;
            double sy = LatheTune.itemY - s / 2.0;
            // The right edge stops 2 px before the button. Continuing the example with btnX=50,
            // ex=min(56,48)=48, so the width is 24.
            double ex = Math.min(sx + s, LatheTune.btnX - 2.0);
            // If the button starts at or left of the icon, there is nothing left to click.
            if (ex <= sx) return List.of();
            return List.of(IGuiClickableArea.createBasic((int) sx, (int) sy, (int) (ex - sx), (int) s, LatheCategory.TYPE));
        }
    }

    /** VehicleLift — the vehicle-name text label; opens this lift type's assembly category. */
    private static final class VehicleLiftHandler implements IGuiContainerHandler<VehicleLiftScreen> {
        @Override
        public Collection<IGuiClickableArea> getGuiClickableAreas(VehicleLiftScreen screen, double mx, double my) {
            // A null or non-positive-width label rect means there is no label to click.
            Rect2i r = screen.vehicleNameArea();
            if (r == null || r.m_110090_() <= 0) return List.of();
            // When the menu has no lift, the LAND category is used.
            LiftType lt = ((VehicleLiftMenu) screen.m_6262_()).lift() != null
                ? ((VehicleLiftMenu) screen.m_6262_()).lift().liftType()
                : LiftType.LAND;
            return List.of(IGuiClickableArea.createBasic(
                r.m_110085_(), r.m_110086_(), r.m_110090_(), r.m_110091_(),
                VehicleAssemblyCategory.recipeType(lt)));
        }
    }

    /** EngineHoist — the engine-name label; opens the engine-assembly category. */
    private static final class EngineHoistHandler implements IGuiContainerHandler<EngineHoistScreen> {
        @Override
        public Collection<IGuiClickableArea> getGuiClickableAreas(EngineHoistScreen screen, double mx, double my) {
            Rect2i r = screen.engineNameArea();
            // Only the width is checked; a zero-width label gives no area.
            if (r.m_110090_() <= 0) return List.of();
            return List.of(IGuiClickableArea.createBasic(
                r.m_110085_(), r.m_110086_(), r.m_110090_(), r.m_110091_(),
                EngineAssemblyCategory.TYPE));
        }
    }
}
