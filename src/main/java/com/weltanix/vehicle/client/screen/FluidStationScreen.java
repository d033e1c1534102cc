package com.weltanix.vehicle.client.screen;

import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.inventory.container.FluidStationMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageFluidStation;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;

/**
 * Client GUI for the fluid station: an energy bar, direction / flow / detach buttons and the
 * player inventory, all laid out from live-tunable values.
 */
public class FluidStationScreen extends AbstractContainerScreen<FluidStationMenu> {
    private static final ResourceLocation TEX_GUI =
            new ResourceLocation("navsmotorsinc", "textures/gui/gui_blank.png");

    /**
     * These are drawn from the top-left of a 256x256 sheet.
     */
    private static final int GUI_W = 176, GUI_H = 166;

    // GUI layout. Every number is a public static field registered with LiveTune as a
    // `fluid_inout.gui.<name>` tunable. Values are RELATIVE to the GUI's top-left (units = px).
    public static double BAR_X = 12, BAR_Y = 18, BAR_W = 16, BAR_H = 52;    // <- energy bar
    public static double DIR_X = 40, DIR_Y = 22;                            // <- direction button
    public static double FLOW_X = 40, FLOW_Y = 39;                          // <- flow button
    public static double DETACH_X = 40, DETACH_Y = 56;                      // <- detach button
    public static double BTN_W = 120, BTN_H = 15;                           // the three buttons share one size
    public static double INV_X = 8, INV_Y = 84;                             // <- player inventory top-left
    public static double HOTBAR_Y = 142;                                    // <- hotbar row Y inside the GUI

    private net.minecraft.client.gui.components.Button dirBtn, flowBtn, detachBtn;

    public FluidStationScreen(FluidStationMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = GUI_W; this.f_97727_ = GUI_H;
    }

    /** Registers the GUI layout values as the {@code fluid_inout.gui.*} tunables (see
     *  {@link LiveTune}). */
    public static void registerTunables() {
        // Each tunable starts from the field's current value, and its setter writes back into the
        // static field. Readers cast to int, so 12.9 is used as 12.
        LiveTune.register("fluid_inout.gui.bar_x", BAR_X, v -> BAR_X = v);
        LiveTune.register("fluid_inout.gui.bar_y", BAR_Y, v -> BAR_Y = v);
        LiveTune.register("fluid_inout.gui.bar_w", BAR_W, v -> BAR_W = v);
        LiveTune.register("fluid_inout.gui.bar_h", BAR_H, v -> BAR_H = v);
        LiveTune.register("fluid_inout.gui.dir_x", DIR_X, v -> DIR_X = v);
        LiveTune.register("fluid_inout.gui.dir_y", DIR_Y, v -> DIR_Y = v);
        LiveTune.register("fluid_inout.gui.flow_x", FLOW_X, v -> FLOW_X = v);
        LiveTune.register("fluid_inout.gui.flow_y", FLOW_Y, v -> FLOW_Y = v);
        LiveTune.register("fluid_inout.gui.detach_x", DETACH_X, v -> DETACH_X = v);
        LiveTune.register("fluid_inout.gui.detach_y", DETACH_Y, v -> DETACH_Y = v);
        LiveTune.register("fluid_inout.gui.btn_w", BTN_W, v -> BTN_W = v);
        LiveTune.register("fluid_inout.gui.btn_h", BTN_H, v -> BTN_H = v);
        LiveTune.register("fluid_inout.gui.inv_x", INV_X, v -> INV_X = v);
        LiveTune.register("fluid_inout.gui.inv_y", INV_Y, v -> INV_Y = v);
        LiveTune.register("fluid_inout.gui.hotbar_y", HOTBAR_Y, v -> HOTBAR_Y = v);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The inventory label goes at 166 - 94 = 72, 12 px above the default inventory row at 84.
        this.f_97728_ = 8; this.f_97729_ = 6;
        // Put the "Inventory" label right above the player inventory.
        this.f_97731_ = this.f_97727_ - 94;
        // Action 1 is direction, 0 flow, 2 detach; the number is all the message carries. The
        // direction and flow labels start empty and are filled in by layout().
        dirBtn    = Button.m_253074_(Component.m_237119_(), b -> send(1))
                .m_252987_(this.f_97735_ + (int) DIR_X, this.f_97736_ + (int) DIR_Y,
                        (int) BTN_W, (int) BTN_H).m_253136_();
        flowBtn   = Button.m_253074_(Component.m_237119_(), b -> send(0))
                .m_252987_(this.f_97735_ + (int) FLOW_X, this.f_97736_ + (int) FLOW_Y,
                        (int) BTN_W, (int) BTN_H).m_253136_();
        detachBtn = Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.fluid_station.detach"),
                b -> send(2))
                .m_252987_(this.f_97735_ + (int) DETACH_X, this.f_97736_ + (int) DETACH_Y,
                        (int) BTN_W, (int) BTN_H).m_253136_();
        m_142416_(dirBtn);
        m_142416_(flowBtn);
        m_142416_(detachBtn);
        // Called once the buttons exist, so their labels and positions are correct on the first
        // frame.
        layout();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Re-lay out every tick so live-tuned values and synced state apply without reopening the GUI.
        layout();
    }

    /** Positions the player inventory slots and the three buttons from the tunable values, and
     *  refreshes the button labels against the synced menu state. */
    private void layout() {
        // In this menu the player slots come first: 0..26 main, 27..35 hotbar.
        int innerX = (int) INV_X, innerY = (int) INV_Y, innerHotbarY = (int) HOTBAR_Y;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                place(c + r * 9, innerX + c * 18, innerY + r * 18);
        for (int c = 0; c < 9; c++) place(27 + c, innerX + c * 18, innerHotbarY);

        // Refresh the three buttons against the current synced state.
        setBtn(dirBtn, DIR_X, DIR_Y, Component.m_237115_(
                this.f_97732_.direction() == 0
                        ? "screen.navsmotorsinc.fluid_station.out"
                        : "screen.navsmotorsinc.fluid_station.in"), true);
        // Flow and detach are active only while attached; direction is always active.
        setBtn(flowBtn, FLOW_X, FLOW_Y, Component.m_237115_(
                this.f_97732_.flowOn() ? "screen.navsmotorsinc.fluid_station.flow_on"
                        : "screen.navsmotorsinc.fluid_station.flow_off"), this.f_97732_.attached());
        setBtn(detachBtn, DETACH_X, DETACH_Y, Component.m_237115_("screen.navsmotorsinc.fluid_station.detach"),
                this.f_97732_.attached());
    }

    private void setBtn(net.minecraft.client.gui.components.Button b, double x, double y,
                        Component msg, boolean active) {
        // Guards against layout() running before the buttons are built.
        if (b == null) return;
        // Position and width are re-applied each call, so tuned values and a moved GUI take effect
        // on the next tick.
        b.m_252865_(this.f_97735_ + (int) x); b.m_253211_(this.f_97736_ + (int) y);
        b.m_93674_((int) BTN_W); b.m_93666_(msg);
        b.f_93623_ = active;
    }

    private void send(int action) {
        // With no machine in the menu the click is dropped.
        if (this.f_97732_.machine() != null)
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageFluidStation(this.f_97732_.machine().m_58899_(), action));
    }

    private void place(int slotIndex, int x, int y) {
        Slot s = this.f_97732_.f_38839_.get(slotIndex); s.f_40220_ = x; s.f_40221_ = y;
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Body: `gui_blank.png` template.
        g.m_280163_(TEX_GUI, f_97735_, f_97736_, 0, 0, GUI_W, GUI_H, 256, 256);

        // Energy bar: a dark border frame and well, filled bottom-up by the stored energy.
        int bx = f_97735_ + (int) BAR_X, by = f_97736_ + (int) BAR_Y;
        int bw = (int) BAR_W, bh = (int) BAR_H;
        g.m_280509_(bx - 1, by - 1, bx + bw + 1, by + bh + 1, 0xFF0A0A0A);
        g.m_280509_(bx, by, bx + bw, by + bh, 0xFF1A1A1A);
        // Bottom-up fill bar for the stored FE.
        int fh = Math.max(0, Math.round(bh * this.f_97732_.energyFraction()));
        if (fh > 0) {
            int fillTop = by + bh - fh;
            // The gradient covers only the filled part, so it shrinks with the level.
            g.m_280024_(bx, fillTop, bx + bw, by + bh, 0xFFFFE066, 0xFFD4380F);
            g.m_280509_(bx, fillTop, bx + bw, fillTop + 1, 0xFFFFFFD0); // bright meniscus
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The parent draws first, so the tooltips land on top.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
        // Hover tooltip for the energy bar (same geometry as the bar drawn in the background).
        int bx = f_97735_ + (int) BAR_X, by = f_97736_ + (int) BAR_Y, bw = (int) BAR_W, bh = (int) BAR_H;
        // Half-open bounds match the fill rectangle; the 1 px frame does not trigger the tooltip.
        if (mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh) {
            g.m_280557_(this.f_96547_, Component.m_237113_(this.f_97732_.energy() + " / " + this.f_97732_.energyCapacity() + " FE"), mouseX, mouseY);
        }
    }
}
