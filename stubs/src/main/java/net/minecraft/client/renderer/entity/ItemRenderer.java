// Stand-in for Minecraft's ItemRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Item models are not loaded: every stack gets the missing model; item draws are taken and counted.
public class ItemRenderer {
    private final ModelManager modelManager;
    private int itemsRendered;
    private ItemStack lastRendered;

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return modelManager.getMissingModel();
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        itemsRendered++;
        lastRendered = stack;
    }

    // The model has no quads to send to the consumer.
    public void m_115189_(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose,
                          VertexConsumer consumer) {
        itemsRendered++;
        lastRendered = stack;
    }

    public int itemsRendered() {
        return itemsRendered;
    }

    public ItemStack lastRendered() {
        return lastRendered;
    }
}
