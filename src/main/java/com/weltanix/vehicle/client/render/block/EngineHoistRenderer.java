/*
 * Draws the hoist body through GeckoLib, then adds scaled chain blocks and the engine item in the
 * same pose and light. Those extra layers need a selected engine with an item to show. Chain and
 * engine placement are read each frame from EngineHoistTune's static values. The engine is drawn
 * solid once it is built or its recipe is complete, and otherwise as a ghost through
 * GhostVertexConsumer.
 */
package com.weltanix.vehicle.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.weltanix.vehicle.assembly.EngineAssemblyProgress;
import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.assembly.EngineStage;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.item.MotorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renders the Engine Hoist with three layers:
 *
 *  1. **Structure** — GeoBlockRenderer draws the hoist body.
 *
 *  2. **Chain** — two rows of scaled chain blocks hanging from the arm,
 *     positioned by {@link EngineHoistTune}.
 *
 *  3. **Engine** — the selected engine item, drawn as a translucent ghost
 *     (alpha 0.45) until the build is complete, then solid.
 */
public class EngineHoistRenderer extends GeoBlockRenderer<EngineHoistBlockEntity> {

    /**
     * GhostVertexConsumer turns this into a vertex alpha of 114 out of 255.
     */
    private static final float GHOST_ALPHA = 0.45f;

    public EngineHoistRenderer(BlockEntityRendererProvider.Context context) {
        super(new EngineHoistGeoModel());
    }

    @Override
    public void actuallyRender(PoseStack stack, EngineHoistBlockEntity be,
                               BakedGeoModel model, RenderType renderType,
                               MultiBufferSource buffers, VertexConsumer consumer,
                               boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {

        // The body is drawn first, and the chain and engine layers below reuse the same pose stack
        // and light.
        super.actuallyRender(stack, be, model, renderType, buffers, consumer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        // Re-render passes skip the chain and engine, so those layers are not drawn again.
        if (isReRender) return;

        EngineAssemblyProgress progress = be.progress();
        MotorType engine = progress.selectedEngine();
        // With no engine selected, only the structure appears and the chain is skipped too.
        if (engine == null) return;

        // Use the built engine when there is one, otherwise the selected engine's item.
        ItemStack engineStack;
        if (!progress.builtEngine().m_41619_()) {
            engineStack = progress.builtEngine();
        } else {
            MotorItem item = EngineRegistry.motorItem(engine);
            // An engine with no registered item draws neither chain nor engine.
            if (item == null) return;
            engineStack = new ItemStack(item);
        }

        // Chain: suspended from the arm on paired hoist links.
        int segments = (int) Math.max(0, Math.round(EngineHoistTune.chainSegments));
        float cs = (float) EngineHoistTune.chainScale;
        // Two columns at chainX minus and plus the spread. With the defaults -0.245 and 0.2 they
        // sit at x -0.445 and -0.045.
        for (double side : new double[]{-EngineHoistTune.chainSpread, EngineHoistTune.chainSpread}) {
            for (int i = 0; i < segments; i++) {
                stack.m_85836_();
                // Each segment sits one scaled step below the one before. With chainY 0.95 and
                // scale 0.5, two segments land at y 0.95 and 0.45.
                stack.m_85837_(EngineHoistTune.chainX + side,
                        EngineHoistTune.chainY - i * cs,
                        EngineHoistTune.chainZ);
                stack.m_85841_(cs, cs, cs);
                Minecraft.m_91087_().m_91289_().m_110912_(
                        Blocks.f_50184_.m_49966_(),
                        stack, buffers, packedLight, OverlayTexture.f_118083_);
                stack.m_85849_();
            }
        }

        // Engine item -- per-engine transform.
        double[] transform = EngineHoistTune.transformFor(engine);
        // Solid once BUILT, or once the current recipe is complete.
        EngineAssemblyRecipe recipe = be.currentRecipe();
        // && binds tighter than ||, so a null recipe leaves opacity to the BUILT stage alone.
        boolean opaque = progress.stage() == EngineStage.BUILT
                || recipe != null && progress.isComplete(recipe);
        // Indexes 0 to 2 translate, 3 to 5 are X, Y and Z rotations in degrees, and 6 is the
        // uniform scale.
        float scale = (float) transform[6];

        stack.m_85836_();
        stack.m_85837_(transform[0], transform[1], transform[2]);
        // The rotations are applied X, then Y, then Z, after the translation, so the engine turns
        // about the offset point.
        stack.m_252781_(Axis.f_252529_.m_252977_((float) transform[3]));
        stack.m_252781_(Axis.f_252436_.m_252977_((float) transform[4]));
        stack.m_252781_(Axis.f_252403_.m_252977_((float) transform[5]));
        stack.m_85841_(scale, scale, scale);
        renderEngineItem(engineStack, stack, buffers, packedLight, opaque, be.m_58904_());
        stack.m_85849_();
    }

    private static void renderEngineItem(ItemStack stack,
                                         PoseStack pose, MultiBufferSource buffers,
                                         int light, boolean opaque, Level level) {
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();

        if (opaque) {
            itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED, light,
                    OverlayTexture.f_118083_, pose, buffers, level, 0);
            return;
        }

        // Ghost: render the item model through a consumer that forces reduced
        // alpha, framed like the FIXED display context.
        BakedModel model = itemRenderer.m_174264_(stack, level, null, 0);
        pose.m_85836_();
        // The FIXED display transform is applied by hand. The -0.5 shift then centres the model's
        // unit cube as normal item rendering does.
        model.m_7442_().m_269404_(ItemDisplayContext.FIXED).m_111763_(false, pose);
        pose.m_85837_(-0.5, -0.5, -0.5);

        // Vertices go to a block-atlas render type taken from the shared buffers, wrapped to force
        // the ghost alpha.
        VertexConsumer base = buffers.m_6299_(RenderType.m_110467_(TextureAtlas.f_118259_));
        VertexConsumer ghost = new GhostVertexConsumer(base, GHOST_ALPHA);
        itemRenderer.m_115189_(model, stack, light, OverlayTexture.f_118083_, pose, ghost);

        pose.m_85849_();
    }
}
