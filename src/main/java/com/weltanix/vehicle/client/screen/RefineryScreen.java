/*
 * Draws the refinery menu as tanks for crude, energy and three output floors plus a cycle strip,
 * and places 36 player slots and two buttons. All positions and sizes come from public static
 * doubles that registerTunables() hands to LiveTune, and they are read on each layout() or draw.
 * m_7856_ builds the buttons and m_181908_ reruns layout(), refreshing the power label from
 * enabled() and the rubber label and enablement from rubber(). Button clicks only send a
 * MessageRefinery with the block position and an action code, and m_88315_ adds tooltips over the
 * same rectangles the bars use.
 */
package com.weltanix.vehicle.client.screen;

import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.inventory.container.RefineryMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageRefinery;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;

/**
 * The Refinery screen: bars for crude, energy and the three output fractions, a cycle progress
 * strip, and buttons for power and rubber. All positions are live-tunable.
 */
public class RefineryScreen extends AbstractContainerScreen<RefineryMenu> {

    private static final ResourceLocation TEX_GUI = new ResourceLocation("navsmotorsinc", "textures/gui/gui_blank.png");

    private static final int GUI_W = 176, GUI_H = 166;

    // Live-tunable layout values.
    public static double CRUDE_X = 8.0D, CRUDE_Y = 18.0D, ENERGY_X = 26.0D, ENERGY_Y = 18.0D, OUT_X = 50.0D, OUT_Y = 18.0D, OUT_STEP = 18.0D, BAR_W = 14.0D, BAR_H = 52.0D, ARROW_X = 110.0D, ARROW_Y = 60.0D, ARROW_W = 50.0D, ARROW_H = 6.0D, POWER_X = 103.0D, POWER_Y = 20.0D, RUBBER_X = 103.0D, RUBBER_Y = 38.0D, BTN_W = 68.0D, BTN_H = 15.0D, INV_X = 8.0D, INV_Y = 84.0D, HOTBAR_Y = 142.0D;

    /**
     * Null until m_7856_ runs; setBtn skips a null button.
     */
    private Button powerBtn, rubberBtn;

    public RefineryScreen(RefineryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = GUI_W; this.f_97727_ = GUI_H;
    }

    /** Registers the layout values with the live tuner. */
    public static void registerTunables() {
        // Each key gets the field's current value as its start and a setter that writes back into
        // that field; a new tunable needs both a field and a line here.
        LiveTune.register("refinery.gui.crude_x", CRUDE_X, v -> CRUDE_X = v);
        LiveTune.register("refinery.gui.crude_y", CRUDE_Y, v -> CRUDE_Y = v);
        LiveTune.register("refinery.gui.energy_x", ENERGY_X, v -> ENERGY_X = v);
        LiveTune.register("refinery.gui.energy_y", ENERGY_Y, v -> ENERGY_Y = v);
        LiveTune.register("refinery.gui.out_x", OUT_X, v -> OUT_X = v);
        LiveTune.register("refinery.gui.out_y", OUT_Y, v -> OUT_Y = v);
        LiveTune.register("refinery.gui.out_step", OUT_STEP, v -> OUT_STEP = v);
        LiveTune.register("refinery.gui.bar_w", BAR_W, v -> BAR_W = v);
        LiveTune.register("refinery.gui.bar_h", BAR_H, v -> BAR_H = v);
        LiveTune.register("refinery.gui.arrow_x", ARROW_X, v -> ARROW_X = v);
        LiveTune.register("refinery.gui.arrow_y", ARROW_Y, v -> ARROW_Y = v);
        LiveTune.register("refinery.gui.arrow_w", ARROW_W, v -> ARROW_W = v);
        LiveTune.register("refinery.gui.arrow_h", ARROW_H, v -> ARROW_H = v);
        LiveTune.register("refinery.gui.power_x", POWER_X, v -> POWER_X = v);
        LiveTune.register("refinery.gui.power_y", POWER_Y, v -> POWER_Y = v);
        LiveTune.register("refinery.gui.rubber_x", RUBBER_X, v -> RUBBER_X = v);
        LiveTune.register("refinery.gui.rubber_y", RUBBER_Y, v -> RUBBER_Y = v);
        LiveTune.register("refinery.gui.btn_w", BTN_W, v -> BTN_W = v);
        LiveTune.register("refinery.gui.btn_h", BTN_H, v -> BTN_H = v);
        LiveTune.register("refinery.gui.inv_x", INV_X, v -> INV_X = v);
        LiveTune.register("refinery.gui.inv_y", INV_Y, v -> INV_Y = v);
        LiveTune.register("refinery.gui.hotbar_y", HOTBAR_Y, v -> HOTBAR_Y = v);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // f_97727_ is 166 from the constructor, so the label y below works out to 72.
        this.f_97728_ = 8; this.f_97729_ = 6;
        this.f_97731_ = this.f_97727_ - 94; // player-inventory label just above the grid
        // Created with an empty message; layout() supplies the real labels right away.
        powerBtn = Button.m_253074_(Component.m_237119_(), b -> send(0)).m_252987_(this.f_97735_ + (int) POWER_X, this.f_97736_ + (int) POWER_Y, (int) BTN_W, (int) BTN_H).m_253136_();
        rubberBtn = Button.m_253074_(Component.m_237119_(), b -> send(1)).m_252987_(this.f_97735_ + (int) RUBBER_X, this.f_97736_ + (int) RUBBER_Y, (int) BTN_W, (int) BTN_H).m_253136_();
        this.m_142416_(powerBtn); this.m_142416_(rubberBtn);
        layout();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        layout();
    }

    private void layout() {
        int ix = (int) INV_X, iy = (int) INV_Y, hy = (int) HOTBAR_Y;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) place(c + r * 9, ix + c * 18, iy + r * 18);
        // Hotbar slots are indices 27 to 35.
        for (int c = 0; c < 9; c++) place(27 + c, ix + c * 18, hy);

        // Power stays clickable in both states, with its label chosen by enabled().
        setBtn(powerBtn, POWER_X, POWER_Y, Component.m_237115_(this.f_97732_.enabled() ? "screen.navsmotorsinc.refinery.on" : "screen.navsmotorsinc.refinery.off"), true);
        // The rubber count is passed into the translated label, and the button is disabled when
        // the count is 0.
        setBtn(rubberBtn, RUBBER_X, RUBBER_Y, Component.m_237110_("screen.navsmotorsinc.refinery.rubber", this.f_97732_.rubber()), this.f_97732_.rubber() > 0);
    }

    private void setBtn(Button b, double x, double y, Component msg, boolean active) {
        if (b == null) return;
        b.m_252865_(this.f_97735_ + (int) x);
        b.m_253211_(this.f_97736_ + (int) y);
        // Width follows BTN_W on every pass, but height is only set when the button is built, so a
        // new BTN_H shows once the screen is built again.
        b.m_93674_((int) BTN_W);
        b.m_93666_(msg);
        b.f_93623_ = active;
    }

    private void send(int action) {
        // Code 0 comes from the power button and 1 from the rubber button; nothing is sent without
        // a machine.
        if (this.f_97732_.machine() != null) NavPacketHandler.getPlayChannel().dispatchToServer(new MessageRefinery(this.f_97732_.machine().m_58899_(), action));
    }

    private void place(int slotIndex, int x, int y) {
        Slot s = this.f_97732_.f_38839_.get(slotIndex);
        s.f_40220_ = x; s.f_40221_ = y;
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280163_(TEX_GUI, this.f_97735_, this.f_97736_, 0, 0, GUI_W, GUI_H, 256, 256);

        // Crude: brown fill.
        bar(guiGraphics, CRUDE_X, CRUDE_Y, this.f_97732_.crudeFraction(), 0xFF3A2E22, 0xFF120C06);
        // FE: yellow-to-red fill.
        bar(guiGraphics, ENERGY_X, ENERGY_Y, this.f_97732_.energyFraction(), 0xFFFFE066, 0xFFD4380F);
        // The three output fractions, highest floor first.
        for (int i = 0; i < 3; i++) {
            // With the default OUT_X 50 and OUT_STEP 18, floor 2 is drawn at 50, floor 1 at 68 and
            // floor 0 at 86.
            int floor = 2 - i;
            bar(guiGraphics, OUT_X + i * OUT_STEP, OUT_Y, this.f_97732_.outputFraction(floor), fractionTop(floor), fractionBottom(floor));
        }
        // Progress: the strip fills green left-to-right over the current cycle.
        int ax = this.f_97735_ + (int) ARROW_X, ay = this.f_97736_ + (int) ARROW_Y, aw = (int) ARROW_W, ah = (int) ARROW_H;
        guiGraphics.m_280509_(ax - 1, ay - 1, ax + aw + 1, ay + ah + 1, 0xFF0A0A0A);
        guiGraphics.m_280509_(ax, ay, ax + aw, ay + ah, 0xFF1A1A1A);
        // Clamped to 1 so the strip never overruns its frame; with aw 50 and a fraction of 0.5, 25
        // pixels fill, and a result of 0 or below draws nothing.
        int filled = Math.round(aw * Math.min(1.0f, this.f_97732_.cycleFraction()));
        if (filled > 0) guiGraphics.m_280509_(ax, ay, ax + filled, ay + ah, 0xFF6FCF4B);
    }

    /** Dark 1px-bordered tank whose level fills bottom-to-top with a vertical gradient. */
    private void bar(GuiGraphics g, double x, double y, float fill, int top, int bottom) {
        int bx = this.f_97735_ + (int) x, by = this.f_97736_ + (int) y, bw = (int) BAR_W, bh = (int) BAR_H;
        g.m_280509_(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF0A0A0A);
        g.m_280509_(bx, by, bx + bw, by + bh, 0xFF1A1A1A);
        // With bh 52 and a fill of 0.25 the level is 13 pixels, so fillTop is by + 39.
        int fh = Math.max(0, Math.round(bh * Math.min(1.0f, fill)));
        if (fh <= 0) return;
        int fillTop = by + bh - fh;
        g.m_280024_(bx, fillTop, bx + bw, by + bh, top, bottom);
        // A translucent white line marks the surface of the level.
        g.m_280509_(bx, fillTop, bx + bw, fillTop + 1, 0x60FFFFFF);
    }

    /** Top colour of an output fraction's gradient (lighter). */
    private int fractionTop(int floor) {
        // No default branch, so adding a Fraction constant requires a case here and in
        // fractionBottom before this compiles.
        return switch (RefineryBlockEntity.Fraction.byFloor(floor)) {
            case DIESEL -> 0xFFD8C27A;
            case GASOLINE -> 0xFF8FD3F4;
            case KEROSENE -> 0xFFE0A3F0;
        };
    }

    /** Bottom colour of an output fraction's gradient (deeper). */
    private int fractionBottom(int floor) {
        return switch (RefineryBlockEntity.Fraction.byFloor(floor)) {
            case DIESEL -> 0xFF7A6320;
            case GASOLINE -> 0xFF2E6E96;
            case KEROSENE -> 0xFF7A3F8C;
        };
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        // The 16000 and 8000 mB totals exist only in this text; bar heights come from the menu's
        // fractions.
        tooltip(guiGraphics, mouseX, mouseY, CRUDE_X, CRUDE_Y, this.f_97732_.crude() + " / 16000 mB");
        tooltip(guiGraphics, mouseX, mouseY, ENERGY_X, ENERGY_Y, this.f_97732_.energy() + " / " + this.f_97732_.energyCapacity() + " FE");
        for (int i = 0; i < 3; i++) {
            int floor = 2 - i;
            // The translation key is built from the lower-cased enum name; Locale.ROOT keeps that
            // conversion the same in every locale.
            String name = Component.m_237115_("fluid_type.navsmotorsinc." + RefineryBlockEntity.Fraction.byFloor(floor).name().toLowerCase(Locale.ROOT)).getString();
            tooltip(guiGraphics, mouseX, mouseY, OUT_X + i * OUT_STEP, OUT_Y, name + ": " + this.f_97732_.output(floor) + " / 8000 mB");
        }
    }

    private void tooltip(GuiGraphics g, int mouseX, int mouseY, double x, double y, String text) {
        int bx = this.f_97735_ + (int) x, by = this.f_97736_ + (int) y, bw = (int) BAR_W, bh = (int) BAR_H;
        // Uses BAR_W and BAR_H, so hover areas follow tuned bar sizes, with a half-open range that
        // excludes the frame.
        if (mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh)
            g.m_280557_(this.f_96547_, Component.m_237113_(text), mouseX, mouseY);
    }
}
