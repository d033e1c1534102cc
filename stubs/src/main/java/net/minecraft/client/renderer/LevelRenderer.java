// Stand-in for Minecraft's LevelRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    // No light engine here: every position is lit full (block 15, sky 15).
    public static int m_109541_(Level level, BlockPos pos) {
        return 0xF000F0;
    }

    // The 12 edges of the box as line pairs.
    public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        double[] xs = {box.f_82288_, box.f_82291_};
        double[] ys = {box.f_82289_, box.f_82292_};
        double[] zs = {box.f_82290_, box.f_82293_};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                line(pose, consumer, xs[0], ys[i], zs[j], xs[1], ys[i], zs[j], r, g, b, a);
                line(pose, consumer, xs[i], ys[0], zs[j], xs[i], ys[1], zs[j], r, g, b, a);
                line(pose, consumer, xs[i], ys[j], zs[0], xs[i], ys[j], zs[1], r, g, b, a);
            }
        }
    }

    private static void line(PoseStack pose, VertexConsumer c, double x1, double y1, double z1,
                             double x2, double y2, double z2, float r, float g, float b, float a) {
        c.m_252986_(pose.m_85850_().m_252922_(), (float) x1, (float) y1, (float) z1).m_85950_(r, g, b, a).m_5752_();
        c.m_252986_(pose.m_85850_().m_252922_(), (float) x2, (float) y2, (float) z2).m_85950_(r, g, b, a).m_5752_();
    }
}
