/*
 * Draws the lathe with GeckoLib, turning machine state into hidden bones, lit or dimmed status
 * LEDs and a rendered workpiece. actuallyRender runs first on each draw: it sets bone visibility
 * and fills litLeds. The superclass then walks the bones and calls renderRecursively for each one,
 * and that method reads litLeds. On the blockiron bone, while the lathe is running or holding
 * output, the selected product's item is drawn using its LatheTune transform.
 */
package com.weltanix.vehicle.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.assembly.LatheProduct;
import com.weltanix.vehicle.block.entity.LatheBlockEntity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.util.RenderUtils;

public class LatheRenderer extends GeoBlockRenderer<LatheBlockEntity> {

    private static final Set<String> LED_BONES = Set.of("no-iron", "idle", "scrap-full",
            "running", "out_energy", "1-4", "2-4", "3-4", "4-4");

    /**
     * Shared by actuallyRender and renderRecursively within one draw. It lives on the renderer,
     * not the block entity, so it must be cleared and refilled before every super call.
     */
    private final Set<String> litLeds = new HashSet<>();

    public LatheRenderer(BlockEntityRendererProvider.Context context) {
        super(new LatheGeoModel());
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack stack) {
        super.rotateBlock(facing, stack);
        // The LatheTune offset, yaw and scale are applied after the facing rotation, so they
        // follow the block's facing. Yaw and scale are skipped at their neutral values 0 and 1.
        stack.m_85837_(LatheTune.geoX, LatheTune.geoY, LatheTune.geoZ);
        if (LatheTune.geoYaw != 0) {
            stack.m_252781_(Axis.f_252436_.m_252977_((float) LatheTune.geoYaw));
        }
        if (LatheTune.geoScale != 1.0) {
            stack.m_85841_((float) LatheTune.geoScale, (float) LatheTune.geoScale, (float) LatheTune.geoScale);
        }
    }

    @Override
    public void actuallyRender(PoseStack stack, LatheBlockEntity be, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource buffers, VertexConsumer consumer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        boolean running = be.isRunning();

        Level level = be.m_58904_();
        long time = level != null ? level.m_46467_() : 0L;
        // On for ticks 0 to 7 of every 16 and off for ticks 8 to 15: tick 20 gives 20 % 16 = 4, so
        // on. Without a level, time is 0 and the blinking LEDs stay on.
        boolean blink = (time % 16L) < 8L;

        setHidden(model, "blockiron", !(be.hasIron() || running || be.hasOutput()));

        // Bones 1 to 10 are hidden only while finished output waits in an idle lathe.
        boolean holding = !running && be.hasOutput();
        for (int i = 1; i <= 10; i++) {
            setHidden(model, Integer.toString(i), holding);
        }

        litLeds.clear();
        if (!be.hasIron() && blink) litLeds.add("no-iron");
        if (!running && be.canRun()) litLeds.add("idle");
        if ((be.scrapFull() || be.hasOutput()) && blink) litLeds.add("scrap-full");
        if (running) litLeds.add("running");
        if (be.outOfEnergy() && blink) litLeds.add("out_energy");

        // Progress LEDs fill in order and only while running: a litCount of 2 lights 1-4 and 2-4,
        // and 0 or less lights none.
        int lit = be.litCount();
        if (running && lit >= 1) litLeds.add("1-4");
        if (running && lit >= 2) litLeds.add("2-4");
        if (running && lit >= 3) litLeds.add("3-4");
        if (running && lit >= 4) litLeds.add("4-4");

        super.actuallyRender(stack, be, model, renderType, buffers, consumer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void renderRecursively(PoseStack poseStack, LatheBlockEntity animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // Lit LEDs take the maximum packed light, so world lighting does not darken them. Unlit
        // ones keep world light but have their colour scaled by ledDark, so 1.0 becomes 0.28 by
        // default.
        if (LED_BONES.contains(bone.getName())) {
            if (litLeds.contains(bone.getName())) {
                // full brightness
                packedLight = 15728880;
            } else {
                float d = (float) LatheTune.ledDark;
                red *= d;
                green *= d;
                blue *= d;
            }
        }

        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        // The item is added only outside re-render passes, only while running or holding output,
        // and only on blockiron, so it inherits that bone's transform.
        if (isReRender) return;
        if (!(animatable.isRunning() || animatable.hasOutput())) return;
        if (!"blockiron".equals(bone.getName())) return;

        ItemStack piece = LatheProduct.byOrdinal(animatable.selectedProduct()).newOutput();
        if (piece.m_41619_()) return;

        // Row for the selected product, or row 0 if the ordinal is out of range. Its offsets are
        // in blocks, not sixteenths as in TireStackTune.
        double[] p = LatheTune.pieceFor(animatable.selectedProduct());

        poseStack.m_85836_();
        RenderUtils.prepMatrixForBone(poseStack, bone);
        poseStack.m_85837_(p[0], p[1], p[2]);
        poseStack.m_252781_(Axis.f_252529_.m_252977_((float) p[3]));
        poseStack.m_252781_(Axis.f_252436_.m_252977_((float) p[4]));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((float) p[5]));
        float s = (float) p[6];
        poseStack.m_85841_(s, s, s);

        Minecraft.m_91087_().m_91291_().m_269128_(piece,
                ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_,
                poseStack, bufferSource, animatable.m_58904_(), 0);

        poseStack.m_85849_();
    }

    /**
     * A missing bone is skipped, so renaming a bone in the model silently disables its toggle.
     */
    private static void setHidden(BakedGeoModel model, String bone, boolean hidden) {
        model.getBone(bone).ifPresent(b -> b.setHidden(hidden));
    }
}
