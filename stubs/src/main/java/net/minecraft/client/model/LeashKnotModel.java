// Stand-in for Minecraft's LeashKnotModel: plain, just enough for this mod to run without the game.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class LeashKnotModel<T extends Entity> {
    private final ModelPart root;
    private final ModelPart knot;

    public LeashKnotModel(ModelPart root) {
        this.root = root;
        // This stub's getChild creates an empty knot part when the root has none, whereas
        // Minecraft's ModelPart throws.
        this.knot = root.getChild("knot");
    }

    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        knot.f_104204_ = netHeadYaw * ((float) Math.PI / 180f);
        knot.f_104203_ = headPitch * ((float) Math.PI / 180f);
    }

    public RenderType m_103119_(ResourceLocation texture) {
        return RenderType.m_110473_(texture);
    }

    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
                        float a) {
        root.render(pose, consumer, light, overlay, r, g, b, a);
    }
}
