// Stand-in for Minecraft's ModelPart: plain, just enough for this mod to run without the game.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

// A pose (offset in pixels, rotation in radians) with named children; no cubes, so drawing emits nothing.
public class ModelPart {
    public float x;
    public float y;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    private final Map<String, ModelPart> children = new HashMap<>();

    public ModelPart getChild(String name) {
        return children.computeIfAbsent(name, n -> new ModelPart());
    }

    public void m_104315_(ModelPart other) {
        this.x = other.x;
        this.y = other.y;
        this.f_104202_ = other.f_104202_;
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.m_252880_(x / 16f, y / 16f, f_104202_ / 16f);
        if (f_104203_ != 0f || f_104204_ != 0f || f_104205_ != 0f) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay,
                       float r, float g, float b, float a) {
    }
}
