// Stand-in for Minecraft's ItemRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

// Item models are not loaded: every stack gets the missing model; item draws are taken and counted, and an item
// with a custom stack renderer is handed to it.
public class ItemRenderer {
    private final ModelManager modelManager;
    private int itemsRendered;

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return modelManager.getMissingModel();
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        itemsRendered++;
        // An item with its own stack renderer (Forge's client extensions) is drawn by it.
        if (stack.m_41619_()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        if (custom != null) custom.m_108829_(stack, context, pose, buffers, light, overlay);
    }

    // The model has no quads to send to the consumer.
    public void m_115189_(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose,
                          VertexConsumer consumer) {
        itemsRendered++;
    }

    public int itemsRendered() {
        return itemsRendered;
    }
}
