// Stand-in for Minecraft's BlockEntityRenderDispatcher: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block-entity type -> renderer. The host registers providers (register); renderers are made on first use,
 * and render() draws a block entity through its renderer at its light.
 */
public class BlockEntityRenderDispatcher {
    private final Minecraft minecraft;
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void register(BlockEntityType<?> type, BlockEntityRendererProvider<?> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        BlockEntityType<?> type = blockEntity.getType();
        BlockEntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            BlockEntityRendererProvider<?> provider = providers.get(type);
            if (provider == null) return null;
            renderer = provider.create(new BlockEntityRendererProvider.Context(this, minecraft.m_91289_(),
                    minecraft.m_91291_(), minecraft.m_91290_(), minecraft.m_167973_(), minecraft.f_91062_));
            renderers.put(type, renderer);
        }
        return (BlockEntityRenderer<E>) renderer;
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose,
                                               MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null) return;
        // A block entity with no level is still drawn here, at light 0xF000F0; Minecraft skips it.
        int light = blockEntity.m_58904_() != null
                ? LevelRenderer.m_109541_(blockEntity.m_58904_(), blockEntity.m_58899_()) : 0xF000F0;
        // Unlike Minecraft, the pose is not moved to the block relative to the camera and no
        // distance check is made.
        renderer.m_6922_(blockEntity, partialTick, pose, buffers, light, OverlayTexture.f_118083_);
    }
}
