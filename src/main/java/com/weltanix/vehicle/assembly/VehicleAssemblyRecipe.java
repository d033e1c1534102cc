/*
 * Holds the fixed description of what the Assembly Lift needs to build one vehicle: counted body
 * ingredients, accepted engine and tire types, an optional rear wheel group, a steering-wheel
 * flag, and accepted rotor and tail-prop items. Every field is set once in the constructor and
 * read back through accessors or through derived checks such as requiresEngine or hasRotorSlot.
 * The Recipe interface methods never match a container and yield no item, so the recipe acts
 * purely as data that callers find by recipe type and vehicle id.
 */
package com.weltanix.vehicle.assembly;

import com.google.common.collect.ImmutableList;
import com.weltanix.vehicle.crafting.NavRecipeTypes;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.TireType;
import com.weltanix.vehicle.init.NavRegistries;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Assembly Lift recipe, read from JSON or the network by
 * {@link VehicleAssemblyRecipeSerializer}.
 *
 * <p>Describes the inventory composition a vehicle needs: body materials,
 * accepted engines, wheel count and types, an optional rear wheel group,
 * the steering wheel, and optional rotor / tail prop items.
 */
public class VehicleAssemblyRecipe implements Recipe<Container> {

    /** One ingredient's required count. */
    public record BodyIngredient(Ingredient ingredient, int count) {}

    /**
     * The recipe's own id, returned by m_6423_; it is separate from vehicleId, which names the
     * vehicle being built.
     */
    private final ResourceLocation id;
    private final ResourceLocation vehicleId;
    private final LiftType liftType;
    /**
     * Body entries keep their JSON order; the JSON reader rejects any count below 1.
     */
    private final ImmutableList<BodyIngredient> bodyMaterials;
    /**
     * An empty engine list means no engine is required (requiresEngine is false), not that every
     * engine fits.
     */
    private final ImmutableList<MotorType> acceptedEngines;
    /**
     * Zero is allowed here; the JSON reader rejects only negative counts.
     */
    private final int wheelCount;
    private final ImmutableList<TireType> acceptedWheels;
    /**
     * Zero means there is no rear group. hasRearWheelGroup tests only this count, not whether
     * acceptedRearWheels is empty.
     */
    private final int rearWheelCount;
    private final ImmutableList<TireType> acceptedRearWheels;
    /**
     * The serializer passes true as the fallback, so a recipe without a steering_wheel key needs
     * one.
     */
    private final boolean requiresSteeringWheel;
    /**
     * An empty rotor or tail-prop list means that slot does not exist, as hasRotorSlot and
     * hasTailPropSlot report.
     */
    private final ImmutableList<Item> acceptedRotors;
    private final ImmutableList<Item> acceptedTailProps;

    /**
     * The lists are stored as given, without copying; the serializer hands in freshly built
     * ImmutableLists.
     */
    public VehicleAssemblyRecipe(ResourceLocation id,
                                 ResourceLocation vehicleId,
                                 LiftType liftType,
                                 ImmutableList<BodyIngredient> bodyMaterials,
                                 ImmutableList<MotorType> acceptedEngines,
                                 int wheelCount,
                                 ImmutableList<TireType> acceptedWheels,
                                 int rearWheelCount,
                                 ImmutableList<TireType> acceptedRearWheels,
                                 boolean requiresSteeringWheel,
                                 ImmutableList<Item> acceptedRotors,
                                 ImmutableList<Item> acceptedTailProps) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.liftType = liftType;
        this.bodyMaterials = bodyMaterials;
        this.acceptedEngines = acceptedEngines;
        this.wheelCount = wheelCount;
        this.acceptedWheels = acceptedWheels;
        this.rearWheelCount = rearWheelCount;
        this.acceptedRearWheels = acceptedRearWheels;
        this.requiresSteeringWheel = requiresSteeringWheel;
        this.acceptedRotors = acceptedRotors;
        this.acceptedTailProps = acceptedTailProps;
    }

    public ResourceLocation vehicleId() { return vehicleId; }
    public LiftType liftType() { return liftType; }
    public ImmutableList<BodyIngredient> bodyMaterials() { return bodyMaterials; }
    public ImmutableList<MotorType> acceptedEngines() { return acceptedEngines; }
    public int wheelCount() { return wheelCount; }
    public ImmutableList<TireType> acceptedWheels() { return acceptedWheels; }
    public int rearWheelCount() { return rearWheelCount; }
    public ImmutableList<TireType> acceptedRearWheels() { return acceptedRearWheels; }
    public boolean hasRearWheelGroup() { return rearWheelCount > 0; }
    public boolean requiresSteeringWheel() { return requiresSteeringWheel; }
    public boolean requiresEngine() { return !acceptedEngines.isEmpty(); }
    /**
     * The accepts* checks use contains, so an empty list accepts nothing; an engine is then not
     * required but also never accepted.
     */
    public boolean acceptsEngine(MotorType type) { return acceptedEngines.contains(type); }
    public boolean acceptsWheel(TireType type) { return acceptedWheels.contains(type); }
    public boolean acceptsRearWheel(TireType type) { return acceptedRearWheels.contains(type); }
    public ImmutableList<Item> acceptedRotors() { return acceptedRotors; }
    public ImmutableList<Item> acceptedTailProps() { return acceptedTailProps; }
    public boolean hasRotorSlot() { return !acceptedRotors.isEmpty(); }
    public boolean hasTailPropSlot() { return !acceptedTailProps.isEmpty(); }
    /**
     * Compares Item instances, which the serializer resolves through the item registry.
     */
    public boolean acceptsRotor(Item item) { return acceptedRotors.contains(item); }
    public boolean acceptsTailProp(Item item) { return acceptedTailProps.contains(item); }

    // ─── Recipe interface ───────────────────────────────────────────────────

    /**
     * Never matches a generic Container; these recipes are not used by the
     * generic crafting path.
     */
    @Override
    public boolean m_5818_(@NotNull Container container, @NotNull Level level) {
        return false;
    }

    /**
     * Returns ItemStack.f_41583_ for every container, the same value m_8043_ gives.
     */
    @Override
    @NotNull
    public ItemStack m_5874_(@NotNull Container container, @NotNull RegistryAccess access) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int w, int h) {
        // Any grid size is accepted.
        return true;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(@NotNull RegistryAccess access) {
        // There is no item output.
        return ItemStack.f_41583_;
    }

    /**
     * Gives back the id passed to the constructor, which the serializer fills with the recipe id,
     * not the vehicle id.
     */
    @Override
    @NotNull
    public ResourceLocation m_6423_() {
        return id;
    }

    /**
     * Must return the registered serializer for this class so recipes sent over the network are
     * rebuilt by VehicleAssemblyRecipeSerializer.
     */
    @Override
    @NotNull
    public RecipeSerializer<?> m_7707_() {
        return NavRegistries.VEHICLE_ASSEMBLY.get();
    }

    /**
     * VehicleAssemblyRecipes looks recipes up by this type, so a different type would hide them
     * from forVehicle and forLift.
     */
    @Override
    @NotNull
    public RecipeType<?> m_6671_() {
        return NavRecipeTypes.VEHICLE_ASSEMBLY.get();
    }
}
