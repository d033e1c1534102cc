// Stand-in for Minecraft's ItemTransform: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.block.model;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

// Rotation in degrees (x, y, z), translation and scale of a model for one display context.
public class ItemTransform {
    private final Vector3f rotation;
    private final Vector3f translation;
    private final Vector3f scale;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.rotation = new Vector3f(rotation);
        this.translation = new Vector3f(translation);
        this.scale = new Vector3f(scale);
    }

    public static ItemTransform identity() {
        return new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1f, 1f, 1f));
    }

    // The left hand mirrors the transform in X.
    public void m_111763_(boolean leftHand, PoseStack pose) {
        float sign = leftHand ? -1f : 1f;
        pose.m_252880_(sign * translation.x(), translation.y(), translation.z());
        float rx = (float) Math.toRadians(rotation.x());
        float ry = (float) Math.toRadians(rotation.y()) * sign;
        float rz = (float) Math.toRadians(rotation.z()) * sign;
        pose.m_252781_(new Quaternionf().rotationXYZ(rx, ry, rz));
        pose.m_85841_(scale.x(), scale.y(), scale.z());
    }
}
