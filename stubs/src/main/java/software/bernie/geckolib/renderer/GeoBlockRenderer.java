// Stand-in for GeckoLib's GeoBlockRenderer: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.renderer;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Block-entity renderer for an animatable block entity. The model is centred on the block and
 * turned to the block's facing; that transform stays on the stack for the rest of actuallyRender.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements GeoRenderer<T>, BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
        this.animatable = blockEntity;
        defaultRender(poseStack, blockEntity, bufferSource, null, null, 0, partialTick, packedLight);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        if (!isReRender) {
            poseStack.m_85837_(0.5, 0, 0.5);
            rotateBlock(getFacing(animatable), poseStack);
        }
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /** Turns the model (authored facing north) to the given facing. */
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        if (facing == Direction.UP) {
            poseStack.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(90)));
        } else if (facing == Direction.DOWN) {
            poseStack.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(-90)));
        } else {
            poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180 - facing.m_122435_())));
        }
    }

    /** The block's horizontal facing, north when the block has none. */
    protected Direction getFacing(T blockEntity) {
        BlockState state = blockEntity.m_58900_();
        if (state != null && state.m_61138_(HorizontalDirectionalBlock.f_54117_)) {
            return state.m_61143_(HorizontalDirectionalBlock.f_54117_);
        }
        return Direction.NORTH;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }
}
