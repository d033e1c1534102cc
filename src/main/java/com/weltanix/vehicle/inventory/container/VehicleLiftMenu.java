/*
 * Builds the lift's item menu from 26 lift slots followed by the player's 27 main and 9 hotbar
 * slots. The lift slots hold no items themselves. An inner container reads and writes them
 * straight into the lift's AssemblyProgress, and each write that changes a stack calls back into
 * the lift. Every slot hook reads the current recipe and assembly stage at call time, so slots
 * switch on and off as these change without rebuilding the menu. Without a lift, accessors return
 * null, empty or EMPTY and writes are dropped.
 */
package com.weltanix.vehicle.inventory.container;

import com.weltanix.vehicle.assembly.AssemblyProgress;
import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipe;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.common.VehicleUpgrades;
import com.weltanix.vehicle.entity.TireType;
import com.weltanix.vehicle.init.NavContainers;
import com.weltanix.vehicle.item.MotorItem;
import com.weltanix.vehicle.item.SteeringWheelItem;
import com.weltanix.vehicle.item.TireItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Menu over a {@link VehicleLiftBlockEntity}.
 *
 * <h3>Menu slot layout (contiguous, top-left origin)</h3>
 * <pre>
 *   0-5   body slots ×6       (recipe.bodyMaterials[i])
 *   6     engine slot ×1      (recipe.engine)
 *   7-16  wheel slots ×10     (recipe.wheelCount tires)
 *   17-22 rear-hub slots ×6   (recipe.rearWheelCount tires)
 *   23    steering-wheel slot
 *   24    rotor slot          (recipes with a rotor slot only)
 *   25    tail-prop slot ×1   (recipes with a tail-prop slot only)
 *   26-52 player inventory
 *   53-61 player hotbar
 * </pre>
 *
 * <p>Hub slots are always present in the menu. Whether a position can accept
 * a wheel is decided by the active recipe's {@code rearWheelCount}. The slot's
 * {@code mayPlace} / {@code isActive} hooks consult {@link #currentRecipe()}
 * at every call — there's no cache.
 *
 * <p>The {@code AssemblyProgress} on the BE is the canonical state. Slot
 * changes write through to it.
 */
public class VehicleLiftMenu extends AbstractContainerMenu {

    /** Maximum body-material slot count. Recipes use only the first N. */
    public static final int MAX_BODY = 6;
    /**
     * Upper bounds for front and rear wheel slots. Only this many slots exist, and the
     * active-count getters clamp larger recipe counts to them.
     */
    public static final int MAX_WHEELS = 10;
    public static final int MAX_REAR_WHEELS = 6;

    /**
     * Each block starts right after the previous one: ENGINE_SLOT 6, FIRST_WHEEL_SLOT 7,
     * FIRST_REAR_WHEEL_SLOT 17, STEERING_WHEEL_SLOT 23, ROTOR_SLOT 24, TAIL_PROP_SLOT 25. Resizing
     * any block shifts every later index and the container's index mapping with it.
     */
    public static final int ENGINE_SLOT = MAX_BODY;
    public static final int FIRST_WHEEL_SLOT = ENGINE_SLOT + 1;
    public static final int FIRST_REAR_WHEEL_SLOT = FIRST_WHEEL_SLOT + MAX_WHEELS;
    public static final int STEERING_WHEEL_SLOT = FIRST_REAR_WHEEL_SLOT + MAX_REAR_WHEELS;
    public static final int ROTOR_SLOT = STEERING_WHEEL_SLOT + 1;
    public static final int TAIL_PROP_SLOT = ROTOR_SLOT + 1;

    /**
     * 26 lift-side slots. Quick-move and click handling also use this as the boundary between lift
     * slots and player slots, which holds because the lift slots are registered first.
     */
    public static final int LIFT_SLOT_COUNT = TAIL_PROP_SLOT + 1;

    /**
     * Null when no lift was found at the position sent over the network; every accessor checks it.
     */
    private final @Nullable VehicleLiftBlockEntity lift;
    private final Container liftContainer;

    public VehicleLiftMenu(int windowId, Inventory playerInv, @Nullable VehicleLiftBlockEntity lift) {
        super(NavContainers.VEHICLE_LIFT.get(), windowId);
        this.lift = lift;
        this.liftContainer = new ProgressBackedContainer();

        // --- Lift-side slot grid --------------------------------------
        for (int i = 0; i < MAX_BODY; i++) {
            final int idx = i;
            // Body slots form three columns of 18-pixel cells. For example, i = 4 is column 1, row
            // 1, giving x = 26, y = 56. Here and for every lift slot below, the container index
            // equals the registration position.
            m_38897_(new Slot(liftContainer, i, 8 + (i % 3) * 18, 38 + (i / 3) * 18) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    // During servicing the body slots stop following the recipe. Slot 0 takes one
                    // fixed item, slot 1 takes the cost item of the upgrade being serviced, and
                    // every other body slot accepts nothing.
                    if (stage() == AssemblyStage.SERVICING) {
                        // [0] = service item slot, [1] = cost item of the serviced upgrade.
                        if (idx == 0) return stack.m_150930_(Items.f_42416_);
                        if (idx == 1) {
                            VehicleUpgrades.Upgrade upgrade = servicedUpgrade();
                            return upgrade != null && stack.m_150930_(upgrade.cost().get());
                        }
                        return false;
                    }
                    // Outside servicing, a body slot accepts only what the recipe's ingredient at
                    // the same index matches. Positions past the recipe's material list stay
                    // closed.
                    VehicleAssemblyRecipe r = currentRecipe();
                    if (r == null || idx >= r.bodyMaterials().size()) return false;
                    return r.bodyMaterials().get(idx).ingredient().test(stack);
                }

                @Override
                public boolean m_6659_() {
                    // Mirrors the placement rules: in servicing, slot 0 is always on and slot 1
                    // only while an upgrade is being serviced; otherwise the recipe's material
                    // count decides.
                    if (stage() == AssemblyStage.SERVICING) {
                        if (idx == 0) return true;
                        return idx == 1 && servicedUpgrade() != null;
                    }
                    VehicleAssemblyRecipe r = currentRecipe();
                    return r != null && idx < r.bodyMaterials().size();
                }
            });
        }

        m_38897_(new Slot(liftContainer, ENGINE_SLOT, 8, 76) {
            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                VehicleAssemblyRecipe r = currentRecipe();
                if (r == null) return false;
                // Only motor items whose motor type the recipe accepts fit; any other item is
                // refused.
                if (stack.m_41720_() instanceof MotorItem engine) return r.acceptsEngine(engine.getMotorType());
                return false;
            }

            @Override
            public int m_6641_() { return 1; }

            @Override
            public boolean m_6659_() { VehicleAssemblyRecipe r = currentRecipe(); return r != null && r.requiresEngine(); }
        });

        for (int i = 0; i < MAX_WHEELS; i++) {
            final int idx = i;
            m_38897_(new Slot(liftContainer, FIRST_WHEEL_SLOT + i, 30 + (i % 2) * 18, 76 + (i / 2) * 18) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    VehicleAssemblyRecipe r = currentRecipe();
                    // A tire fits only if its index is below the recipe's wheel count, the recipe
                    // accepts its type, and the type matches tires already on the front axle. For
                    // example, while any front slot holds type A, a type B tire is refused in
                    // every front slot.
                    if (r == null || idx >= r.wheelCount()) return false;
                    if (!(stack.m_41720_() instanceof TireItem wheel)) return false;
                    if (!(wheel.tireKind() instanceof TireType type)) return false;
                    if (!r.acceptsWheel(type)) return false;
                    TireType existing = currentWheelType();
                    return existing == null || existing == type;
                }

                @Override
                public int m_6641_() { return 1; }

                @Override
                public boolean m_6659_() { VehicleAssemblyRecipe r = currentRecipe(); return r != null && idx < r.wheelCount(); }
            });
        }

        // Hub slots — always part of the menu. Active iff the position is in
        // `[0, recipe.rearWheelCount)`.
        for (int i = 0; i < MAX_REAR_WHEELS; i++) {
            final int idx = i;
            // Uses the same rules as the front wheels, checked against rearWheelCount,
            // acceptsRearWheel and the type already among the rear wheels. No check links front
            // and rear types.
            m_38897_(new Slot(liftContainer, FIRST_REAR_WHEEL_SLOT + i, 30 + (i % 2) * 18, 112 + (i / 2) * 18) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    VehicleAssemblyRecipe r = currentRecipe();
                    if (r == null || idx >= r.rearWheelCount()) return false;
                    if (!(stack.m_41720_() instanceof TireItem wheel)) return false;
                    if (!(wheel.tireKind() instanceof TireType type)) return false;
                    if (!r.acceptsRearWheel(type)) return false;
                    TireType existing = currentRearWheelType();
                    return existing == null || existing == type;
                }

                @Override
                public int m_6641_() { return 1; }

                @Override
                public boolean m_6659_() { VehicleAssemblyRecipe r = currentRecipe(); return r != null && idx < r.rearWheelCount(); }
            });
        }

        m_38897_(new Slot(liftContainer, STEERING_WHEEL_SLOT, 76, 76) {
            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                // When the recipe needs a steering wheel, the item class is the only test.
                VehicleAssemblyRecipe r = currentRecipe();
                if (r == null || !r.requiresSteeringWheel()) return false;
                return stack.m_41720_() instanceof SteeringWheelItem;
            }

            @Override
            public int m_6641_() { return 1; }

            @Override
            public boolean m_6659_() { VehicleAssemblyRecipe r = currentRecipe(); return r != null && r.requiresSteeringWheel(); }
        });

        m_38897_(new Slot(liftContainer, ROTOR_SLOT, 98, 76) {
            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                VehicleAssemblyRecipe r = currentRecipe();
                // The recipe decides both whether the rotor slot exists and which items it takes.
                return r != null && r.hasRotorSlot() && r.acceptsRotor(stack.m_41720_());
            }

            @Override
            public int m_6641_() { return 1; }

            @Override
            public boolean m_6659_() { VehicleAssemblyRecipe r = currentRecipe(); return r != null && r.hasRotorSlot(); }
        });

        m_38897_(new Slot(liftContainer, TAIL_PROP_SLOT, 116, 76) {
            // In servicing, only recipes whose lift type is PLANE allow the tail prop to be
            // changed.
            private boolean swappableInService() {
                VehicleAssemblyRecipe r = currentRecipe();
                return r != null && r.liftType() == LiftType.PLANE;
            }

            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                VehicleAssemblyRecipe r = currentRecipe();
                if (r == null || !r.hasTailPropSlot()) return false;
                // During servicing, new items are refused unless the recipe is a plane one.
                if (stage() == AssemblyStage.SERVICING && !swappableInService()) return false;
                return r.acceptsTailProp(stack.m_41720_());
            }

            @Override
            public boolean m_8010_(@NotNull Player player) {
                return stage() != AssemblyStage.SERVICING || swappableInService();
            }

            @Override
            public int m_6641_() { return 1; }

            @Override
            public boolean m_6659_() {
                // In servicing, a non-plane recipe switches the slot off, matching the placement
                // and taking checks.
                VehicleAssemblyRecipe r = currentRecipe();
                if (r == null || !r.hasTailPropSlot()) return false;
                if (stage() == AssemblyStage.SERVICING && !swappableInService()) return false;
                return true;
            }
        });

        // --- Player inventory ------------------------------------------
        int invX = 35;
        // Main rows use player-inventory indices 9 to 35, for example r = 2, c = 8 gives 35. They
        // occupy menu positions 26 to 52.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                m_38897_(new Slot(playerInv, c + r * 9 + 9, invX + c * 18, 152 + r * 18));
        // Hotbar indices 0 to 8 come last, at menu positions 53 to 61, in a row below the main
        // rows.
        for (int c = 0; c < 9; c++)
            m_38897_(new Slot(playerInv, c, invX + c * 18, 210));
    }

    /** Network factory. */
    public static VehicleLiftMenu fromNetwork(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // A block position is the only value read from the buffer.
        BlockPos pos = buf.m_130135_();
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        // Any other block entity, or none, gives a null lift. The menu is still built, and its
        // lift slots then see no recipe and stay inactive.
        VehicleLiftBlockEntity lift = be instanceof VehicleLiftBlockEntity l ? l : null;
        return new VehicleLiftMenu(containerId, inv, lift);
    }

    public @Nullable VehicleLiftBlockEntity lift() { return lift; }

    public @Nullable VehicleAssemblyRecipe currentRecipe() {
        // Read from the lift on every call and never cached, so slot hooks always see the current
        // recipe.
        return lift == null ? null : lift.currentRecipe();
    }

    /** The upgrade currently being serviced on the lift, if any. */
    public @Nullable VehicleUpgrades.Upgrade servicedUpgrade() {
        return lift == null ? null : lift.servicedUpgrade();
    }

    /** Count of wheel slots that are currently "active" under the active recipe. */
    public int activeWheelCount() {
        VehicleAssemblyRecipe r = currentRecipe();
        // Clamped to the number of wheel slots, so a recipe with wheelCount 12 reports 10.
        return r == null ? 0 : Math.min(r.wheelCount(), MAX_WHEELS);
    }

    public int activeRearWheelCount() {
        VehicleAssemblyRecipe r = currentRecipe();
        // Uses the same clamp for the rear hub, so rearWheelCount 8 reports 6.
        return r == null ? 0 : Math.min(r.rearWheelCount(), MAX_REAR_WHEELS);
    }

    private @Nullable TireType currentWheelType() {
        if (lift == null) return null;
        // Returns the type of the first non-empty typed tire and skips everything else. Placement
        // through the front slots requires later tires to match it.
        for (ItemStack s : lift.progress().wheels()) {
            if (!s.m_41619_() && s.m_41720_() instanceof TireItem w && w.tireKind() instanceof TireType t)
                return t;
        }
        return null;
    }

    private @Nullable TireType currentRearWheelType() {
        if (lift == null) return null;
        for (ItemStack s : lift.progress().rearWheels()) {
            if (!s.m_41619_() && s.m_41720_() instanceof TireItem w && w.tireKind() instanceof TireType t)
                return t;
        }
        return null;
    }

    public AssemblyStage stage() {
        // Without a lift the stage reads as EMPTY, so the servicing-only rules never apply.
        return lift == null ? AssemblyStage.EMPTY : lift.progress().stage();
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // The menu closes when the lift is missing or reports m_58901_. Otherwise m_20275_ is
        // measured from the block's centre (each coordinate plus 0.5) and must not exceed 64.
        if (lift == null || lift.m_58901_()) return false;
        return player.m_20275_(lift.m_58899_().m_123341_() + 0.5,
                lift.m_58899_().m_123342_() + 0.5,
                lift.m_58899_().m_123343_() + 0.5) <= 64;
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int slotIndex) {
        Slot slot = this.f_38839_.get(slotIndex);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        // The slot's stack is copied twice. One copy is moved and shrinks, and the other is
        // returned unchanged as the result.
        ItemStack stack = slot.m_7993_().m_41777_();
        ItemStack copy = stack.m_41777_();
        // A lift slot moves its item into the player range with the final flag true; a player slot
        // moves into the lift range starting at 0. If the move fails, the empty stack is returned
        // and the source slot keeps what it had, since only a copy was touched.
        if (slotIndex < LIFT_SLOT_COUNT) {
            if (!m_38903_(stack, LIFT_SLOT_COUNT, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            if (!m_38903_(stack, 0, LIFT_SLOT_COUNT, false)) return ItemStack.f_41583_;
        }
        // The leftover is written back through the slot. For lift slots this reaches the progress
        // through the container's setter and may fire the lift's install callbacks.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_5852_(stack);
        return copy;
    }

    @Override
    public void m_150399_(int slotId, int dragType, @NotNull ClickType clickType, @NotNull Player player) {
        super.m_150399_(slotId, dragType, clickType, player);
        // After the normal click handling, a click on a lift slot notifies the lift, but only
        // where the player's level reports m_5776_ false. A negative slotId never counts.
        if (slotId >= 0 && slotId < LIFT_SLOT_COUNT && lift != null && !player.m_9236_().m_5776_()) {
            lift.onSlotsChanged();
        }
    }

    /**
     * Bridges menu slots to {@link VehicleLiftBlockEntity#progress()}. Reads
     * and writes go through to the underlying stacks; {@code setChanged} calls
     * the BE's {@code onSlotsChanged}.
     */
    private final class ProgressBackedContainer implements Container {
        @Override public int m_6643_() { return LIFT_SLOT_COUNT; }

        @Override
        public boolean m_7983_() {
            // Reads every slot through the getter, so positions past the progress lists count as
            // empty.
            for (int i = 0; i < m_6643_(); i++) {
                if (!m_8020_(i).m_41619_()) return false;
            }
            return true;
        }

        @Override
        public @NotNull ItemStack m_8020_(int i) {
            if (lift == null) return ItemStack.f_41583_;
            AssemblyProgress p = lift.progress();
            // Checks run in order: body, then the four single slots, then the two wheel ranges by
            // offset. For example, i = 9 gives front wheel 2, and i = 19 falls past the front
            // range (offset 12) and gives rear wheel 2. Positions past the end of a progress list
            // read as empty.
            if (i < MAX_BODY) return i < p.bodySlots().size() ? p.bodySlots().get(i) : ItemStack.f_41583_;
            if (i == ENGINE_SLOT) return p.engine();
            if (i == STEERING_WHEEL_SLOT) return p.steeringWheel();
            if (i == ROTOR_SLOT) return p.rotor();
            if (i == TAIL_PROP_SLOT) return p.tailProp();
            // Front wheels.
            int wheelIdx = i - FIRST_WHEEL_SLOT;
            if (wheelIdx >= 0 && wheelIdx < MAX_WHEELS)
                return wheelIdx < p.wheels().size() ? p.wheels().get(wheelIdx) : ItemStack.f_41583_;
            // Rear-hub wheels.
            int rearIdx = i - FIRST_REAR_WHEEL_SLOT;
            if (rearIdx >= 0 && rearIdx < MAX_REAR_WHEELS)
                return rearIdx < p.rearWheels().size() ? p.rearWheels().get(rearIdx) : ItemStack.f_41583_;
            return ItemStack.f_41583_;
        }

        @Override
        public @NotNull ItemStack m_7407_(int i, int count) {
            ItemStack current = m_8020_(i).m_41777_();
            // An empty slot yields empty and writes nothing back.
            if (current.m_41619_()) return ItemStack.f_41583_;
            // The split comes off a copy of the stored stack, and the remainder is written back
            // through the setter so the change goes through the same path as other writes.
            ItemStack taken = current.m_41620_(count);
            m_6836_(i, current);
            return taken;
        }

        @Override
        public @NotNull ItemStack m_8016_(int i) {
            // Returns the stack as read, then writes empty over the slot, which counts as a change
            // when the slot held something.
            ItemStack s = m_8020_(i);
            m_6836_(i, ItemStack.f_41583_);
            return s;
        }

        @Override
        public void m_6836_(int i, @NotNull ItemStack stack) {
            if (lift == null) return;
            AssemblyProgress p = lift.progress();
            // Body writes to positions beyond the progress list are dropped with no callback.
            if (i < MAX_BODY) {
                if (i < p.bodySlots().size()) {
                    ItemStack prev = p.bodySlots().get(i);
                    // A write counts as changed when the comparison reports a difference, except
                    // that two empty stacks never count. Removals also count, so onPartInstalled
                    // runs when a part is taken out as well.
                    boolean changed = !ItemStack.m_41728_(stack, prev)
                            && !(stack.m_41619_() && prev.m_41619_());
                    p.setBodySlot(i, stack);
                    // Body changes during servicing don't count as part installs.
                    if (changed && lift.progress().stage() != AssemblyStage.SERVICING)
                        lift.onPartInstalled();
                }
                return;
            }
            // The engine, steering-wheel, rotor and tail-prop slots share one pattern: compare,
            // store, then call onPartInstalled once if the stack changed. These four don't check
            // the stage.
            if (i == ENGINE_SLOT) {
                ItemStack prev = p.engine();
                boolean changed = !ItemStack.m_41728_(stack, prev)
                        && !(stack.m_41619_() && prev.m_41619_());
                p.setEngine(stack);
                if (changed) lift.onPartInstalled();
                return;
            }
            if (i == STEERING_WHEEL_SLOT) {
                ItemStack prev = p.steeringWheel();
                boolean changed = !ItemStack.m_41728_(stack, prev)
                        && !(stack.m_41619_() && prev.m_41619_());
                p.setSteeringWheel(stack);
                if (changed) lift.onPartInstalled();
                return;
            }
            if (i == ROTOR_SLOT) {
                ItemStack prev = p.rotor();
                boolean changed = !ItemStack.m_41728_(stack, prev)
                        && !(stack.m_41619_() && prev.m_41619_());
                p.setRotor(stack);
                if (changed) lift.onPartInstalled();
                return;
            }
            if (i == TAIL_PROP_SLOT) {
                ItemStack prev = p.tailProp();
                boolean changed = !ItemStack.m_41728_(stack, prev)
                        && !(stack.m_41619_() && prev.m_41619_());
                p.setTailProp(stack);
                if (changed) lift.onPartInstalled();
                return;
            }
            int wheelIdx = i - FIRST_WHEEL_SLOT;
            if (wheelIdx >= 0 && wheelIdx < MAX_WHEELS) {
                // Wheel positions past the progress list are ignored, as for body slots.
                if (wheelIdx < p.wheels().size()) {
                    ItemStack prev = p.wheels().get(wheelIdx);
                    boolean changed = !ItemStack.m_41728_(stack, prev)
                            && !(stack.m_41619_() && prev.m_41619_());
                    p.setWheel(wheelIdx, stack);
                    // Wheel placements go through onWheelInstalled rather than onPartInstalled.
                    if (changed) lift.onWheelInstalled();
                }
                return;
            }
            int rearIdx = i - FIRST_REAR_WHEEL_SLOT;
            if (rearIdx >= 0 && rearIdx < MAX_REAR_WHEELS) {
                if (rearIdx < p.rearWheels().size()) {
                    ItemStack prev = p.rearWheels().get(rearIdx);
                    boolean changed = !ItemStack.m_41728_(stack, prev)
                            && !(stack.m_41619_() && prev.m_41619_());
                    p.setRearWheel(rearIdx, stack);
                    // Rear wheels report through the same onWheelInstalled callback as front
                    // wheels.
                    if (changed) lift.onWheelInstalled();
                }
            }
        }

        @Override
        public void m_6596_() {
            // Runs separately from the per-write callbacks in the setter.
            if (lift != null) lift.onSlotsChanged();
        }

        @Override
        public boolean m_6542_(@NotNull Player player) { return true; }

        @Override
        public void m_6211_() {
            if (lift == null) return;
            // Resets the whole progress at once without going through the setter, so no install
            // callbacks run for the cleared slots.
            lift.progress().reset();
        }
    }
}
