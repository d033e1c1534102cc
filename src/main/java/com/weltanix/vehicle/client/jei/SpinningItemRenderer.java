package com.weltanix.vehicle.client.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Item renderer that continuously rotates 360° about the Y axis.
 *
 * <p>Translating to {@code (size/2, size/2)} centres the item in the slot
 * before scaling and rotating.
 *
 * <p>The angle is derived from the wall clock, so the spin rate is
 * independent of the frame rate.
 */
final class SpinningItemRenderer implements IIngredientRenderer<ItemStack> {

    /**
     * 4000 ms per turn means 90° per second.
     */
    private static final long REV_MS = 4_000;   // one full revolution

    private final int   size;
    private final float scale;

    SpinningItemRenderer(int size, float scale) {
        this.size  = size;
        this.scale = scale;
    }

    @Override
    public void render(GuiGraphics g, ItemStack stack) {
        // A null or empty stack draws nothing.
        if (stack == null || stack.m_41619_()) return;

        // The clock is taken modulo one revolution. For example, 1000 ms in gives 1000 / 4000 ×
        // 360 = 90°.
        float angle = (Util.m_137550_() % REV_MS) / (float) REV_MS * 360f;
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        // The z shifts come before and after scaling, so net depth depends on scale; at scale 1 it
        // is 100 − 150 = −50.
        pose.m_85837_(size / 2.0, size / 2.0, 100.0);
        pose.m_85841_(scale, scale, scale);
        pose.m_252781_(Axis.f_252436_.m_252977_(angle));
        // This moves the 16 px item's centre to the origin, so the rotation pivots about its
        // middle.
        pose.m_252880_(-8, -8, -150);
        g.m_280480_(stack, 0, 0);
        pose.m_85849_();
    }

    @Override
    public List<Component> getTooltip(ItemStack stack, TooltipFlag flag) {
        Minecraft mc = Minecraft.m_91087_();
        return stack.m_41651_(mc.f_91074_, flag);
    }

    /**
     * JEI sizes the slot to size, not to the scaled item.
     */
    @Override public int getWidth()  { return size; }
    @Override public int getHeight() { return size; }
}
