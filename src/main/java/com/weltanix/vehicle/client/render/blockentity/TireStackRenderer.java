/*
 * Draws the tyres stored in a tire-stack block entity as item models, placed by transforms from
 * TireStackTune. A horizontal facing means wall mounting, and then only the first tyre is drawn,
 * turned to face away from the wall. Otherwise every tyre is drawn on the floor. Each tyre's
 * transform is picked by a running slot index that advances by the number of slots that tyre
 * takes.
 */
package com.weltanix.vehicle.client.render.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.block.TireStackBlock;
import com.weltanix.vehicle.block.entity.TireStackBlockEntity;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.client.render.block.TireStackTune;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the tire stack — one model per tyre — with per-tyre transforms
 * taken from {@link TireStackTune}.
 */
public class TireStackRenderer implements BlockEntityRenderer<TireStackBlockEntity> {

    /**
     * Keeps nothing from the context; models are fetched per draw through ModelRenderUtil.
     */
    public TireStackRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(TireStackBlockEntity be, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        List<Item> tires = be.getTires();
        // An empty stack draws nothing.
        if (tires.isEmpty()) return;

        net.minecraft.core.Direction facing = be.m_58900_().m_61143_(TireStackBlock.FACING);

        // Wall placement: only the first tire, against the wall.
        if (facing.m_122434_().m_122479_()) {
            pose.m_85836_();
            pose.m_85837_(0.5, 0.0, 0.5);
            // The pivot is the bottom centre of the block, and the turn is the negative of the
            // facing's Y rotation. The later −0.5 shift re-centres the model after the wall
            // transform.
            pose.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
            TireStackTune.wall.apply(pose);
            pose.m_85837_(-0.5, -0.5, -0.5);
            drawModel(tires.get(0), pose, buffers, light);
            pose.m_85849_();
            return;
        }

        // Floor placement: apply the stack transform, then place each tyre
        // with the transform for its slot (the last transform repeats once
        // the slots run past the table).
        pose.m_85836_();
        TireStackTune.stack.apply(pose);
        int slot = 0;
        for (Item t : tires) {
            // The index is clamped to the table's last entry, so with a 3-entry table, slot 5
            // reuses entry 2.
            TireStackTune.Xform xf = TireStackTune.tire[Math.min(slot, TireStackTune.tire.length - 1)];
            pose.m_85836_();
            xf.apply(pose);
            pose.m_85837_(-0.5, -0.5, -0.5);
            drawModel(t, pose, buffers, light);
            pose.m_85849_();
            // A tyre that takes 2 slots pushes the next tyre two entries further along the table.
            slot += TireStackBlockEntity.slots(t);
        }
        pose.m_85849_();
    }

    /**
     * Builds a fresh ItemStack from the item only to look up its baked model, then draws it
     * untinted with no overlay.
     */
    private void drawModel(Item item, PoseStack pose, MultiBufferSource buffers, int light) {
        BakedModel model = ModelRenderUtil.getModel(new ItemStack(item));
        ModelRenderUtil.drawTintedModel(model, ItemDisplayContext.NONE, false,
                pose, buffers, 0xFFFFFFFF, OverlayTexture.f_118083_, light);
    }
}
