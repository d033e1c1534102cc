package com.weltanix.vehicle.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.client.render.NavRenderTypes;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.joml.Matrix4f;

public class NavFluidUtils {

    private NavFluidUtils() {}

    /** RGB used when a fluid's still texture cannot be read: white, so nothing is tinted. */
    private static final int NO_TINT = 0xFFFFFF;

    /** Average colours already worked out, by still texture. */
    private static final Map<ResourceLocation, Integer> AVERAGE_TINTS = new HashMap<>();

    /**
     * Moves up to maxAmount mB from one handler to the other: only what the source can give and
     * the target can take moves, so nothing is lost or made.
     */
    public static void transferFluid(IFluidHandler from, IFluidHandler to, int maxAmount) {
        FluidStack offered = from.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
        if (offered.isEmpty()) return;
        int taken = to.fill(offered, IFluidHandler.FluidAction.SIMULATE);
        if (taken <= 0) return;
        FluidStack drained = from.drain(taken, IFluidHandler.FluidAction.EXECUTE);
        to.fill(drained, IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * Average RGB of the fluid's still texture (every pixel that is not fully transparent,
     * animation frames included). The texture is read once from
     * assets/&lt;namespace&gt;/textures/&lt;path&gt;.png; when it cannot be read the result is white.
     */
    public static int averageFluidTint(Fluid fluid) {
        ResourceLocation still = IClientFluidTypeExtensions.of(fluid).getStillTexture();
        if (still == null) return NO_TINT;
        return AVERAGE_TINTS.computeIfAbsent(still, NavFluidUtils::readAverageColor);
    }

    private static int readAverageColor(ResourceLocation texture) {
        String path = "/assets/" + texture.m_135827_() + "/textures/" + texture.m_135815_() + ".png";
        try (InputStream in = NavFluidUtils.class.getResourceAsStream(path)) {
            if (in == null) return NO_TINT;
            BufferedImage image = ImageIO.read(in);
            if (image == null) return NO_TINT;
            long sumR = 0, sumG = 0, sumB = 0, samples = 0;
            for (int py = 0; py < image.getHeight(); py++) {
                for (int px = 0; px < image.getWidth(); px++) {
                    int argb = image.getRGB(px, py);
                    if ((argb >>> 24) == 0) continue;
                    sumR += (argb >> 16) & 0xFF;
                    sumG += (argb >> 8) & 0xFF;
                    sumB += argb & 0xFF;
                    samples++;
                }
            }
            if (samples == 0) return NO_TINT;
            return (int) (sumR / samples) << 16 | (int) (sumG / samples) << 8 | (int) (sumB / samples);
        } catch (IOException e) {
            return NO_TINT;
        }
    }

    /**
     * The faces of a fluid slab that get drawn.
     */
    public static final class FluidSides {
        private final Set<Direction> faces = EnumSet.noneOf(Direction.class);

        public FluidSides(Direction... faces) {
            for (Direction face : faces) this.faces.add(face);
        }

        boolean has(Direction face) {
            return faces.contains(face);
        }
    }

    /**
     * Draws the tank's fluid as a box from (x, y, z) to (x + width, y + height, z + depth), in
     * blocks in the current pose, with the fluid's still texture and tint. Only the faces in sides
     * are drawn. The texture is laid once per block, so a face up to one block long shows that
     * share of it. An empty tank draws nothing. The level and position are the place the slab is
     * drawn for; the fluid's tint is taken there.
     */
    public static void drawFluidSlab(FluidTank tank, Level level, BlockPos pos, PoseStack pose, MultiBufferSource buffers,
                                     float x, float y, float z, float width, float height, float depth,
                                     int light, FluidSides sides) {
        FluidStack fluid = tank.getFluid();
        if (fluid.isEmpty()) return;
        IClientFluidTypeExtensions client = IClientFluidTypeExtensions.of(fluid.getFluid());
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(client.getStillTexture());
        if (sprite == null) return;

        // ARGB at this position; -1 (no tint) is opaque white.
        int tint = client.getTintColor(fluid.getFluid().m_76145_(), level, pos);
        float[] rgba = {
                ((tint >> 16) & 0xFF) / 255F, ((tint >> 8) & 0xFF) / 255F, (tint & 0xFF) / 255F, ((tint >>> 24) & 0xFF) / 255F};

        VertexConsumer vc = buffers.m_6299_(NavRenderTypes.CUTOUT_ALPHA_MIPPED);
        Matrix4f m = pose.m_85850_().m_252922_();
        float[] lo = {x, y, z};
        float[] hi = {x + width, y + height, z + depth};
        for (Direction face : Direction.values()) {
            if (!sides.has(face)) continue;
            for (int[] corner : cornersOf(face)) {
                float px = corner[0] == 0 ? lo[0] : hi[0];
                float py = corner[1] == 0 ? lo[1] : hi[1];
                float pz = corner[2] == 0 ? lo[2] : hi[2];
                // Place on the face in blocks: along X (Z on the west and east faces), and along Z
                // on the top and bottom or down from the top on the sides.
                float a = face.m_122434_() == Direction.Axis.X ? pz - lo[2] : px - lo[0];
                float b = face.m_122434_() == Direction.Axis.Y ? pz - lo[2] : hi[1] - py;
                // A face longer than one block stretches the texture rather than repeating it.
                float u = sprite.m_118409_() + (sprite.m_118410_() - sprite.m_118409_()) * Math.min(a, 1F);
                float v = sprite.m_118411_() + (sprite.m_118412_() - sprite.m_118411_()) * Math.min(b, 1F);
                vc.m_252986_(m, px, py, pz).m_85950_(rgba[0], rgba[1], rgba[2], rgba[3]).m_7421_(u, v)
                        .m_85969_(light).m_5601_(face.m_122429_(), face == Direction.UP ? 1 : face == Direction.DOWN ? -1 : 0, face.m_122431_()).m_5752_();
            }
        }
    }

    /**
     * The four corners of a face of the box (0 = low, 1 = high on X, Y, Z), wound
     * counter-clockwise as seen from outside.
     */
    private static int[][] cornersOf(Direction face) {
        return switch (face) {
            case UP -> new int[][]{{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}};
            case DOWN -> new int[][]{{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}};
            case NORTH -> new int[][]{{0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {1, 0, 0}};
            case SOUTH -> new int[][]{{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
            case WEST -> new int[][]{{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}};
            case EAST -> new int[][]{{1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 1}};
        };
    }
}
