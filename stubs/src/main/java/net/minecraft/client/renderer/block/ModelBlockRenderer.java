// Stand-in for Minecraft's ModelBlockRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

// Models carry no quads here, so tesselating draws nothing; the calls are counted.
public class ModelBlockRenderer {
    private int blocksTesselated;

    public void tesselateBlock(Level level, BakedModel model, BlockState state, BlockPos pos, PoseStack pose,
                               VertexConsumer consumer, boolean checkSides, RandomSource random, long seed,
                               int overlay, ModelData modelData, RenderType renderType) {
        blocksTesselated++;
    }
}
