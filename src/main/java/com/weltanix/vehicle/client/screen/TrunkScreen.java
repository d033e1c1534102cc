package com.weltanix.vehicle.client.screen;

import com.weltanix.vehicle.inventory.container.TrunkMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side screen for a {@link TrunkMenu} — a vehicle trunk compartment.
 * Looks like a vanilla chest: one row per 9 compartment slots + the standard
 * player inventory and hotbar.
 *
 * <p>Renders the vanilla chest GUI texture stacked dynamically — a top cap,
 * {@code rows} chest-row bands for the compartment, then the bottom half carrying
 * the player inventory + hotbar.
 */
@OnlyIn(Dist.CLIENT)
public class TrunkScreen extends AbstractContainerScreen<TrunkMenu> {

    private static final ResourceLocation CHEST_TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");

    // Texture band heights in the vanilla generic_54. The row band is repeated
    // once per compartment row between the top and bottom caps.
    private static final int TOP_H = 17;
    private static final int ROW_H = 18;
    private static final int BOTTOM_H = 96;
    /**
     * V offset in the texture where the inventory and hotbar half starts. It is drawn at whatever
     * y the row loop ends on.
     */
    private static final int BOTTOM_V = 126;

    private static final int LABEL_COLOR = 0x404040;

    private final int rows;

    public TrunkScreen(TrunkMenu container, Inventory playerInventory, Component title) {
        super(container, playerInventory, title);
        // rows = slots / 9.
        rows = container.compartment().m_6643_() / 9;
        // Top + rows + bottom + 1px bottom shadow.
        this.f_97727_ = TOP_H + rows * ROW_H + BOTTOM_H + 1;
        // Player-inventory label y sits 94px up from the bottom.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);        // stock background pass
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_,
                this.f_97728_, this.f_97729_, LABEL_COLOR, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_,
                this.f_97730_, this.f_97731_, LABEL_COLOR, false);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Top cap — the title header.
        graphics.m_280218_(CHEST_TEXTURE, x, y, 0, 0, this.f_97726_, TOP_H);
        // y advances after every band so each band starts exactly where the previous one ended.
        y += TOP_H;

        // One solid band per compartment row. Same V offset every row so slots line up.
        for (int r = 0; r < rows; r++) {
            // Every row reuses the single band just below the top cap at V = TOP_H, so any row
            // count can be drawn from one texture strip.
            graphics.m_280218_(CHEST_TEXTURE, x, y, 0, TOP_H, this.f_97726_, ROW_H);
            y += ROW_H;
        }

        // Bottom half — player inventory + hotbar, taken from a fixed V offset in the texture.
        graphics.m_280218_(CHEST_TEXTURE, x, y, 0, BOTTOM_V, this.f_97726_, BOTTOM_H);
    }
}
