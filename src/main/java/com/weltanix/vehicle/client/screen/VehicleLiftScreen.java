package com.weltanix.vehicle.client.screen;

import com.weltanix.vehicle.assembly.AssemblyStage;
import com.weltanix.vehicle.assembly.VehicleAssemblyRecipe;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;

/**
 * Vehicle lift GUI.
 *
 * <b>Left panel (113x256, gui_blank_sided.png)</b> pinned at x=4 and
 *   vertically centred. Holds the title at (8, 6), the lift slots with a
 *   per-slot template texture, the stage label at (8, 140) and the
 *   Finalize + Cancel footer row (or the service buttons while servicing).
 *
 * <b>Inventory panel (inventory_only.png, 176x123 texture, 162x76 grid)</b>
 *   centred horizontally at the bottom of the screen. The vehicle name
 *   carousel with its prev/next buttons sits 30 px above the grid.
 *
 * <b>Lift slots (indices 0..25)</b>
 * <pre>
 * 0, 1     repair / upgrade item (templates only while servicing)
 * 6        engine
 * 7..16    front wheels, grid from (30, 76)
 * 17..22   rear wheels, stacked below the front rows
 * 23       steering wheel, right of the front grid
 * 24, 25   heli rotor / tail propeller, right of the last used wheel column
 * </pre>
 *
 * In {@link AssemblyStage#SERVICING SERVICING} the construction buttons are
 *   replaced by Repair, Upgrades and Finish/Release.
 */
public class VehicleLiftScreen extends AbstractContainerScreen<VehicleLiftMenu> {

    // --- Texture resource locations ---
    private static final ResourceLocation TEX_SIDE_PANEL =
            new ResourceLocation("navsmotorsinc", "textures/gui/gui_blank_sided.png");
    private static final ResourceLocation TEX_INVENTORY =
            new ResourceLocation("navsmotorsinc", "textures/gui/inventory_only.png");
    private static final ResourceLocation TEX_SLOT =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template.png");
    private static final ResourceLocation TEX_SLOT_ENGINE =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_engine.png");
    private static final ResourceLocation TEX_SLOT_WHEEL =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_wheel.png");
    private static final ResourceLocation TEX_SLOT_SWHEEL =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_swheel.png");
    private static final ResourceLocation TEX_SLOT_ROTOR =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_heli_rotor.png");
    private static final ResourceLocation TEX_SLOT_PROPELLER =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_propeller.png");
    // Servicing templates for slot 0 (repair item) and slot 1 (upgrade item).
    private static final ResourceLocation TEX_SLOT_REPAIR =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_repair.png");
    private static final ResourceLocation TEX_SLOT_UPGRADE =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_upgrade.png");

    // --- Layout constants ---
    private static final int LEFT_PANEL_MARGIN = 4;     // f_97735_ position
    private static final int BOTTOM_INV_MARGIN = 28;    // inv panel's bottom offset from screen bottom

    // Left panel dimensions
    private static final int LEFT_PANEL_W = 113;
    private static final int LEFT_PANEL_H = 256;

    // Inventory-only panel: 162x76 interior, at texture offset (8, 41) in a 176x123 png
    private static final int INV_W = 162;
    private static final int INV_H = 76;
    private static final int INV_TEX_W = 176;
    private static final int INV_TEX_H = 123;
    private static final int INV_TEX_PAD_X = 8;    // inv grid left edge at x=8 in texture
    private static final int INV_TEX_PAD_TOP = 41; // inv grid row 1 at y=41 in texture

    // Recipe carousel state - set in m_7856_, consulted by carousel buttons + renderers.
    private List<VehicleAssemblyRecipe> recipes = List.of();
    private int carouselIndex = 0;

    // Front/rear wheel-count signature of the last slot layout, so the
    // slots are re-laid out when the active wheel counts change.
    private int laidOutWheelCount = -1;

    // Widgets.
    private Button prevBtn;
    private Button nextBtn;
    private Button finalizeBtn;
    private Button cancelBtn;
    private Button repairBtn;
    private Button lowerBtn;
    /**
     * Placeholder until m_7856_ picks the key for the lift type.
     */
    private Component liftTitle = Component.m_237115_("container.navsmotorsinc.vehicle_lift");
    private Button upgradesBtn;

    public VehicleLiftScreen(VehicleLiftMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Main panel size is the LEFT side panel dimensions.
        this.f_97726_ = LEFT_PANEL_W;
        this.f_97727_ = LEFT_PANEL_H;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Panel position: left pinned at x=4, vertically centred.
        this.f_97735_ = LEFT_PANEL_MARGIN;
        // Integer centring; on a screen shorter than 256 px this goes negative and the panel top
        // is drawn off-screen.
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;

        // Position the player inventory slots to match the inventory_only.png
        // panel drawn at the bottom of the screen. The slots sit at
        // screen_inv_x + col*18, screen_inv_y + row*18 where
        // screen_inv_x = (screenW - 162) / 2 and screen_inv_y = screenH - 76 - 28.
        // The vanilla Slot positions are relative to f_97735_/f_97736_, so we
        // update them after super.m_7856_() has been called.
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // Slot coordinates are relative to the panel origin, so the screen-space grid origin has
        // the panel origin subtracted. On a 480-wide screen, invScreenX = (480 - 162) / 2 = 159
        // and slotInvX = 159 - 4 = 155.
        int slotInvX = invScreenX - this.f_97735_;
        int slotInvY = invScreenY - this.f_97736_;

        for (int r = 0; r < 3; ++r) {
            for (int c = 0; c < 9; ++c) {
                // Menu slots 26..52 are the three player inventory rows, laid out after the 26
                // lift slots (0..25); for r=1, c=2 this moves slot 37 to (slotInvX + 36, slotInvY
                // + 18).
                int slotIdx = 26 + c + r * 9;
                Slot s = this.f_97732_.f_38839_.get(slotIdx);
                s.f_40220_ = slotInvX + c * 18;
                s.f_40221_ = slotInvY + r * 18;
            }
        }
        for (int c = 0; c < 9; ++c) {
            int slotIdx = 53 + c;
            Slot s = this.f_97732_.f_38839_.get(slotIdx);
            s.f_40220_ = slotInvX + c * 18;
            // The hotbar (menu slots 53..61) sits at y=58: the third row ends at 36 + 18 = 54,
            // which leaves a 4 px gap above the hotbar.
            s.f_40221_ = slotInvY + 76 - 18;  // hotbar at y=58 on panel
        }

        // Title position; the title itself is drawn manually in m_280003_.
        this.f_97728_ = 8;
        this.f_97729_ = 6;

        // Resolve per-lift-type title + carousel recipes FIRST.
        com.weltanix.vehicle.assembly.LiftType liftType = this.f_97732_.lift() != null
                ? this.f_97732_.lift().liftType() : com.weltanix.vehicle.assembly.LiftType.LAND;
        String liftTextKey = switch (liftType) {
            case WATER -> "container.navsmotorsinc.marina_lift";
            case AIR   -> "container.navsmotorsinc.helipad_lift";
            case PLANE -> "container.navsmotorsinc.plane_lift";
            default    -> "container.navsmotorsinc.vehicle_lift";
        };
        this.liftTitle = Component.m_237115_(liftTextKey);
        // With no client level the list stays empty, and the carousel label then shows a dash.
        this.recipes = (this.f_96541_ != null && this.f_96541_.f_91073_ != null)
                ? com.weltanix.vehicle.assembly.VehicleAssemblyRecipes.forLift(liftType, this.f_96541_.f_91073_)
                : List.of();

        // Reset the carousel to whichever recipe matches the currently-committed
        // selectedVehicle (if any). On a fresh lift this is null and the index
        // stays at 0.
        net.minecraft.resources.ResourceLocation selected = this.f_97732_.lift() != null
                ? this.f_97732_.lift().progress().selectedVehicle() : null;
        // If the committed vehicle is not among this lift's recipes, the carousel falls back to
        // index 0.
        this.carouselIndex = 0;
        if (selected != null) {
            for (int i = 0; i < this.recipes.size(); ++i) {
                if (this.recipes.get(i).vehicleId().equals(selected)) {
                    this.carouselIndex = i;
                    break;
                }
            }
        }

        // Auto-commit the only recipe so single-vehicle lifts don't force the
        // player to navigate the carousel. Fire only when nothing's committed
        // yet and the lift isn't SERVICING.
        if (selected == null && this.recipes.size() == 1
                && this.f_97732_.lift() != null
                && this.f_97732_.stage() != com.weltanix.vehicle.assembly.AssemblyStage.SERVICING) {
            com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                    new com.weltanix.vehicle.network.message.MessageSelectLiftVehicle(
                            this.f_97732_.lift().m_58899_(),
                            this.recipes.get(0).vehicleId()));
        }

        // Buttons.
        // Carousel prev/next buttons flank the vehicle name: prev at the
        // inventory panel's left edge, next at its right edge, both 20 px
        // tall and centred on the name.
        int invScreenX_ = (this.f_96543_ - INV_W) / 2;
        int invScreenY_ = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // The carousel row starts 30 px above the inventory grid. The arrows are 20 px tall, so
        // the name centre used when drawing is carouselY + 10.
        int carouselY   = invScreenY_ - 30;
        int arrowW      = 20;
        this.prevBtn = Button.m_253074_(
                Component.m_237113_("<"),
                btn -> this.cycleVehicle(-1))
                .m_252987_(invScreenX_, carouselY, arrowW, 20)
                .m_253136_();
        this.nextBtn = Button.m_253074_(
                Component.m_237113_(">"),
                btn -> this.cycleVehicle(+1))
                .m_252987_(invScreenX_ + INV_W - arrowW, carouselY, arrowW, 20)
                .m_253136_();
        this.m_142416_(prevBtn);
        this.m_142416_(nextBtn);

        // Finalize + Cancel side-by-side at the bottom of the left panel.
        // Their enabled state follows the assembly stage (see m_181908_).
        int btnW = LEFT_PANEL_W - 16;
        // btnW = 113 - 16 = 97 and halfW = (97 - 4) / 2 = 46, so the pair spans 46 + 4 + 46 = 96
        // px.
        int halfW = (btnW - 4) / 2;  // 4 px gap between the two buttons
        // bottomRowY = top + 234; a 16 px button ends 6 px above the panel's bottom edge.
        int bottomRowY = this.f_97736_ + LEFT_PANEL_H - 22;
        this.finalizeBtn = Button.m_253074_(
                Component.m_237115_("screen.navsmotorsinc.lift.finalize"),
                b -> this.finalizeAssembly())
                .m_252987_(this.f_97735_ + 8, bottomRowY, halfW, 16)
                .m_253136_();
        this.m_142416_(finalizeBtn);
        this.cancelBtn = Button.m_253074_(
                Component.m_237115_("screen.navsmotorsinc.lift.cancel"),
                b -> this.cancelAssembly())
                .m_252987_(this.f_97735_ + 8 + halfW + 4, bottomRowY, halfW, 16)
                .m_253136_();
        this.m_142416_(cancelBtn);

        // Service action buttons, stacked upwards from the bottom of the
        // left panel: Finish/Release on the bottom row, Repair above it,
        // Upgrades above Repair.
        boolean inPlaceLift = (liftType == com.weltanix.vehicle.assembly.LiftType.WATER)
                || (liftType == com.weltanix.vehicle.assembly.LiftType.AIR)
                || (liftType == com.weltanix.vehicle.assembly.LiftType.PLANE);
        // This is the same row as Finalize/Cancel. m_181908_ shows only one of the two sets at a
        // time, so they never overlap on screen.
        int finishY = this.f_97736_ + LEFT_PANEL_H - 22;
        // Marina/helipad/plane lifts label the button "release"; land lifts "finish".
        this.lowerBtn = Button.m_253074_(
                Component.m_237115_(inPlaceLift
                        ? "screen.navsmotorsinc.lift.release"
                        : "screen.navsmotorsinc.lift.finish"),
                b -> com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                        new com.weltanix.vehicle.network.message.MessageServiceFinish()))
                .m_252987_(this.f_97735_ + 8, finishY, btnW, 16)
                .m_253136_();
        this.m_142416_(lowerBtn);
        // The buttons are 16 px tall on a 20 px pitch, which leaves a 4 px gap between stacked
        // rows.
        this.repairBtn = Button.m_253074_(
                Component.m_237115_("screen.navsmotorsinc.lift.repair"),
                b -> com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                        new com.weltanix.vehicle.network.message.MessageServiceRepair()))
                .m_252987_(this.f_97735_ + 8, finishY - 20, btnW, 16)
                .m_253136_();
        this.m_142416_(repairBtn);
        // Upgrades - a context-sensitive toggle. When an upgrade item is in the
        // upgrade slot, the label flips between "Install Upgrade" and
        // "Remove Upgrade" based on whether it's already installed.
        this.upgradesBtn = Button.m_253074_(
                Component.m_237115_("screen.navsmotorsinc.lift.upgrades"),
                b -> com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                        new com.weltanix.vehicle.network.message.MessageServiceUpgrade()))
                .m_252987_(this.f_97735_ + 8, finishY - 40, btnW, 16)
                .m_253136_();
        // m_181908_ recomputes this flag on every tick, so this only covers the frames before the
        // first tick.
        this.upgradesBtn.f_93624_ = false; // visible only while an upgrade item is in the slot
        this.m_142416_(upgradesBtn);

        // Force a slot re-layout.
        this.laidOutWheelCount = -1;
        layoutLiftSlots();
    }

    // --- Dynamic layout-slot placement ---

    /**
     * Positions the lift slots for the active wheel counts. Wheel grids use
     * 2 columns for up to 4 wheels, 3 columns otherwise, starting at
     * (x=30, y=76); rear-axle wheels stack below the front rows with a
     * 2-px gap. The steering wheel sits right of the front grid, rotor and
     * tail propeller right of the last used wheel column. Also updates
     * {@link #laidOutWheelCount} so the per-tick check can detect
     * wheel-count changes.
     */
    private void layoutLiftSlots() {
        // --- Front/single axle (indices 7..16, 10 slots) ---
        int frontCount = this.f_97732_.activeWheelCount();
        // 2 columns for 0-4 front wheels, 3 columns for more.
        int frontCols = (frontCount <= 4) ? 2 : 3;
        int wx0 = 30, wy0 = 76;
        for (int i = 0; i < 10; ++i) {
            Slot s = this.f_97732_.f_38839_.get(7 + i);
            // All ten front slots get a position, inactive ones included. With 6 front wheels (3
            // columns), index 4 lands at (30 + 18, 76 + 18) = (48, 94).
            s.f_40220_ = wx0 + (i % frontCols) * 18;
            s.f_40221_ = wy0 + (i / frontCols) * 18;
        }
        // Ceiling division: 5 wheels in 3 columns give 2 rows, and 0 wheels give 0 rows.
        int frontRows = frontCount > 0 ? Math.max(1, (frontCount + frontCols - 1) / frontCols) : 0;

        // --- Rear tandem axle (indices 17..22, 6 slots) Stacks below front rows. ---
        int rearCount = this.f_97732_.activeRearWheelCount();
        int rearCols = (rearCount <= 4) ? 2 : 3;
        // With 4 front wheels (2 rows) the rear grid starts at 76 + 36 + 2 = 114. With no front
        // wheels it takes the front grid's origin.
        int ry0 = frontCount > 0 ? wy0 + frontRows * 18 + 2 : wy0;
        for (int i = 0; i < 6; ++i) {
            Slot s = this.f_97732_.f_38839_.get(17 + i);
            s.f_40220_ = wx0 + (i % rearCols) * 18;
            s.f_40221_ = ry0 + (i / rearCols) * 18;
        }

        // --- Steering wheel (index 23) always at the far right of the front grid. ---
        Slot steer = this.f_97732_.f_38839_.get(23);
        // The steering slot sits 10 px right of the front grid's right edge: x = 76 for 2 columns
        // and 94 for 3.
        steer.f_40220_ = wx0 + frontCols * 18 + 10;
        steer.f_40221_ = wy0;

        // --- Heli rotor (24) + tail propeller (25) just past the last used wheel column, y=76. ---
        int usedCols = Math.min(frontCount, frontCols);
        int lastWheelX = wx0 + Math.max(0, usedCols - 1) * 18;
        int extraBase = frontCount > 0 ? lastWheelX + 18 : wx0;
        Slot rotor = this.f_97732_.f_38839_.get(24);
        Slot tail  = this.f_97732_.f_38839_.get(25);
        // Rotor takes the first cell; if the rotor slot is active the tail
        // goes right beside it, otherwise the tail uses the same cell.
        boolean hasRotor = rotor.m_6659_();
        rotor.f_40220_ = extraBase;
        rotor.f_40221_ = wy0;
        tail.f_40220_  = hasRotor ? (extraBase + 18) : extraBase;
        tail.f_40221_  = wy0;

        // Encodes both counts in one int, e.g. 4 front and 2 rear give 4002. This stays distinct
        // only while rearCount is below 1000.
        this.laidOutWheelCount = frontCount * 1000 + rearCount;
    }

    // --- Per-frame menu sync ---

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Re-laying out runs only when the front/rear wheel counts reported by the menu change,
        // not every tick.
        if (this.f_97732_.activeWheelCount() * 1000 + this.f_97732_.activeRearWheelCount() != this.laidOutWheelCount) {
            this.layoutLiftSlots();
        }
        com.weltanix.vehicle.assembly.AssemblyStage stage = this.f_97732_.stage();
        boolean servicing = stage == com.weltanix.vehicle.assembly.AssemblyStage.SERVICING;

        // Hide construction buttons while servicing; show repair/finish instead.
        this.prevBtn.f_93624_     = !servicing;
        this.nextBtn.f_93624_     = !servicing;
        this.finalizeBtn.f_93624_ = !servicing;
        this.cancelBtn.f_93624_   = !servicing;
        this.repairBtn.f_93624_   = servicing;
        this.lowerBtn.f_93624_    = servicing;
        // Cleared every tick. It becomes visible again only further down, while servicing with an
        // upgrade in the slot.
        this.upgradesBtn.f_93624_ = false;

        if (servicing) {
            // Repair enabled only when the serviced vehicle is damaged.
            VehicleLiftBlockEntity lift = this.f_97732_.lift();
            com.weltanix.vehicle.entity.MotorRig v = lift != null
                    ? lift.getServicedVehicle() : null;
            // Repair stays disabled when there is no serviced vehicle or it is at full hull
            // points.
            this.repairBtn.f_93623_ = v != null && v.getHealth() < v.getHullPoints();
            // Upgrades button: only visible while an upgrade item is in the
            // upgrade slot. Label flips Install/Remove.
            boolean hasUpgrade = this.f_97732_.servicedUpgrade() != null;
            this.upgradesBtn.f_93624_ = hasUpgrade;
            if (hasUpgrade) {
                boolean installed = lift != null && lift.servicedUpgradeInstalled();
                this.upgradesBtn.m_93666_(Component.m_237115_(installed
                        ? "screen.navsmotorsinc.lift.upgrade_remove"
                        : "screen.navsmotorsinc.lift.upgrade_install"));
                this.upgradesBtn.f_93623_ = true;
            }
            // Finish/Release enabled once the lift reports the service as ready.
            this.lowerBtn.f_93623_ = lift != null && lift.isServiceReady();
            // Returning here leaves the construction buttons' enabled state untouched; they are
            // hidden while servicing anyway.
            return;
        }

        this.finalizeBtn.f_93623_ = stage == com.weltanix.vehicle.assembly.AssemblyStage.COMPLETE;
        // Cancel is off when there is nothing to cancel (EMPTY) and while LOWERING.
        this.cancelBtn.f_93623_   = stage != com.weltanix.vehicle.assembly.AssemblyStage.EMPTY
                && stage != com.weltanix.vehicle.assembly.AssemblyStage.LOWERING;
        // Carousel arrows only useful with ≥2 recipes.
        boolean canCycle = this.recipes.size() > 1;
        this.prevBtn.f_93623_ = canCycle;
        this.nextBtn.f_93623_ = canCycle;
    }

    // --- Carousel + actions ---

    private void cycleVehicle(int delta) {
        if (this.recipes.isEmpty()) return;
        int n = this.recipes.size();
        // The double modulo keeps the index non-negative when stepping back. For index 0, delta -1
        // and n = 3: ((-1 % 3) + 3) % 3 = 2.
        this.carouselIndex = ((this.carouselIndex + delta) % n + n) % n;
        net.minecraft.resources.ResourceLocation vid = this.recipes.get(this.carouselIndex).vehicleId();
        // Commit the selection to the server immediately.
        VehicleLiftBlockEntity lift = this.f_97732_.lift();
        // Without a lift the local index still moves, but nothing is sent to the server.
        if (lift == null) return;
        com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                new com.weltanix.vehicle.network.message.MessageSelectLiftVehicle(lift.m_58899_(), vid));
    }

    private Component currentVehicleLabel() {
        if (this.recipes.isEmpty()) {
            // Placeholder dash when the lift has no recipes.
            return Component.m_237113_("—");
        }
        net.minecraft.resources.ResourceLocation vid = this.recipes.get(this.carouselIndex).vehicleId();
        net.minecraft.world.entity.EntityType<?> type =
                net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(vid);
        // Falls back to the raw id string when the id is not a registered entity type.
        return type != null ? type.m_20676_() : Component.m_237113_(vid.toString());
    }

    private void finalizeAssembly() {
        VehicleLiftBlockEntity lift = this.f_97732_.lift();
        if (lift == null) return;
        com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                new com.weltanix.vehicle.network.message.MessageFinalizeAssembly(lift.m_58899_()));
    }

    private void cancelAssembly() {
        VehicleLiftBlockEntity lift = this.f_97732_.lift();
        if (lift == null) return;
        com.weltanix.vehicle.network.NavPacketHandler.getPlayChannel().dispatchToServer(
                new com.weltanix.vehicle.network.message.MessageCancelAssembly(lift.m_58899_()));
    }

    @Override
    public void m_280273_(@NotNull GuiGraphics g) {
        // No background dimming.
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // The hovered slot's item tooltip, drawn over the panel.
        this.m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Main (left) panel, gui_blank_sided.png at LEFT position.
        g.m_280163_(TEX_SIDE_PANEL, this.f_97735_, this.f_97736_,
                0, 0, LEFT_PANEL_W, LEFT_PANEL_H, 256, 256);

        // inventory_only.png centred horizontally at the bottom of the screen.
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // The texture is offset by its padding so that the grid's top-left at (8, 41) inside the
        // png lands on (invScreenX, invScreenY).
        g.m_280163_(TEX_INVENTORY,
                invScreenX - INV_TEX_PAD_X, invScreenY - INV_TEX_PAD_TOP,
                0, 0, INV_TEX_W, INV_TEX_H, 256, 256);

        // Lift slot backgrounds, chosen per slot index by slotTemplateFor.
        // Skips inactive slots.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); ++i) {
            // Slots 26 and up are the player inventory, whose backgrounds come from the inventory
            // texture.
            if (i >= 26) break; // skip player inv slots (we draw them via inv panel)
            Slot slot = this.f_97732_.f_38839_.get(i);
            if (!slot.m_6659_()) continue;
            // The 18x18 template starts 1 px up and left of the slot position. A slot at (30, 76)
            // with the panel at (4, 10) is drawn at (33, 85).
            int sx = this.f_97735_ + slot.f_40220_ - 1;
            int sy = this.f_97736_ + slot.f_40221_ - 1;
            g.m_280163_(slotTemplateFor(i), sx, sy, 0, 0, 18, 18, 18, 18);
        }
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics g, int mouseX, int mouseY) {
        // Panel title at (8, 6) in dark grey.
        g.m_280614_(this.f_96547_, this.liftTitle, this.f_97728_, this.f_97729_, 0x404040, false);

        // SERVICING stage draws its own labels.
        if (this.f_97732_.stage() == com.weltanix.vehicle.assembly.AssemblyStage.SERVICING) {
            this.renderServiceLabels(g);
            return;
        }

        // Vehicle name in bold, scaled up to 1.4x (shrunk to fit 118 px),
        // centred over the inventory panel at the carousel spot.
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        Component vehicleLabel = this.currentVehicleLabel().m_6881_().m_130940_(net.minecraft.ChatFormatting.BOLD);
        int carouselCenterX = invScreenX + INV_W / 2;
        int carouselCenterY = invScreenY - 30 + 10;
        int unscaledW = this.f_96547_.m_92852_(vehicleLabel);
        int unscaledH = this.f_96547_.f_92710_;
        int maxW = INV_W - 44;
        // Shrinks long names to fit 118 px and never enlarges past 1.4x. A 100 px name gets
        // min(1.4, 1.18) = 1.18. The zero check avoids dividing by zero for an empty label.
        float scale = unscaledW <= 0 ? 1.4f : Math.min(1.4f, (float) maxW / unscaledW);

        g.m_280168_().m_85836_();
        // Drawing here is panel-relative, so the screen-space carousel centre has the panel origin
        // subtracted before scaling.
        g.m_280168_().m_252880_(carouselCenterX - this.f_97735_, carouselCenterY - this.f_97736_, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        // Offsetting by half the unscaled size centres the text on the translated point after
        // scaling.
        g.m_280614_(this.f_96547_, vehicleLabel, -unscaledW / 2, -unscaledH / 2, 0xFF000000, false);
        g.m_280168_().m_85849_();

        // Stage label - gives the player a hint of where the lift is in its
        // lifecycle without needing a separate HUD overlay.
        com.weltanix.vehicle.assembly.AssemblyStage stage = this.f_97732_.stage();
        // The key is built from the enum name, so every AssemblyStage constant needs a matching
        // lowercase translation key.
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.navsmotorsinc.lift.stage." + stage.name().toLowerCase(java.util.Locale.ROOT)),
                8, 140, 0x202020, false);
    }

    /**
     * Bounding box of the scaled vehicle-name label, relative to the panel
     * origin (f_97735_/f_97736_). Returns null while servicing.
     */
    @org.jetbrains.annotations.Nullable
    public net.minecraft.client.renderer.Rect2i vehicleNameArea() {
        if (this.f_97732_.stage() == com.weltanix.vehicle.assembly.AssemblyStage.SERVICING) return null;
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // The size math repeats the drawing code in m_280003_ so this box tracks the drawn label.
        Component label = this.currentVehicleLabel().m_6881_().m_130940_(net.minecraft.ChatFormatting.BOLD);
        int unscaledW = this.f_96547_.m_92852_(label);
        int unscaledH = this.f_96547_.f_92710_;
        int maxW = INV_W - 44;
        float scale = unscaledW <= 0 ? 1.4f : Math.min(1.4f, (float) maxW / unscaledW);
        int w = Math.round(unscaledW * scale);
        int h = Math.round(unscaledH * scale);
        // Carousel centre in panel-local coords (f_97735_/f_97736_ subtracted).
        int cx = invScreenX + INV_W / 2 - this.f_97735_;
        // Panel-local centre: 30 px above the grid plus half the 20 px row, i.e. invScreenY - 20
        // minus the panel top.
        int cy = invScreenY - 30 + 10 - this.f_97736_;
        return new net.minecraft.client.renderer.Rect2i(cx - w / 2, cy - h / 2, w, h);
    }

    /**
     * Labels drawn while {@link AssemblyStage#SERVICING}: the servicing stage
     * text, the serviced vehicle's name centred on the carousel spot and its
     * health below the name.
     */
    private void renderServiceLabels(@NotNull GuiGraphics g) {
        // Stage label at the same spot the construction stage label uses.
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.navsmotorsinc.lift.stage.servicing"),
                8, 140, 0x202020, false);

        com.weltanix.vehicle.entity.MotorRig serviced = this.f_97732_.lift() != null
                ? this.f_97732_.lift().getServicedVehicle() : null;
        Component name = serviced != null
                ? serviced.m_5446_().m_6881_().m_130940_(net.minecraft.ChatFormatting.BOLD)
                : Component.m_237113_("—");
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        int centerX = invScreenX + INV_W / 2 - this.f_97735_;
        int centerY = invScreenY - 30 + 10 - this.f_97736_;
        // Scale up to 1.4x, shrinking to fit 118 px.
        int nameW = this.f_96547_.m_92852_(name);
        int maxW = INV_W - 44;
        float scale = nameW <= 0 ? 1.4f : Math.min(1.4f, (float) maxW / nameW);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(centerX, centerY, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280614_(this.f_96547_, name, -nameW / 2, -this.f_96547_.f_92710_ / 2, 0xFF000000, false);
        g.m_280168_().m_85849_();
        // Sub-label with the live health/hull ratio.
        if (serviced != null) {
            String hp = net.minecraft.network.chat.Component.m_237110_(
                    "screen.navsmotorsinc.lift.service_health",
                    (int) serviced.getHealth(), (int) serviced.getHullPoints()).getString();
            g.m_280056_(this.f_96547_, hp,
                    centerX - this.f_96547_.m_92895_(hp) / 2,
                    centerY + 12,
                    0xFF303030, false);
        }
    }

    /** Per-slot template dispatch. Returns the slot_template_* resource for
     *  the given lift slot index; slots without a dedicated template use the
     *  generic one. */
    private ResourceLocation slotTemplateFor(int slotIndex) {
        // While servicing, slots 0 and 1 hold the repair item / upgrade item.
        if (this.f_97732_.stage() == com.weltanix.vehicle.assembly.AssemblyStage.SERVICING) {
            if (slotIndex == 0) return TEX_SLOT_REPAIR;
            if (slotIndex == 1) return TEX_SLOT_UPGRADE;
        }
        if (slotIndex == 6) return TEX_SLOT_ENGINE;
        if (slotIndex == 23) return TEX_SLOT_SWHEEL;
        if (slotIndex == 24) return TEX_SLOT_ROTOR;
        if (slotIndex == 25) return TEX_SLOT_PROPELLER;
        // Front (7..16) and rear (17..22) wheel slots share the same wheel template.
        if (slotIndex >= 7 && slotIndex < 17) {
            return TEX_SLOT_WHEEL;
        }
        if (slotIndex >= 17 && slotIndex < 23) {
            return TEX_SLOT_WHEEL;
        }
        return TEX_SLOT;
    }

}
