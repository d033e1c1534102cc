/*
 * Draws the generator block entity's extra parts each frame: the running model and a closed fuel
 * door inside a pose rotated by the block's facing, smoke particles while lit, and a fuel/energy
 * label when the local player sneaks while aiming at it. The facing rotation and the vibration
 * offset go on one pose push. The lit model and the fuel door are drawn inside it, and both pops
 * happen before the smoke and label steps, so those steps work in plain block space. The static
 * tuning fields are shared by every generator and read on each frame, so LiveTune edits show up on
 * the next frame.
 */
package com.weltanix.vehicle.client.render.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.FacingModelBlock;
import com.weltanix.vehicle.block.GeneratorBlock;
import com.weltanix.vehicle.block.entity.GeneratorBlockEntity;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.client.render.FluidLabelRenderer;
import com.weltanix.vehicle.client.render.ModelRenderUtil;
import com.weltanix.vehicle.client.util.LiveTune;
import com.weltanix.vehicle.init.NavBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;

/**
 * Renderer for the Generator.
 *
 * <ul>
 *   <li>{@link VehicleModelRegistry#UPPER_FUEL_DOOR_CLOSED} drawn at the
 *       side slot.</li>
 *   <li>{@link VehicleModelRegistry#GENERATOR_ON} while lit, with a
 *       small sine vibration.</li>
 *   <li>Smoke rising out of the stack when lit.</li>
 *   <li>Floating fuel-tank label + FE count when sneaking-aimed.</li>
 * </ul>
 */
public class GeneratorRenderer implements BlockEntityRenderer<GeneratorBlockEntity> {

    /**
     * Size of one model pixel in blocks (1/16). It converts the pixel-based tuning values below,
     * e.g. PORT_Y 15.5 becomes 0.96875 blocks.
     */
    private static final float PX = 1.0f / 16.0f;

    /**
     * Random source handed to block tesselation together with the per-position seed taken from the
     * block state.
     */
    private final RandomSource random = RandomSource.m_216327_();
    /**
     * Font from the renderer context, passed on only to the aim label.
     */
    private final Font font;

    // ── Live-tunable parameters ────
    /** Fuel-door slot position in block px, rotation in degrees, and scale. */
    public static double PORT_X = 8.0, PORT_Y = 15.5, PORT_Z = 8.0;
    /**
     * Door rotations in degrees, applied in the order X, then Y, then Z about the slot point.
     */
    public static double PORT_RX = 0.0, PORT_RY = 180.0, PORT_RZ = 0.0;
    /**
     * Uniform scale applied after the rotations.
     */
    public static double PORT_SCALE = 1.0;
    /** Running-engine vibration amplitude in block px and speed multiplier. */
    public static double SHAKE_INTENSITY = 0.15, SHAKE_SPEED = 1.6;
    /** Smoke spawn offset in block px, spawn spacing in ticks, and upward
     *  velocity (blocks/tick). */
    public static double SMOKE_X = 17.0, SMOKE_Y = 8.0, SMOKE_Z = 8.0;
    /**
     * SMOKE_INTERVAL is cut down to an int and clamped to at least 1 when used.
     */
    public static double SMOKE_INTERVAL = 4.0, SMOKE_RISE = 0.02;

    /** Register the tunables with LiveTune. */
    public static void registerTunables() {
        // Each key is seeded with the field's current value and given a setter that writes
        // straight back to the static field, so a tuned value reaches every generator renderer on
        // the next frame.
        LiveTune.register("generator.fuel_port.x", PORT_X, v -> PORT_X = v);
        LiveTune.register("generator.fuel_port.y", PORT_Y, v -> PORT_Y = v);
        LiveTune.register("generator.fuel_port.z", PORT_Z, v -> PORT_Z = v);
        LiveTune.register("generator.fuel_port.rot_x", PORT_RX, v -> PORT_RX = v);
        LiveTune.register("generator.fuel_port.rot_y", PORT_RY, v -> PORT_RY = v);
        LiveTune.register("generator.fuel_port.rot_z", PORT_RZ, v -> PORT_RZ = v);
        LiveTune.register("generator.fuel_port.scale", PORT_SCALE, v -> PORT_SCALE = v);
        LiveTune.register("generator.shake.intensity", SHAKE_INTENSITY, v -> SHAKE_INTENSITY = v);
        LiveTune.register("generator.shake.speed", SHAKE_SPEED, v -> SHAKE_SPEED = v);
        LiveTune.register("generator.smoke.x", SMOKE_X, v -> SMOKE_X = v);
        LiveTune.register("generator.smoke.y", SMOKE_Y, v -> SMOKE_Y = v);
        LiveTune.register("generator.smoke.z", SMOKE_Z, v -> SMOKE_Z = v);
        LiveTune.register("generator.smoke.interval", SMOKE_INTERVAL, v -> SMOKE_INTERVAL = v);
        LiveTune.register("generator.smoke.rise", SMOKE_RISE, v -> SMOKE_RISE = v);
    }

    public GeneratorRenderer(BlockEntityRendererProvider.Context ctx) {
        this.font = ctx.m_173586_();
    }

    /** Converts a {@link Direction} to a Y-axis rotation in degrees. */
    private static float facingY(Direction facing) {
        // Degrees fed to the Y rotation; the render step negates them before rotating the model
        // and before rotating the smoke offset, so both follow the same turn.
        return switch (facing) {
            case EAST  ->  90f;
            case SOUTH -> 180f;
            case WEST  -> 270f;
            default    ->   0f; // NORTH and unexpected
        };
    }

    @Override
    public void m_6922_(GeneratorBlockEntity entity, float partialTick,
                        @NotNull PoseStack matrices,
                        @NotNull MultiBufferSource buffers,
                        int light, int overlay) {
        BlockState state = entity.m_58900_();
        // Bails out when the block at this position is no longer the generator, so the property
        // reads below never run against another block's state.
        if (state.m_60734_() != NavBlocks.GENERATOR.get()) return;
        Direction facing = state.m_61143_(FacingModelBlock.DIRECTION);
        // The property is checked with the has-property test before it is read, because reading an
        // absent property from a block state throws.
        boolean lit = state.m_61138_(GeneratorBlock.LIT) && state.m_61143_(GeneratorBlock.LIT);
        Level level = entity.m_58904_();

        // Running-engine vibration: layered sines.
        double jx = 0, jy = 0, jz = 0;
        if (lit) {
            // Game time plus the partial tick gives a smooth clock between ticks; with no level it
            // runs on the partial tick alone.
            double t = ((level != null ? level.m_46467_() : 0L) + partialTick) * SHAKE_SPEED;
            // Default amplitude is 0.15 px, which is 0.15/16 = 0.009375 blocks.
            double amp = SHAKE_INTENSITY * PX;
            // The weights 0.6 and 0.4 sum to 1, so the X jitter never exceeds amp. Z peaks at amp
            // and Y at 0.3 × amp (about 0.0028 blocks), and the different frequencies keep the
            // motion from repeating in a simple pattern.
            jx = (Math.sin(t * 1.7) * 0.6 + Math.sin(t * 3.1) * 0.4) * amp;
            jz = Math.cos(t * 2.3) * amp;
            jy = Math.sin(t * 4.7) * 0.3 * amp;
        }

        // Rotate about the block centre by facing, then apply the vibration.
        matrices.m_85836_();
        // The translate–rotate–translate sandwich pivots the facing rotation about the block
        // centre instead of the corner.
        matrices.m_85837_(0.5, 0.5, 0.5);
        matrices.m_252781_(Axis.f_252436_.m_252977_(-facingY(facing)));
        matrices.m_85837_(-0.5, -0.5, -0.5);
        // The jitter is applied after the rotation, so it moves along the model's own axes and the
        // door drawn below shakes with the body.
        matrices.m_85837_(jx, jy, jz);

        // (1) Explicit ON model while lit.
        if (lit && level != null) {
            // Tesselates the ON model as a block model into the solid buffer with face culling
            // off, using the state's position seed and no overlay.
            Minecraft.m_91087_().m_91289_().m_110937_().tesselateBlock(
                    level, VehicleModelRegistry.GENERATOR_ON.plainModel(),
                    state, entity.m_58899_(), matrices,
                    buffers.m_6299_(RenderType.m_110457_()),
                    false, random, state.m_60726_(entity.m_58899_()),
                    OverlayTexture.f_118083_, ModelData.EMPTY, RenderType.m_110457_());
        }

        // (2) Fuel door at the side slot, always drawn closed.
        matrices.m_85836_();
        // With the defaults the door sits at the top centre of the block (0.5, 0.96875, 0.5),
        // turned 180° about Y, inside the facing and vibration frame.
        matrices.m_85837_(PORT_X * PX, PORT_Y * PX, PORT_Z * PX);
        matrices.m_252781_(Axis.f_252529_.m_252977_((float) PORT_RX));
        matrices.m_252781_(Axis.f_252436_.m_252977_((float) PORT_RY));
        matrices.m_252781_(Axis.f_252403_.m_252977_((float) PORT_RZ));
        matrices.m_85841_((float) PORT_SCALE, (float) PORT_SCALE, (float) PORT_SCALE);
        ModelRenderUtil.drawTintedModel(
                VehicleModelRegistry.UPPER_FUEL_DOOR_CLOSED.plainModel(),
                ItemDisplayContext.NONE, false, matrices, buffers,
                0xFFFFFFFF, OverlayTexture.f_118083_, light);
        // Closes the door's push.
        matrices.m_85849_();
        // Closes the facing/vibration push from the start of the frame. Without it the smoke
        // position and the label would inherit the rotation and the shake.
        matrices.m_85849_();

        // (3) Smoke rising out of the stack while running.
        if (lit && level != null && NavConfig.fxOn(NavConfig.Fx.GENERATOR)) {
            long gt = level.m_46467_();
            // Defaults give one puff every 4 game ticks; a setting below 1, such as 0.5, truncates
            // to 0 and is clamped to every tick.
            int interval = Math.max(1, (int) SMOKE_INTERVAL);
            // Rendering runs many frames per tick. lastSmokeTick, stored on the block entity,
            // keeps each matching tick to a single particle however many frames draw it.
            if (gt != entity.lastSmokeTick && gt % interval == 0) {
                entity.lastSmokeTick = gt;
                // Local offset (px → block) rotated into the world.
                double ang = Math.toRadians(-facingY(facing));
                // The offset is measured in pixels from the block centre, then turned by the same
                // facing angle as the model. For NORTH the angle is 0, so the default SMOKE_X of
                // 17 puts the puff (17 − 8)/16 = 0.5625 blocks east of centre, 1/16 block beyond
                // the face, at half height.
                Vec3 local = new Vec3((SMOKE_X - 8.0) * PX, SMOKE_Y * PX, (SMOKE_Z - 8.0) * PX)
                        .m_82524_((float) ang);
                double wx = entity.m_58899_().m_123341_() + 0.5 + local.f_82479_;
                double wy = entity.m_58899_().m_123342_() + local.f_82480_;
                double wz = entity.m_58899_().m_123343_() + 0.5 + local.f_82481_;
                // Spawns the smoke particle with zero horizontal speed and SMOKE_RISE as its
                // upward velocity.
                level.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123762_,
                        wx, wy, wz, 0, SMOKE_RISE, 0);
            }
        }

        // (4) Aim-label when sneaking while targeting.
        Minecraft mc = Minecraft.m_91087_();
        // The label needs a local player who is sneaking and whose crosshair hit is a block result
        // at exactly this block entity's position.
        if (mc.f_91074_ != null && mc.f_91074_.m_6047_()
                && mc.f_91077_ instanceof BlockHitResult bhr
                && bhr.m_6662_() == HitResult.Type.BLOCK
                && bhr.m_82425_().equals(entity.m_58899_())) {
            Component fe = Component.m_237113_(
                    entity.getEnergyStored() + " / 50000 FE");
            // The camera orientation is passed on so the label can be drawn relative to the view.
            Quaternionf cam = mc.m_91290_().m_253208_();
            matrices.m_85836_();
            // Centred over the block and 1.6 blocks above its base, in unrotated block space
            // because the facing pose was already popped.
            matrices.m_85837_(0.5, 1.6, 0.5);
            FluidLabelRenderer.draw(cam, entity.getFuelTank(), fe, matrices, buffers, font);
            matrices.m_85849_();
        }
    }
}
