package com.weltanix.vehicle.client.screen;

import com.weltanix.vehicle.block.lift.LiftScrewShapes;
import com.weltanix.vehicle.client.render.BlockGroupGuiRenderer;
import com.weltanix.vehicle.client.render.ScrewGunGhost;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

/**
 * Pick a lift shape and project it into the world.
 * Left/right arrows flip through all the lift configurations (showing which lift
 * part they assemble plus an isometric preview and block list); PROJECT activates
 * the projection for the selected shape, and CANCEL clears the projection.
 *
 * <p>Panel geometry is fixed; the body is drawn at ({@link #left}, {@link #top}).
 */
public class ScrewGunScreen extends Screen {

    private static final int PANEL_W = 200, PANEL_H = 184;
    private static final float PREVIEW_FIT = 74f, PREVIEW_TILT = 30f;

    /** Last shape viewed; persists across opens so the gun reopens to your last pick. */
    private static int lastIndex = 0;

    private final List<LiftScrewShapes.Shape> shapes = LiftScrewShapes.all();

    /**
     * Clamps the remembered pick into 0..size-1 so a saved index can never point past the end of
     * the shape list.
     */
    private int index = Math.max(0, Math.min(lastIndex, LiftScrewShapes.all().size() - 1));
    private int left, top;

    public ScrewGunScreen() {
        super(Component.m_237115_("screen.navsmotorsinc.screw_gun.title"));
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - PANEL_W) / 2;
        top = (f_96544_ - PANEL_H) / 2;

        // Prev / next, below the title (wrap-around).
        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> cycle(-1))
                .m_252987_(left + 8, top + 20, 20, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> cycle(1))
                .m_252987_(left + PANEL_W - 28, top + 20, 20, 20).m_253136_());

        // Project / Cancel along the bottom edge.
        int by = top + PANEL_H - 28;
        m_142416_(Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.screw_gun.project"),
                        b -> project())
                .m_252987_(left + 12, by, 84, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("screen.navsmotorsinc.screw_gun.cancel"),
                        b -> cancel())
                .m_252987_(left + PANEL_W / 2 + 4, by, 84, 20).m_253136_());
    }

    private void cycle(int delta) {
        int n = shapes.size();
        // Double modulo wraps negative steps too: index 0, delta -1, n 5 gives -1 % 5 = -1, then
        // (-1 + 5) % 5 = 4.
        index = ((index + delta) % n + n) % n;
        // Saved on every flip, not only on PROJECT, so reopening shows the last shape viewed even
        // if nothing was projected.
        lastIndex = index;
    }

    private void project() {
        // Also saved here, so the shape that was projected is the one shown on reopen.
        lastIndex = index;
        ScrewGunGhost.activate(index); // start the projection for this shape
        m_7379_();
    }

    private void cancel() {
        ScrewGunGhost.clear(); // tear down any projection
        m_7379_();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xE0101014);
        g.m_280509_(left, top, left + PANEL_W, top + 2, 0xFF2A2A33);            // top bar
        g.m_280509_(left, top + PANEL_H - 2, left + PANEL_W, top + PANEL_H, 0xFF2A2A33); // bottom bar

        LiftScrewShapes.Shape sh = shapes.get(index);

        // Header: which lift this shape assembles.
        g.m_280653_(f_96547_, f_96539_, left + PANEL_W / 2, top + 6, -1);
        Component part = sh.liftMaster().m_49954_().m_6881_()
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD);
        g.m_280653_(f_96547_, part, left + PANEL_W / 2, top + 26, -1);

        // Centered isometric preview.
        BlockGroupGuiRenderer.render(g, sh.cells(), left + PANEL_W / 2, top + 100, PREVIEW_FIT, PREVIEW_TILT);

        // Block list under the preview.
        int ly = top + 128;
        for (Map.Entry<Block, Integer> e : tally(sh.cells()).entrySet()) {
            Component line = Component.m_237113_(e.getValue() + "x ").m_7220_(e.getKey().m_49954_());
            g.m_280614_(f_96547_, line, left + 14, ly, 0xFFC8C8D0, false);
            ly += 11;
        }

        // The status line appears only when the active projection is this exact shape; browsing to
        // another shape hides it.
        if (ScrewGunGhost.isActive() && ScrewGunGhost.index() == index) {
            g.m_280653_(f_96547_,
                    Component.m_237115_("screen.navsmotorsinc.screw_gun.projecting").m_130940_(ChatFormatting.GREEN),
                    left + PANEL_W / 2, top + PANEL_H - 40, -1);
        }

        // Called after the panel is drawn so the buttons paint on top of it rather than under the
        // fill.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Counts each block type in the shape. For example, cells holding three of one block and one
     * of another give {first=3, second=1}.
     */
    private static Map<Block, Integer> tally(Map<BlockPos, Block> cells) {
        // LinkedHashMap keeps types in the order they are first met in cells, so the list order
        // stays stable between frames.
        Map<Block, Integer> out = new LinkedHashMap<>();
        for (Block b : cells.values()) out.merge(b, 1, Integer::sum);
        return out;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
