/*
 * Client screen for an engine hoist, showing a left panel of engine-piece slots, the player
 * inventory centred near the bottom, an engine carousel just above it, and Build, Cancel and Take
 * buttons. The layout method positions every slot and button, loads the recipe list and points
 * carouselIndex at the hoist's already selected engine. Those two fields are the state the rest
 * shares: the carousel arrows move carouselIndex and send the chosen engine to the server, and the
 * label code reads it. The per-update method enables buttons from the menu's stage and recipe
 * progress. Each action only sends a message with the hoist's m_58899_ value, and drawing follows
 * whatever the menu then reports.
 */
package com.weltanix.vehicle.client.screen;

import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.assembly.EngineAssemblyRecipes;
import com.weltanix.vehicle.assembly.EngineStage;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageBuildEngine;
import com.weltanix.vehicle.network.message.MessageCancelEngine;
import com.weltanix.vehicle.network.message.MessageSelectHoistEngine;
import com.weltanix.vehicle.network.message.MessageTakeEngine;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class EngineHoistScreen extends AbstractContainerScreen<EngineHoistMenu> {
    private static final ResourceLocation TEX_SIDE_PANEL =
            new ResourceLocation("navsmotorsinc", "textures/gui/gui_blank_sided.png");
    private static final ResourceLocation TEX_INVENTORY =
            new ResourceLocation("navsmotorsinc", "textures/gui/inventory_only.png");
    private static final ResourceLocation TEX_SLOT =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template.png");
    private static final ResourceLocation TEX_SLOT_PISTON =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_piston.png");
    private static final ResourceLocation TEX_SLOT_MOTOR_BLOCK =
            new ResourceLocation("navsmotorsinc", "textures/gui/slot_template_motor_block.png");

    private static final int LEFT_PANEL_MARGIN = 4;   // small gap from the left edge
    private static final int BOTTOM_INV_MARGIN = 28;  // gap between the inventory and the bottom of the screen

    /**
     * The left panel is also the container's size, so its 113 by 256 area is what gets centred
     * vertically and measured from when placing the action buttons.
     */
    private static final int LEFT_PANEL_W = 113;
    private static final int LEFT_PANEL_H = 256;

    // inventory_only.png geometry.
    private static final int INV_W = 162, INV_H = 76;
    /**
     * inventory_only.png is 176 by 123 and its slot grid begins 8 px right and 41 px down, so the
     * tray is drawn shifted back by these pads to sit under slots placed at the bare grid origin.
     */
    private static final int INV_TEX_W = 176, INV_TEX_H = 123;
    private static final int INV_TEX_PAD_X = 8, INV_TEX_PAD_TOP = 41;

    private List<EngineAssemblyRecipe> recipes = List.of();
    private int carouselIndex = 0;
    private Button prevBtn, nextBtn, buildBtn, takeBtn, cancelBtn;
    /**
     * The label drawn at the top of the panel is this fixed translation key, not the title handed
     * to the constructor.
     */
    private final Component title = Component.m_237115_("container.navsmotorsinc.engine_hoist");

    public EngineHoistScreen(EngineHoistMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = LEFT_PANEL_W; this.f_97727_ = LEFT_PANEL_H;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // LEFT_PANEL_MARGIN from the left, vertically centred.
        this.f_97735_ = LEFT_PANEL_MARGIN;
        // Example with screen fields 480 by 270: f_97736_ = (270 - 256) / 2 = 7.
        this.f_97736_ = (this.f_96544_ - f_97727_) / 2;

        // Player inventory BOTTOM-CENTERED, low.
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        // With the same 480 by 270 screen: invScreenX = (480 - 162) / 2 = 159 and invScreenY = 270
        // - 76 - 28 = 166.
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // Slot coordinates are relative to the panel origin, so the absolute tray position is
        // converted, giving 155 and 159 in the example above.
        int slotInvX = invScreenX - f_97735_;
        int slotInvY = invScreenY - f_97736_;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) {
                // Menu slots 0 to 15 are engine pieces, so the three main inventory rows are
                // indices 16 to 42 in rows of nine, 18 px apart.
                Slot s = this.f_97732_.f_38839_.get(16 + c + r * 9);
                s.f_40220_ = slotInvX + c * 18;
                s.f_40221_ = slotInvY + r * 18;
            }
        for (int c = 0; c < 9; c++) {
            // The hotbar follows at indices 43 to 51, 58 px below the top inventory row (three 18
            // px rows plus a 4 px gap).
            Slot s = this.f_97732_.f_38839_.get(43 + c);
            s.f_40220_ = slotInvX + c * 18;
            s.f_40221_ = slotInvY + 58;
        }
        // Where the title is drawn, relative to the panel.
        this.f_97728_ = 8; this.f_97729_ = 6;

        recipes = (this.f_96541_ != null && this.f_96541_.f_91073_ != null)
                ? EngineAssemblyRecipes.all(this.f_96541_.f_91073_) : List.of();
        // The carousel opens on the engine the hoist already has selected; with no hoist, no
        // selection or no matching recipe it stays on index 0, so carouselIndex always starts
        // inside the freshly loaded list.
        MotorType selected = (this.f_97732_.hoist() != null) ? this.f_97732_.hoist().progress().selectedEngine() : null;
        carouselIndex = 0;
        if (selected != null) {
            for (int i = 0; i < recipes.size(); i++)
                if (recipes.get(i).engine() == selected) { carouselIndex = i; break; }
        }

        // Carousel just above the inventory.
        int carouselY = invScreenY - 30;
        // gap is shared by the arrow spacing and by the split between Build and Cancel.
        int arrowW = 20, gap = 4;
        prevBtn = Button.m_253074_(Component.m_237113_("<"), b -> cycleEngine(-1))
                .m_252987_(invScreenX, carouselY, arrowW, 20).m_253136_();
        nextBtn = Button.m_253074_(Component.m_237113_(">"), b -> cycleEngine(1))
                .m_252987_(invScreenX + INV_W - arrowW, carouselY, arrowW, 20).m_253136_();
        m_142416_(prevBtn); m_142416_(nextBtn);

        // Action buttons inside the panel, near the bottom.
        int btnW = LEFT_PANEL_W - 16, halfW = (btnW - gap) / 2;
        // Example: btnW = 113 - 16 = 97 and halfW = (97 - 4) / 2 = 46, so Build spans x+8 to x+54
        // and Cancel starts at x+58, both 22 px above the panel bottom, with Take 20 px higher and
        // full width.
        int bottomRowY = this.f_97736_ + LEFT_PANEL_H - 22;
        buildBtn  = Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.hoist.build"),  b -> build())
                .m_252987_(this.f_97735_ + 8, bottomRowY, halfW, 16).m_253136_();
        cancelBtn = Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.hoist.cancel"), b -> cancel())
                .m_252987_(this.f_97735_ + 8 + halfW + gap, bottomRowY, halfW, 16).m_253136_();
        takeBtn   = Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.hoist.take"),   b -> take())
                .m_252987_(this.f_97735_ + 8, bottomRowY - 20, btnW, 16).m_253136_();
        m_142416_(buildBtn); m_142416_(cancelBtn); m_142416_(takeBtn);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Button state is recomputed from the menu on each call, so it follows stage changes the
        // server sends without reopening the screen.
        EngineStage stage = this.f_97732_.stage();
        EngineAssemblyRecipe r = this.f_97732_.currentRecipe();
        boolean complete = r != null && this.f_97732_.hoist() != null
                && this.f_97732_.hoist().progress().isComplete(r);
        boolean built = stage == EngineStage.BUILT;
        // Build and Take share space: f_93624_ is set on Build while the stage is not BUILT and on
        // Take once it is.
        buildBtn.f_93624_ = !built;  takeBtn.f_93624_ = built;
        // Build is clickable only while ASSEMBLING and the hoist's progress reports the current
        // recipe complete; with no recipe or no hoist, complete is false.
        buildBtn.f_93623_ = stage == EngineStage.ASSEMBLING && complete;
        cancelBtn.f_93623_ = stage != EngineStage.EMPTY;
        // The arrows need at least two recipes and are locked once the engine is built.
        boolean canCycle = recipes.size() > 1 && !built;
        prevBtn.f_93623_ = canCycle;  nextBtn.f_93623_ = canCycle;
    }

    private void cycleEngine(int delta) {
        if (recipes.isEmpty() || this.f_97732_.hoist() == null) return;
        int n = recipes.size();
        // Wraps both ways: with n = 3, index 0 and delta -1 gives ((-1 % 3) + 3) % 3 = 2, and
        // index 2 and delta +1 gives 0.
        carouselIndex = ((carouselIndex + delta) % n + n) % n;
        // The index moves locally right away, while the server is told the new engine together
        // with the hoist's m_58899_ value.
        NavPacketHandler.getPlayChannel().dispatchToServer(
                new MessageSelectHoistEngine(this.f_97732_.hoist().m_58899_(),
                        recipes.get(carouselIndex).engine()));
    }
    /**
     * Build, Take and Cancel only send a request naming the hoist; with no hoist nothing is sent.
     */
    private void build()  { if (this.f_97732_.hoist() != null) NavPacketHandler.getPlayChannel().dispatchToServer(new MessageBuildEngine(this.f_97732_.hoist().m_58899_())); }
    private void take()   { if (this.f_97732_.hoist() != null) NavPacketHandler.getPlayChannel().dispatchToServer(new MessageTakeEngine(this.f_97732_.hoist().m_58899_())); }
    private void cancel() { if (this.f_97732_.hoist() != null) NavPacketHandler.getPlayChannel().dispatchToServer(new MessageCancelEngine(this.f_97732_.hoist().m_58899_())); }

    private Component currentEngineLabel() {
        // An empty recipe list shows a dash, so recipes.get is only reached when carouselIndex can
        // index it.
        if (recipes.isEmpty()) return Component.m_237113_("—");
        return recipes.get(carouselIndex).engine().getDisplayName();
    }

    // No dimmed background behind this screen.
    @Override public void m_280273_(@NotNull GuiGraphics g) {}

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // The hovered slot's item tooltip, drawn over the panel.
        this.m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The panel texture is cut from the top-left 113 by 256 of a 256 by 256 sheet.
        g.m_280163_(TEX_SIDE_PANEL, f_97735_, f_97736_, 0, 0, LEFT_PANEL_W, LEFT_PANEL_H, 256, 256);

        // inventory_only.png tray, bottom-centered.
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        g.m_280163_(TEX_INVENTORY, invScreenX - INV_TEX_PAD_X, invScreenY - INV_TEX_PAD_TOP,
                0, 0, INV_TEX_W, INV_TEX_H, 256, 256);

        // Recessed slot frames for the engine-piece slots (0..15). Piston and motor-block slots get
        // their own template; everything else uses the plain slot template.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            // Only the 16 engine-piece slots get frames; the inventory slots rely on the tray
            // texture.
            if (i >= 16) break;
            Slot s = this.f_97732_.f_38839_.get(i);
            // Slots whose m_6659_() is false get no frame.
            if (!s.m_6659_()) continue;
            // The 18 px frame is drawn 1 px up and left of the slot so the 16 px item sits inside
            // its border.
            g.m_280163_(slotTemplateFor(i), f_97735_ + s.f_40220_ - 1, f_97736_ + s.f_40221_ - 1, 0, 0, 18, 18, 18, 18);
        }
    }

    /** Pick the recessed-slot texture for engine slot {@code i}, based on the item the current recipe expects there. */
    private ResourceLocation slotTemplateFor(int i) {
        EngineAssemblyRecipe r = this.f_97732_.currentRecipe();
        // Slots beyond the current recipe's component count, or every slot when there is no
        // recipe, use the plain frame.
        if (r == null || i >= r.components().size()) return TEX_SLOT;
        // Only the first matching stack of the ingredient decides the frame; an ingredient with no
        // stacks falls back to the plain one.
        ItemStack[] items = r.components().get(i).ingredient().m_43908_();
        if (items.length > 0) {
            Item it = items[0].m_41720_();
            if (it == NavItems.PISTON.get()) return TEX_SLOT_PISTON;
            if (isMotorBlock(it)) return TEX_SLOT_MOTOR_BLOCK;
        }
        return TEX_SLOT;
    }

    private static boolean isMotorBlock(Item it) {
        // Only these six motor block items switch to the motor-block frame.
        return it == NavItems.MOTOR_BLOCK_1.get()  || it == NavItems.MOTOR_BLOCK_2.get()
            || it == NavItems.MOTOR_BLOCK_4.get()  || it == NavItems.MOTOR_BLOCK_6.get()
            || it == NavItems.MOTOR_BLOCK_8.get()  || it == NavItems.MOTOR_BLOCK_12.get();
    }

    /** Area covered by the big engine-name label, relative to the GUI's top-left.
     * Centered horizontally on the carousel arrows. */
    public Rect2i engineNameArea() {
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // Measures the bold label exactly as the label drawing does, so this rectangle matches
        // what is drawn.
        int unscaledW = this.f_96547_.m_92852_(currentEngineLabel().m_6881_().m_130940_(ChatFormatting.BOLD));
        int unscaledH = this.f_96547_.f_92710_;
        int maxW = 118;
        // Scale is 1.3 unless that would exceed 118 px: a 100 px label gets min(1.3, 1.18) = 1.18,
        // ending 118 px wide, while a 60 px label keeps 1.3 and ends 78 px wide; zero width keeps
        // 1.3 to avoid dividing by zero.
        float scale = unscaledW <= 0 ? 1.3f : Math.min(1.3f, (float) maxW / unscaledW);
        int w = Math.round(unscaledW * scale), h = Math.round(unscaledH * scale);
        // 30 - 10 is the middle of the 20 px arrows.
        int cx = invScreenX + INV_W / 2 - f_97735_, cy = (invScreenY - 30 + 10) - f_97736_;
        // Returned relative to the panel origin, centred on the carousel's midpoint, matching
        // where the label is translated.
        return new Rect2i(cx - w / 2, cy - h / 2, w, h);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.title, this.f_97728_, this.f_97729_, 0x404040, false);
        // Engine name, big, centred on the carousel.
        int invScreenX = (this.f_96543_ - INV_W) / 2;
        int invScreenY = this.f_96544_ - INV_H - BOTTOM_INV_MARGIN;
        // Same sizing rule as engineNameArea; both must change together or the rectangle drifts
        // from the drawn text.
        Component label = currentEngineLabel().m_6881_().m_130940_(ChatFormatting.BOLD);
        // Center the label on the carousel arrows (which sit at invScreenY - 30, 20px tall).
        int cx = invScreenX + INV_W / 2;
        int cy = invScreenY - 30 + 20 / 2;
        int w = this.f_96547_.m_92852_(label);
        // 1.3x scale, but cap width so a long name fits between the arrows.
        int maxW = 118;
        float scale = w <= 0 ? 1.3f : Math.min(1.3f, (float) maxW / w);
        // The translate and scale are pushed and popped so they affect only the engine name, not
        // the stage text after it.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx - f_97735_, cy - f_97736_, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        // Drawn around the translated centre before scaling, so the label grows from its middle
        // rather than its corner.
        g.m_280614_(this.f_96547_, label, -w / 2, -this.f_96547_.f_92710_ / 2, 0xFF000000, false);
        g.m_280168_().m_85849_();
        EngineStage stage = this.f_97732_.stage();
        // The stage key comes from the enum name lower-cased under Locale.ROOT, so the key stays
        // the same whatever the default locale.
        g.m_280614_(this.f_96547_,
                Component.m_237115_("screen.navsmotorsinc.hoist.stage." + stage.name().toLowerCase(Locale.ROOT)),
                8, 140, 0x202020, false);
    }
}
