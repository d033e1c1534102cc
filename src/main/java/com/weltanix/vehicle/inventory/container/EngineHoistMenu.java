package com.weltanix.vehicle.inventory.container;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.assembly.EngineStage;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.init.NavContainers;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

/**
 * The Engine Hoist's container: a single {@value #MAX_COMPONENTS}-slot grid shown as-is, plus the player
 * inventory. The slot count is fixed (one slot exists for every possible component).
 */
public class EngineHoistMenu extends AbstractContainerMenu {

    /**
     * Number of component slots.
     */
    public static final int MAX_COMPONENTS = 16;
    /**
     * First player-inventory slot index (after the 16 component slots).
     */
    private static final int PLAYER_INV_START = MAX_COMPONENTS;

    @Nullable
    private final EngineHoistBlockEntity hoist;
    /**
     * Backs the slots with the live progress list.
     */
    private final Container container;

    /**
     * Server-side: pass the hoist. Client-side (via {@link #fromNetwork}): the hoist found at the sent position, or
     * null. Slot stacks are bound to the hoist's progress components.
     */
    public EngineHoistMenu(int windowId, Inventory playerInv, @Nullable EngineHoistBlockEntity hoist) {
        super(NavContainers.ENGINE_HOIST.get(), windowId);
        this.hoist = hoist;
        this.container = new ProgressBackedContainer();

        // ---- component slots: one slot for every possible component, slot i === component i ----
        // Each slot gates itself against the LIVE target recipe (currentRecipe()), so the validity logic lives in one
        // place and re-evaluates as the target changes.
        for (int i = 0; i < MAX_COMPONENTS; i++) {
            final int idx = i;
            // Four columns of 18 px: slot i sits at column i % 4, row i / 4, so slot 5 lands at x
            // = 26, y = 48.
            this.m_38897_(new Slot(this.container, i, 8 + (i % 4) * 18, 30 + (i / 4) * 18) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    EngineAssemblyRecipe r = EngineHoistMenu.this.currentRecipe();
                    // Slots beyond the recipe's component count, or with no recipe set, refuse
                    // everything, which also makes shift-clicks into them fail.
                    if (r == null || idx >= r.components().size()) return false;
                    // Components can only be placed while the hoist is assembling; in any other
                    // stage every slot refuses items.
                    if (EngineHoistMenu.this.stage() != EngineStage.ASSEMBLING) return false;
                    return r.components().get(idx).ingredient().test(stack);
                }

                @Override
                public boolean m_6659_() {
                    // Only active for indices the current recipe has a component for.
                    EngineAssemblyRecipe r = EngineHoistMenu.this.currentRecipe();
                    return r != null && idx < r.components().size();
                }

                @Override
                public int m_6641_() { // 1 per slot for count-1 pieces, full stack otherwise
                    EngineAssemblyRecipe r = EngineHoistMenu.this.currentRecipe();
                    // Single-count components are capped at one item per slot; all others use the
                    // normal limit.
                    if (r != null && idx < r.components().size() && r.components().get(idx).count() == 1) return 1;
                    return super.m_6641_();
                }
            });
        }

        // ---- player inventory + hotbar ----
        int invX = 8 + 27;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.m_38897_(new Slot(playerInv, c + r * 9 + 9, invX + c * 18, 152 + r * 18));
        for (int c = 0; c < 9; c++)
            this.m_38897_(new Slot(playerInv, c, invX + c * 18, 210));
    }

    /** Client-side factory. */
    public static EngineHoistMenu fromNetwork(int windowId, Inventory inv, FriendlyByteBuf data) {
        BlockPos pos = data.m_130135_();
        BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
        // Any other block entity at the position gives a null hoist, and the menu then reports
        // itself invalid so it closes.
        return new EngineHoistMenu(windowId, inv, be instanceof EngineHoistBlockEntity h ? h : null);
    }

    @Nullable
    public EngineHoistBlockEntity hoist() {
        return hoist;
    }

    /**
     * The hoist's current target recipe, or {@code null} if no machine or no target set.
     */
    @Nullable
    public EngineAssemblyRecipe currentRecipe() {
        return hoist == null ? null : hoist.currentRecipe();
    }

    /**
     * The hoist's current stage, or {@link EngineStage#EMPTY} without a hoist.
     */
    public EngineStage stage() {
        return hoist == null ? EngineStage.EMPTY : hoist.progress().stage();
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        if (hoist == null || hoist.m_58901_()) return false;
        // Measured from the block's centre; the menu stays valid only within this distance limit
        // of the hoist.
        return player.m_20275_(hoist.m_58899_().m_123341_() + 0.5,
                hoist.m_58899_().m_123342_() + 0.5,
                hoist.m_58899_().m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int slotIndex) {
        Slot slot = this.f_38839_.get(slotIndex);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        if (slotIndex < PLAYER_INV_START) {
            // machine -> player: from the component slots back into the player inventory.
            if (!m_38903_(stack, PLAYER_INV_START, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // player -> machine: route into the component slots.
            if (!m_38903_(stack, 0, PLAYER_INV_START, false)) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }

    @Override
    public void m_150399_(int slotId, int button, @NotNull ClickType type, @NotNull Player player) {
        super.m_150399_(slotId, button, type, player);
        // Only clicks on component slots, and only on the server, trigger the hoist update; the
        // client never changes hoist state directly.
        if (slotId >= 0 && slotId < MAX_COMPONENTS && hoist != null && !player.m_9236_().m_5776_()) {
            // Component slot changed server-side — notify the hoist.
            hoist.onSlotsChanged();
        }
    }

    // ---- backing container that writes every slot straight into the hoist's EngineProgress.components ----
    private final class ProgressBackedContainer implements Container {
        @Override
        public int m_6643_() {
            return MAX_COMPONENTS;
        }

        @Override
        public boolean m_7983_() {
            // Goes through the bounds-checked getter, so slots beyond a shorter component list
            // count as empty.
            for (int i = 0; i < MAX_COMPONENTS; i++)
                if (!m_8020_(i).m_41619_()) return false;
            return true;
        }

        @Override
        public @NotNull ItemStack m_8020_(int i) {
            if (hoist == null) return ItemStack.f_41583_;
            NonNullList<ItemStack> comps = hoist.progress().components();
            return (i >= 0 && i < comps.size()) ? comps.get(i) : ItemStack.f_41583_;
        }

        @Override
        public @NotNull ItemStack m_7407_(int i, int count) {
            ItemStack current = m_8020_(i);
            // Splitting an empty stack would produce nothing, so return early without writing
            // back.
            if (current.m_41619_()) return ItemStack.f_41583_;
            ItemStack taken = current.m_41620_(count);
            // The stack is shrunk in place by the split; writing it back through the hoist makes
            // the change go through the hoist's own setter.
            m_6836_(i, current);
            return taken;
        }

        @Override
        public @NotNull ItemStack m_8016_(int i) {
            ItemStack s = m_8020_(i);
            m_6836_(i, ItemStack.f_41583_);
            return s;
        }

        @Override
        public void m_6836_(int i, @NotNull ItemStack stack) {
            // The component list can be shorter than the 16 slots, so out-of-range writes are
            // dropped instead of throwing.
            if (hoist == null) return;
            if (i < 0 || i >= hoist.progress().components().size()) return;
            hoist.progress().setComponent(i, stack);
        }

        @Override
        public void m_6596_() {
            if (hoist != null) hoist.onSlotsChanged();
        }

        @Override
        public boolean m_6542_(@NotNull Player player) {
            return true;
        }

        @Override
        public void m_6211_() {
            if (hoist != null) hoist.progress().components().clear();
        }
    }
}
