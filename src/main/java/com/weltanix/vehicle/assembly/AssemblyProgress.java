/*
 * Holds the state of one vehicle assembly: which vehicle is chosen, its stage, and the item stacks
 * staged into body, engine, steering wheel, rotor, tail prop, wheel and rear wheel slots.
 * selectVehicle sizes the three slot lists and empties every stack, and the setters then fill
 * slots by index. The completeness checks compare that state against a VehicleAssemblyRecipe. save
 * and load write and rebuild the whole state as NBT, so after load the list sizes come from the
 * saved tag rather than from a recipe.
 */
package com.weltanix.vehicle.assembly;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Mutable working state of a vehicle assembly: stage tracking, staged
 * ItemStacks, and the save/load pair.
 *
 * <p>All slot lists describe <i>staged</i> items: they are reset to empty
 * stacks on {@link #selectVehicle} and are filled through the setters.
 */
public class AssemblyProgress {

    /**
     * Starts at EMPTY. selectVehicle moves it to ASSEMBLING or EMPTY, and setStage can set any
     * other value without checks.
     */
    private AssemblyStage stage = AssemblyStage.EMPTY;
    @Nullable private ResourceLocation selectedVehicle = null;

    /** One staged stack per body slot; sized on {@link #selectVehicle}. */
    private NonNullList<ItemStack> bodySlots = NonNullList.m_122779_();
    /**
     * The four single-part stacks start empty and stay empty unless a setter fills them.
     * isFullyAssembled only checks the ones the recipe asks for.
     */
    private ItemStack engine = ItemStack.f_41583_;
    private ItemStack steeringWheel = ItemStack.f_41583_;
    private ItemStack rotor = ItemStack.f_41583_;
    private ItemStack tailProp = ItemStack.f_41583_;
    /**
     * Front and rear wheel lists start with size zero, so setWheel and setRearWheel throw for any
     * slot until selectVehicle or load gives them a size.
     */
    private NonNullList<ItemStack> wheels = NonNullList.m_122779_();
    private NonNullList<ItemStack> rearWheels = NonNullList.m_122779_();

    public AssemblyStage stage() {
        return stage;
    }

    public void setStage(AssemblyStage newStage) {
        this.stage = newStage;
    }

    @Nullable
    public ResourceLocation selectedVehicle() {
        return selectedVehicle;
    }

    /**
     * Select a new vehicle and reset every staged slot.
     */
    public void selectVehicle(
        @Nullable ResourceLocation vehicleId,
        int bodySlotCount,
        int wheelCount,
        int rearWheelCount
    ) {
        this.selectedVehicle = vehicleId;
        // The lists are replaced rather than cleared, so a list a caller got earlier from
        // bodySlots(), wheels() or rearWheels() no longer reflects this progress.
        bodySlots = NonNullList.m_122780_(bodySlotCount, ItemStack.f_41583_);
        wheels = NonNullList.m_122780_(wheelCount, ItemStack.f_41583_);
        rearWheels = NonNullList.m_122780_(rearWheelCount, ItemStack.f_41583_);
        engine = ItemStack.f_41583_;
        steeringWheel = ItemStack.f_41583_;
        rotor = ItemStack.f_41583_;
        tailProp = ItemStack.f_41583_;
        // A null id gives EMPTY but still sizes the lists as requested. For example,
        // selectVehicle(null, 3, 4, 0) leaves three empty body slots and four empty wheels.
        stage = vehicleId == null ? AssemblyStage.EMPTY : AssemblyStage.ASSEMBLING;
    }

    public NonNullList<ItemStack> bodySlots() {
        // Returns the live list itself, so writes through it change this progress.
        return bodySlots;
    }

    public ItemStack getBodySlot(int index) {
        return bodySlots.get(index);
    }

    /**
     * The index must be below the bodySlotCount last passed to selectVehicle or the size restored
     * by load; otherwise the list throws.
     */
    public void setBodySlot(int index, ItemStack stack) {
        bodySlots.set(index, stack);
    }

    public ItemStack engine() {
        return engine;
    }

    public void setEngine(ItemStack stack) {
        this.engine = stack;
    }

    public ItemStack steeringWheel() {
        return steeringWheel;
    }

    public void setSteeringWheel(ItemStack stack) {
        this.steeringWheel = stack;
    }

    public ItemStack rotor() {
        return rotor;
    }

    public void setRotor(ItemStack stack) {
        this.rotor = stack;
    }

    public ItemStack tailProp() {
        return tailProp;
    }

    public void setTailProp(ItemStack stack) {
        this.tailProp = stack;
    }

    public NonNullList<ItemStack> wheels() {
        return wheels;
    }

    public void setWheel(int slot, ItemStack stack) {
        wheels.set(slot, stack);
    }

    public NonNullList<ItemStack> rearWheels() {
        return rearWheels;
    }

    public void setRearWheel(int slot, ItemStack stack) {
        rearWheels.set(slot, stack);
    }

    /**
     * Unlike selectVehicle(null, ...), this leaves every list with size zero.
     */
    public void reset() {
        stage = AssemblyStage.EMPTY;
        selectedVehicle = null;
        bodySlots = NonNullList.m_122779_();
        engine = ItemStack.f_41583_;
        steeringWheel = ItemStack.f_41583_;
        rotor = ItemStack.f_41583_;
        tailProp = ItemStack.f_41583_;
        wheels = NonNullList.m_122779_();
        rearWheels = NonNullList.m_122779_();
    }

    // --- Recipe-aware completeness helpers ----------------------------------

    public boolean isBodyComplete(VehicleAssemblyRecipe recipe) {
        // A size mismatch means the slots were sized for a different recipe, so the body counts as
        // incomplete even if every slot is filled.
        if (bodySlots.size() != recipe.bodyMaterials().size()) {
            return false;
        }
        for (int i = 0; i < bodySlots.size(); i++) {
            VehicleAssemblyRecipe.BodyIngredient ing = recipe.bodyMaterials().get(i);
            ItemStack slot = bodySlots.get(i);
            // Slot i is checked against material i by position, and the stack must also hold at
            // least the required count. For example, a material with count 4 and a matching stack
            // of 3 fails.
            if (!ing.ingredient().test(slot) || slot.m_41613_() < ing.count()) {
                return false;
            }
        }
        return true;
    }

    public boolean isFullyAssembled(VehicleAssemblyRecipe recipe) {
        // The body is checked first. After that, each single part only matters when the recipe
        // flags it, and any non-empty stack satisfies it without an ingredient test.
        if (!isBodyComplete(recipe)) return false;
        if (recipe.requiresEngine() && engine.m_41619_()) return false;
        if (recipe.requiresSteeringWheel() && steeringWheel.m_41619_()) return false;
        if (recipe.hasRotorSlot() && rotor.m_41619_()) return false;
        if (recipe.hasTailPropSlot() && tailProp.m_41619_()) return false;
        // Each wheel list must have exactly the recipe's size and no empty entry. A recipe with 4
        // wheels and a list of 2 filled wheels fails here.
        if (wheels.size() != recipe.wheelCount()) return false;
        for (ItemStack wheel : wheels) {
            if (wheel.m_41619_()) {
                return false;
            }
        }
        if (rearWheels.size() != recipe.rearWheelCount()) return false;
        for (ItemStack wheel : rearWheels) {
            if (wheel.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    // --- Persistence --------------------------------------------------------

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The stage is stored by enum name, which load reads back with valueOf.
        tag.m_128359_("Stage", stage.name());
        if (selectedVehicle != null) {
            tag.m_128359_("Vehicle", selectedVehicle.toString());
        }
        tag.m_128365_("Body", writeList(bodySlots));
        // Empty single parts are left out, and load turns a missing key back into an empty stack.
        if (!engine.m_41619_()) tag.m_128365_("Engine", engine.m_41739_(new CompoundTag()));
        if (!steeringWheel.m_41619_()) tag.m_128365_("SteeringWheel", steeringWheel.m_41739_(new CompoundTag()));
        if (!rotor.m_41619_()) tag.m_128365_("Rotor", rotor.m_41739_(new CompoundTag()));
        if (!tailProp.m_41619_()) tag.m_128365_("TailProp", tailProp.m_41739_(new CompoundTag()));
        // Lists are always written, empty stacks included, so their size survives a save and load.
        tag.m_128365_("Wheels", writeList(wheels));
        tag.m_128365_("RearWheels", writeList(rearWheels));
        return tag;
    }

    public void load(CompoundTag tag) {
        // A missing Stage key gives EMPTY. A name that is not an AssemblyStage constant makes
        // valueOf throw IllegalArgumentException.
        stage = tag.m_128441_("Stage") ? AssemblyStage.valueOf(tag.m_128461_("Stage")) : AssemblyStage.EMPTY;
        selectedVehicle = tag.m_128441_("Vehicle") ? new ResourceLocation(tag.m_128461_("Vehicle")) : null;
        bodySlots = readList(tag, "Body");
        engine = tag.m_128441_("Engine") ? ItemStack.m_41712_(tag.m_128469_("Engine")) : ItemStack.f_41583_;
        steeringWheel = tag.m_128441_("SteeringWheel") ? ItemStack.m_41712_(tag.m_128469_("SteeringWheel")) : ItemStack.f_41583_;
        rotor = tag.m_128441_("Rotor") ? ItemStack.m_41712_(tag.m_128469_("Rotor")) : ItemStack.f_41583_;
        tailProp = tag.m_128441_("TailProp") ? ItemStack.m_41712_(tag.m_128469_("TailProp")) : ItemStack.f_41583_;
        wheels = readList(tag, "Wheels");
        rearWheels = readList(tag, "RearWheels");
    }

    private static ListTag writeList(NonNullList<ItemStack> list) {
        ListTag out = new ListTag();
        for (ItemStack stack : list) {
            out.add(stack.m_41739_(new CompoundTag()));
        }
        return out;
    }

    /**
     * Returns an empty list when the key is absent, which leaves every slot setter for that list
     * out of range until selectVehicle runs.
     */
    private static NonNullList<ItemStack> readList(CompoundTag tag, String key) {
        NonNullList<ItemStack> out = NonNullList.m_122779_();
        if (!tag.m_128441_(key)) return out;
        // 10 = compound tag type
        ListTag list = tag.m_128437_(key, 10);
        for (int i = 0; i < list.size(); i++) {
            out.add(ItemStack.m_41712_(list.m_128728_(i)));
        }
        return out;
    }
}
