/*
 * Lays out the lathe menu's slots and three buttons from LatheTune values, then draws a
 * background, slot frames, an energy bar, a spinning preview of the selected product and its bold
 * name. m_7856_ builds the buttons and m_181908_ reruns layout(), so slot positions, arrow
 * enablement and the start/stop label track the menu's idle() and active() flags and any change to
 * LatheTune. Clicks change no local state: cycle() and activate() only send a packet carrying the
 * lathe's block position, and the product shown comes back through the menu's selected().
 */
package com.weltanix.vehicle.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.client.render.block.LatheTune;
import com.weltanix.vehicle.inventory.container.LatheMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageActivateLathe;
import com.weltanix.vehicle.network.message.MessageSelectLatheProduct;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Lathe screen. Layout values come from {@link LatheTune}: slot backgrounds, an FE bar, the selected
 * product spinning as a preview, arrows to cycle the product and a button to start or stop the lathe.
 */
public class LatheScreen extends AbstractContainerScreen<LatheMenu> {

    private static final ResourceLocation TEX_GUI = new ResourceLocation("navsmotorsinc", "textures/gui/gui.png");
    private static final ResourceLocation TEX_SLOT = new ResourceLocation("navsmotorsinc", "textures/gui/slot_template.png");

    /**
     * Assigned to f_97726_ and f_97727_ in the constructor and used as the blit size in m_7286_;
     * GUI_W also fixes the right arrow's x.
     */
    private static final int GUI_W = 176, GUI_H = 166;
    /**
     * With GUI_W 176, the right arrow sits at f_97735_ + 176 - 12 - 14 - 30 = f_97735_ + 120, and
     * the left one at f_97735_ + 12.
     */
    private static final int ARROW_BTN_W = 14, ARROW_BTN_H = 16;

    /**
     * Null until m_7856_ runs, which is why layout() and m_280003_ check them before use.
     */
    private Button prevBtn, nextBtn, activateBtn;

    public LatheScreen(LatheMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = GUI_W; this.f_97727_ = GUI_H;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = 8; this.f_97729_ = 6;
        this.f_97731_ = -100;

        prevBtn = Button.m_253074_(Component.m_237113_("<"), b -> cycle(-1)).m_252987_(this.f_97735_ + 12, this.f_97736_, ARROW_BTN_W, ARROW_BTN_H).m_253136_();
        nextBtn = Button.m_253074_(Component.m_237113_(">"), b -> cycle(1)).m_252987_(this.f_97735_ + GUI_W - 12 - ARROW_BTN_W - 30, this.f_97736_, ARROW_BTN_W, ARROW_BTN_H).m_253136_();
        activateBtn = Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.lathe.activate"), b -> activate()).m_252987_(this.f_97735_ + (int) LatheTune.btnX, this.f_97736_ + (int) LatheTune.btnY, (int) LatheTune.btnW, (int) LatheTune.btnH).m_253136_();
        this.m_142416_(prevBtn); this.m_142416_(nextBtn); this.m_142416_(activateBtn);
        // Moves the arrows from their provisional y of f_97736_ onto the carousel row and
        // positions the slots before the first draw.
        layout();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        layout();
    }

    /** (Re)applies slot positions, the inventory grid and every button placement. */
    private void layout() {
        // Slots 0 to 2 use the same LatheTune coordinates that drawSlotBg frames in m_7286_, so
        // the frames follow the slots when values are tuned.
        place(0, (int) LatheTune.inputX, (int) LatheTune.inputY);
        place(1, (int) LatheTune.outputX, (int) LatheTune.outputY);
        place(2, (int) LatheTune.scrapX, (int) LatheTune.scrapY);
        // Player slots follow the three machine slots: 27 grid slots from index 3, on an 18px
        // pitch; row 1, column 2 is index 3 + 2 + 9 = 14 at (ix + 36, iy + 18).
        int base = 3;
        int ix = (int) LatheTune.invX, iy = (int) LatheTune.invY, hy = (int) LatheTune.hotbarY;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) place(base + c + r * 9, ix + c * 18, iy + r * 18);
        // Hotbar slots are indices 30 to 38, sharing the grid's x pitch but using their own y.
        for (int c = 0; c < 9; c++) place(base + 27 + c, ix + c * 18, hy);

        // Arrows sit on the carousel row and can only be used while the lathe is idle.
        int cy = this.f_97736_ + (int) LatheTune.carouselY;
        // Read on every layout pass, so the arrows disable as soon as the menu reports the lathe
        // busy.
        boolean idle = this.f_97732_.idle();
        if (prevBtn != null) { prevBtn.m_252865_(this.f_97735_ + 12); prevBtn.m_253211_(cy); prevBtn.f_93623_ = idle; }
        if (nextBtn != null) { nextBtn.m_252865_(this.f_97735_ + GUI_W - 12 - ARROW_BTN_W - 30); nextBtn.m_253211_(cy); nextBtn.f_93623_ = idle; }

        if (activateBtn != null) {
            activateBtn.m_252865_(this.f_97735_ + (int) LatheTune.btnX);
            activateBtn.m_253211_(this.f_97736_ + (int) LatheTune.btnY);
            activateBtn.m_93674_((int) LatheTune.btnW);
            boolean on = this.f_97732_.active();
            // The start/stop button stays clickable in both states; only its label changes with
            // active().
            activateBtn.f_93623_ = true;
            activateBtn.m_93666_(Component.m_237115_(on ? "screen.navsmotorsinc.lathe.stop" : "screen.navsmotorsinc.lathe.activate"));
        }
    }

    private void activate() {
        // Without a lathe in the menu the click does nothing.
        if (this.f_97732_.lathe() != null)
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageActivateLathe(this.f_97732_.lathe().m_58899_()));
    }

    /**
     * Writes straight into the menu's Slot objects, so positions persist until the next layout()
     * call.
     */
    private void place(int slotIndex, int x, int y) {
        Slot s = this.f_97732_.f_38839_.get(slotIndex);
        s.f_40220_ = x; s.f_40221_ = y;
    }

    private void cycle(int delta) {
        if (this.f_97732_.lathe() == null) return;
        LatheProduct[] values = LatheProduct.values();
        int n = values.length;
        // Java's % keeps the dividend's sign, so n is added before the second modulo; with four
        // products, selected 0 and delta -1 gives (-1 + 4) % 4 = 3, and selected 3 with delta 1
        // gives 0.
        int next = ((this.f_97732_.selected() + delta) % n + n) % n;
        // The index only reaches the screen again through the menu's selected(), so the label and
        // preview change once the server applies it.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageSelectLatheProduct(this.f_97732_.lathe().m_58899_(), next));
    }

    /** Draws no default background behind the screen. */
    @Override
    public void m_280273_(@NotNull GuiGraphics guiGraphics) {
    }

    /**
     * Draws the 176x166 region of a 256x256 sheet, then the three slot frames, the energy bar and
     * the preview on top.
     */
    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280163_(TEX_GUI, this.f_97735_, this.f_97736_, 0, 0, GUI_W, GUI_H, 256, 256);
        drawSlotBg(guiGraphics, (int) LatheTune.inputX, (int) LatheTune.inputY);
        drawSlotBg(guiGraphics, (int) LatheTune.outputX, (int) LatheTune.outputY);
        drawSlotBg(guiGraphics, (int) LatheTune.scrapX, (int) LatheTune.scrapY);
        drawEnergyBar(guiGraphics);
        renderSpinningPreview(guiGraphics, partialTick);
    }

    /** FE bar: dark frame with a gradient fill rising from the bottom. */
    private void drawEnergyBar(GuiGraphics guiGraphics) {
        int bx = this.f_97735_ + (int) LatheTune.energyX;
        int by = this.f_97736_ + (int) LatheTune.energyY;
        int bw = (int) LatheTune.energyW;
        int bh = (int) LatheTune.energyH;
        // The dark frame extends one pixel beyond the bar on every side.
        guiGraphics.m_280509_(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF0A0A0A);
        guiGraphics.m_280509_(bx, by, bx + bw, by + bh, 0xFF1A1A1A);
        // Fill height is the rounded fraction of bh; with bh 50 and a fraction of 0.3 it is 15, so
        // the fill starts at by + 35.
        int fh = Math.max(0, Math.round(bh * this.f_97732_.energyFraction()));
        if (fh <= 0) return;
        int fillTop = by + bh - fh;
        guiGraphics.m_280024_(bx, fillTop, bx + bw, by + bh, 0xFFFFE066, 0xFFD4380F);
        // A one-pixel light line marks the top of the fill.
        guiGraphics.m_280509_(bx, fillTop, bx + bw, fillTop + 1, 0xFFFFFFD0);
    }

    /** Spins the selected product around the Y axis at the tuned position, scale and speed. */
    private void renderSpinningPreview(GuiGraphics guiGraphics, float partialTick) {
        // The spin angle needs the level's time, so nothing is drawn before a level exists.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) return;
        ItemStack stack = LatheProduct.byOrdinal(this.f_97732_.selected()).newOutput();
        if (stack.m_41619_()) return;
        // Adding partialTick to the level time keeps the rotation smooth between ticks; itemSpin
        // sets the rate.
        float angle = (this.f_96541_.f_91073_.m_46467_() + partialTick) * (float) LatheTune.itemSpin;
        float scale = (float) LatheTune.itemScale;
        PoseStack pose = guiGraphics.m_280168_();
        // Pushed and popped around the preview so its translate, scale and rotation do not affect
        // later drawing.
        pose.m_85836_();
        pose.m_85837_(this.f_97735_ + LatheTune.itemX, this.f_97736_ + LatheTune.itemY, 100.0);
        pose.m_85841_(scale, scale, scale);
        pose.m_252781_(Axis.f_252436_.m_252977_(angle));
        pose.m_252880_(-8f, -8f, -150f); // centre the 16px item on the pivot
        guiGraphics.m_280480_(stack, 0, 0);
        pose.m_85849_();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip test uses the bar's inner rectangle, not its one-pixel frame, with a
        // half-open range on each axis.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        // Hover the FE bar for the stored amount.
        int bx = this.f_97735_ + (int) LatheTune.energyX;
        int by = this.f_97736_ + (int) LatheTune.energyY;
        int bw = (int) LatheTune.energyW;
        int bh = (int) LatheTune.energyH;
        if (mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh)
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(this.f_97732_.energy() + " / " + this.f_97732_.energyCapacity() + " FE"), mouseX, mouseY);
    }

    /** Draws the 18px slot template one pixel up and left of the slot position. */
    private void drawSlotBg(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280163_(TEX_SLOT, this.f_97735_ + x - 1, this.f_97736_ + y - 1, 0, 0, 18, 18, 18, 18);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Component label = LatheProduct.byOrdinal(this.f_97732_.selected()).displayName().m_6881_().m_130940_(ChatFormatting.BOLD);
        int midX = 88;
        if (prevBtn != null && nextBtn != null) {
            int left = prevBtn.m_252754_() - this.f_97735_, right = nextBtn.m_252754_() - this.f_97735_;
            // Centres the name between the left arrow's right edge and the right arrow's left
            // edge; with arrows at 12 (width 14) and 120, midX is (12 + 14 + 120) / 2 = 73, while
            // 88 is half of GUI_W.
            midX = (left + prevBtn.m_5711_() + right) / 2;
        }
        int cy = (int) LatheTune.carouselY + 4;
        // Auto-shrink names that would collide with the flank arrows at the text's native size.
        int labelWidth = this.f_96547_.m_92852_(label);
        // With the same positions the gap is 120 - (12 + 14) - 4 = 90; without buttons the full
        // 176 is allowed.
        int gap = (prevBtn != null && nextBtn != null) ? (nextBtn.m_252754_() - this.f_97735_) - (prevBtn.m_252754_() - this.f_97735_ + prevBtn.m_5711_()) - 4 : 176;
        // Names wider than the gap, floored at 20, are scaled down; a 120px name in a 90px gap
        // gets s = 0.75.
        float s = labelWidth <= Math.max(20, gap) ? 1.0f : (float) Math.max(20, gap) / labelWidth;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(midX, cy, 0);
        guiGraphics.m_280168_().m_85841_(s, s, 1.0f);
        // The x offset of -labelWidth / 2 is applied after the scale, so the shrunk text stays
        // centred on midX.
        guiGraphics.m_280614_(this.f_96547_, label, -labelWidth / 2, 0, 0xFFFFFFFF, false);
        guiGraphics.m_280168_().m_85849_();
    }
}
