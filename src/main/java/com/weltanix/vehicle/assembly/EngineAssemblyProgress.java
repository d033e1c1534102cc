/*
 * Holds the state of one engine assembly: the chosen MotorType, its EngineStage, the staged
 * component stacks and a built engine stack. selectEngine sizes the component list and clears the
 * built engine, setComponent fills slots by position, and isComplete compares them against an
 * EngineAssemblyRecipe. save and load round-trip the whole state through NBT.
 */
package com.weltanix.vehicle.assembly;

import com.weltanix.vehicle.entity.MotorType;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Mutable working state of an engine assembly. Mirrors {@link AssemblyProgress}
 * for vehicles: stage tracking, staged component stacks, and the save/load pair.
 */
public class EngineAssemblyProgress {

    private EngineStage stage = EngineStage.EMPTY;
    @Nullable private MotorType selectedEngine = null;

    /** Staged items, sized on {@link #selectEngine}. */
    private NonNullList<ItemStack> components = NonNullList.m_122779_();

    /**
     * Held apart from the components; only selectEngine, reset, load and setBuiltEngine change it.
     */
    private ItemStack builtEngine = ItemStack.f_41583_;

    public EngineStage stage() {
        return stage;
    }

    public void setStage(EngineStage newStage) {
        this.stage = newStage;
    }

    @Nullable
    public MotorType selectedEngine() {
        return selectedEngine;
    }

    public ItemStack builtEngine() {
        return builtEngine;
    }

    public void setBuiltEngine(ItemStack stack) {
        this.builtEngine = stack;
    }

    /**
     * Switch to a new engine type. Resets staged components to the given
     * size and clears any previously-built engine.
     */
    public void selectEngine(@Nullable MotorType engine, int componentCount) {
        this.selectedEngine = engine;
        this.components = NonNullList.m_122780_(componentCount, ItemStack.f_41583_);
        this.builtEngine = ItemStack.f_41583_;
        // The stage follows only whether an engine was given. A null engine still sizes the list
        // to componentCount.
        this.stage = engine == null ? EngineStage.EMPTY : EngineStage.ASSEMBLING;
    }

    public NonNullList<ItemStack> components() {
        return components;
    }

    public ItemStack getComponent(int i) {
        return components.get(i);
    }

    public void setComponent(int i, ItemStack stack) {
        // The index must be below the componentCount last given to selectEngine or the size
        // restored by load. Before either call the list is empty and any index throws.
        components.set(i, stack);
    }

    /** Every slot holds enough items to match the recipe requirements. */
    public boolean isComplete(EngineAssemblyRecipe recipe) {
        // Slot i is compared with recipe component i. For example, a component needing 2 items
        // fails on a matching stack of 1.
        if (components.size() != recipe.components().size()) return false;
        for (int i = 0; i < components.size(); i++) {
            EngineAssemblyRecipe.Component component = recipe.components().get(i);
            ItemStack slot = components.get(i);
            if (!component.ingredient().test(slot)) return false;
            if (slot.m_41613_() < component.count()) return false;
        }
        return true;
    }

    public void reset() {
        stage = EngineStage.EMPTY;
        selectedEngine = null;
        components = NonNullList.m_122779_();
        builtEngine = ItemStack.f_41583_;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Stage", stage.name());
        if (selectedEngine != null) {
            // Stored in lower case; load upper-cases it again before valueOf.
            tag.m_128359_("Engine", selectedEngine.name().toLowerCase(Locale.ROOT));
        }
        ListTag list = new ListTag();
        for (ItemStack stack : components) {
            list.add(stack.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Components", list);
        if (!builtEngine.m_41619_()) {
            tag.m_128365_("Built", builtEngine.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    public void load(CompoundTag tag) {
        this.stage = tag.m_128441_("Stage") ? EngineStage.valueOf(tag.m_128461_("Stage")) : EngineStage.EMPTY;
        this.selectedEngine = null;
        if (tag.m_128441_("Engine")) {
            try {
                // A name that matches no MotorType is ignored and leaves selectedEngine null,
                // while the stage read above is kept.
                this.selectedEngine = MotorType.valueOf(tag.m_128461_("Engine").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {}
        }
        // The list is rebuilt from the saved entries, so its size is what was saved, not what a
        // recipe expects.
        this.components = NonNullList.m_122779_();
        if (tag.m_128441_("Components")) {
            // 10 = compound tag type
            ListTag list = tag.m_128437_("Components", 10);
            for (int i = 0; i < list.size(); i++) {
                components.add(ItemStack.m_41712_(list.m_128728_(i)));
            }
        }
        this.builtEngine = tag.m_128441_("Built") ? ItemStack.m_41712_(tag.m_128469_("Built")) : ItemStack.f_41583_;
    }
}
