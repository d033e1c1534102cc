// Stand-in for Minecraft's BlockRenderDispatcher: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

// Block models are not loaded: single-block draws are taken and counted.
public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    private int singleBlocksRendered;

    public BlockRenderDispatcher(ModelManager modelManager) {
    }

    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }

    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        singleBlocksRendered++;
    }

    public int singleBlocksRendered() {
        return singleBlocksRendered;
    }
}
