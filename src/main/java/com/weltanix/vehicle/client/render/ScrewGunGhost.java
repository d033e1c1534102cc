/*
 * Shows a chosen lift shape as translucent blocks, using static state shared by two Forge client
 * event handlers. activate picks a shape and unlocks it, and the attack-key handler pins the
 * position and facing from the block hit. Each frame the render handler takes the pinned or live
 * position, skips cells that already hold their block and draws the rest through one ghost
 * consumer. The preview clears itself when its index leaves the shape list or the pinned lift
 * master is present.
 */
package com.weltanix.vehicle.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.block.lift.LiftFootprint;
import com.weltanix.vehicle.block.lift.LiftScrewShapes;
import com.weltanix.vehicle.client.render.block.GhostVertexConsumer;
import com.weltanix.vehicle.item.ScrewGunItem;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Screw Gun build preview: draws the selected lift shape as translucent ghost
 * blocks. While unlocked the ghost follows the targeted block; pressing attack
 * pins it at the current target and facing. The preview clears once the lift
 * master block exists at the pinned spot.
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ScrewGunGhost {

    /**
     * GhostVertexConsumer turns this into a fixed vertex alpha of 114 out of 255 (0.45 × 255 =
     * 114.75, truncated).
     */
    private static final float ALPHA = 0.45f;
    private ScrewGunGhost() {}

    /**
     * A value of -1 means no shape is selected. Any value of 0 or more is used as an index into
     * LiftScrewShapes.all().
     */
    private static int shapeIndex = -1;
    private static boolean locked = false;
    /**
     * lockedMaster and lockedFacing are read only while locked is true. Otherwise the render pass
     * works both out again each frame from the crosshair hit.
     */
    private static BlockPos lockedMaster = BlockPos.f_121853_;
    private static Direction lockedFacing = Direction.NORTH;

    /**
     * Selecting a shape always unlocks it, so a new selection follows the target instead of
     * reusing an old pinned spot.
     */
    public static void activate(int index) {
        shapeIndex = index;
        locked = false;
    }

    public static void clear() {
        shapeIndex = -1;
        locked = false;
    }

    public static boolean isActive() {
        return shapeIndex >= 0;
    }

    public static int index() {
        return shapeIndex;
    }

    private static boolean holdingScrewGun(Player player) {
        return player.m_21205_().m_41720_() instanceof ScrewGunItem
                || player.m_21206_().m_41720_() instanceof ScrewGunItem;
    }

    /** Pin the ghost at the targeted block when attack is pressed. */
    @SubscribeEvent
    public static void onAttackKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !isActive() || !holdingScrewGun(mc.f_91074_)) return;
        // Pinning needs a block hit. On a miss the event is not cancelled, so the attack runs as
        // usual.
        if (!(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) return;
        // Worked out the same way as the unlocked render path, so locking freezes the ghost where
        // it was last drawn.
        lockedMaster = hit.m_82425_().m_121945_(hit.m_82434_());
        lockedFacing = mc.f_91074_.m_6350_();
        locked = true;
        // Cancelling uses up the attack so it does not act on the target. Turning off the swing
        // hides the arm animation for the pin.
        event.setCanceled(true);
        event.setSwingHand(false);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (shapeIndex < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Once pinned, the preview keeps rendering after the player puts the screw gun away.
        if (!locked && !holdingScrewGun(mc.f_91074_)) return;

        List<LiftScrewShapes.Shape> all = LiftScrewShapes.all();
        // An index past the current shape list clears the preview instead of failing in get.
        if (shapeIndex >= all.size()) {
            clear();
            return;
        }
        LiftScrewShapes.Shape shape = all.get(shapeIndex);

        BlockPos master;
        Direction facing;
        if (locked) {
            master = lockedMaster;
            facing = lockedFacing;
        } else {
            if (!(mc.f_91077_ instanceof BlockHitResult hit)
                    || hit.m_6662_() != HitResult.Type.BLOCK) return;
            master = hit.m_82425_().m_121945_(hit.m_82434_());
            facing = mc.f_91074_.m_6350_();
        }
        // Shifted by the negated minCellY before both the built check and cell placement. A shape
        // with minCellY -2 passes 2.
        master = master.m_6630_(-shape.minCellY());

        // Already built? Nothing to ghost -- drop the preview.
        if (locked && mc.f_91073_.m_8055_(master).m_60713_(shape.liftMaster())) {
            clear();
            return;
        }

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();
        pose.m_85836_();
        // Cell positions are absolute world coordinates, so the pose is first moved by the negated
        // camera position. This push is popped after the loop.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        GhostBufferSource ghost = new GhostBufferSource(buffers, ALPHA);
        BlockRenderDispatcher blockRenderer = mc.m_91289_();

        for (Map.Entry<BlockPos, Block> cell : shape.cells().entrySet()) {
            // Each cell offset is rotated to the facing and then added to master, so one shape
            // table serves every facing.
            BlockPos rp = LiftFootprint.rotate(cell.getKey(), facing);
            BlockPos world = master.m_7918_(rp.m_123341_(), rp.m_123342_(), rp.m_123343_());
            // Don't ghost cells that already hold their block.
            if (mc.f_91073_.m_8055_(world).m_60713_(cell.getValue())) continue;
            BlockState state = cell.getValue().m_49966_();
            pose.m_85836_();
            pose.m_252880_(world.m_123341_(), world.m_123342_(), world.m_123343_());
            blockRenderer.m_110912_(state, pose, ghost, 0xF000F0, OverlayTexture.f_118083_);
            pose.m_85849_();
        }

        pose.m_85849_();
        buffers.m_109911_();
    }

    /** Routes every buffer request to a single translucent ghost consumer. */
    private static final class GhostBufferSource implements MultiBufferSource {
        private final VertexConsumer ghost;

        GhostBufferSource(MultiBufferSource.BufferSource delegate, float alpha) {
            // The delegate consumer is fetched once, for a single translucent render type. It is
            // wrapped so every vertex gets the fixed ghost alpha.
            this.ghost = new GhostVertexConsumer(delegate.m_6299_(RenderType.m_110469_()), alpha);
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return ghost;
        }
    }
}
