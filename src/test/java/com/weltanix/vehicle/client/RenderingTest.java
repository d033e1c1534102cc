/*
 * Builds scenes in a fresh ExampleHost and checks that the mod's renderers put output into buffer
 * sources. Blocks, entities and item uses are applied on the server level, and the host is ticked
 * before anything on the client is drawn or read. Drawing happens in one of two ways. Either the
 * client dispatchers are called directly with a new buffer source per object, or a whole frame is
 * rendered with host.minecraft.render() and per-render-type vertex counts on the shared buffer
 * source are compared before and after. The backhoe test also reads GeckoLib's baked model cache,
 * to see what the renderer wrote into a bone.
 */
package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.vehicle.client.render.ScrewGunGhost;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.HelicopterRearPropItem;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.GeoBone;

/** Every registered vehicle, block-entity and item renderer draws on the stand-in renderer. */
class RenderingTest {

    /**
     * Counts one draw per client entity whose type has a registered renderer and one per client
     * block entity. Each gets its own buffer source, so one object's output cannot pass another's
     * check.
     */
    @Test
    void eachRegisteredRendererDrawsOnce() {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 12);
        // x is advanced before use, so the first rig gets x -10, then -8, -6 and on along the row
        // at z 8 over the 12-block floor.
        int x = -12;
        for (EntityType<?> type : ExampleHost.renderers.getEntityRenderers().keySet()) {
            Entity rig = type.m_20615_(host.serverLevel);
            rig.m_6034_(x += 2, 64, 8);
            host.serverLevel.m_7967_(rig);
        }
        // The gas pump is placed as a player does (the pump over its tank); the other blocks are set.
        Ui.use(host, NavItems.GAS_PUMP.get(), new BlockPos(-6, 63, -6), Direction.UP);
        x = -12;
        // A block-entity type is paired with the block that shares its registry id; types with no
        // such block are skipped. The gas pump was already placed through its item. Blocks go 3
        // apart from x -9, and the drum and tire-stack uses below assume the first two land at -9
        // and -6.
        for (BlockEntityType<?> type : ExampleHost.renderers.getBlockEntityRenderers().keySet()) {
            ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
            if (ForgeRegistries.BLOCKS.containsKey(id) && !id.m_135815_().equals("gas_pump"))
                host.serverLevel.m_46597_(new BlockPos(x += 3, 64, -2), ForgeRegistries.BLOCKS.getValue(id).m_49966_());
        }
        // Renderers that draw only what a block holds get something to hold.
        Ui.use(host, NavFluids.DIESEL.bucket.get(), new BlockPos(-9, 64, -2), Direction.UP); // steel drum: diesel
        Ui.use(host, NavItems.ROAD_TIRE.get(), new BlockPos(-6, 64, -2), Direction.UP); // tire stack: a tire
        Ui.use(host, NavFluids.DIESEL.bucket.get(), new BlockPos(-6, 64, -6), Direction.NORTH); // pump tank: diesel
        // This one tick comes after every server-side change and before the first read of
        // host.clientLevel.
        host.tick();
        // The drum shows its fluid label to a sneaking player looking at it.
        host.player.setShiftKeyDown(true);
        // Sneaking and this hit on the drum must both be in place before the draw loop, since the
        // drum's label is asked to show for exactly that case.
        host.minecraft.f_91077_ = new BlockHitResult(Vec3.m_82512_(new BlockPos(-9, 64, -2)), Direction.UP, new BlockPos(-9, 64, -2), false);

        var items = host.minecraft.m_91291_();
        int drawn = 0;
        for (Entity e : host.clientLevel.m_104735_()) {
            // Client entities whose type has no registered renderer are neither drawn nor counted.
            if (!ExampleHost.renderers.getEntityRenderers().containsKey(e.m_6095_())) continue;
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            int before = items.itemsRendered();
            host.minecraft.m_91290_().m_114384_(e, 0, 0, 0, 0, 0.5F, new PoseStack(), buffers, 0xF000F0);
            buffers.m_109911_();
            // Some renderers only draw items, which leaves the buffer empty, so a rise in
            // itemsRendered also counts as drawing. The message names the failing entity.
            assertTrue(!buffers.drawnVertices().isEmpty() || items.itemsRendered() > before, e.toString());
            drawn++;
        }
        for (BlockEntity be : host.clientLevel.getBlockEntities()) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            int before = items.itemsRendered();
            host.minecraft.getBlockEntityRenderDispatcher().render(be, 0.5F, new PoseStack(), buffers);
            buffers.m_109911_();
            assertTrue(!buffers.drawnVertices().isEmpty() || items.itemsRendered() > before, be.getType().toString());
            drawn++;
        }
        // The expected total is fixed, so registering or removing a renderer, or changing what the
        // scene places, means updating this sum.
        assertEquals(13 + 14, drawn);
    }

    /**
     * Renders one full frame and checks what it added per render type. Counts are read from the
     * frame's buffer source before render() and compared after, so earlier output does not count.
     */
    @Test
    void aFrameDrawsHosesFluidLabelsGhostsAndItemRenderers() {
        ExampleHost host = ExampleHost.start();
        Ui.floor(host, 8);
        MultiBufferSource.BufferSource frame = host.minecraft.m_91269_().m_110104_();
        Ui.use(host, NavItems.GAS_PUMP.get(), new BlockPos(2, 63, 2), Direction.UP);
        BlockPos drum = new BlockPos(-2, 64, 0);
        host.serverLevel.m_46597_(drum, NavBlocks.STEEL_DRUM.get().m_49966_());
        Ui.use(host, NavFluids.DIESEL.bucket.get(), drum, Direction.UP);
        // A selector holding two picked blocks outlines them.
        Ui.use(host, NavItems.LIFT_SHAPE_SELECTOR.get(), new BlockPos(0, 63, -2), Direction.UP);
        // The second pick lands one block east of the first, giving the selector the two blocks it
        // outlines.
        host.serverPlayer.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(new BlockPos(1, 63, -2)), Direction.UP, new BlockPos(1, 63, -2), false));
        // The client player is given the server player's stack after both picks, so whatever the
        // picks stored is what the client draws from.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, host.serverPlayer.m_21205_().m_41777_());
        host.tick();
        host.player.setShiftKeyDown(true);
        host.minecraft.f_91077_ = new BlockHitResult(Vec3.m_82512_(drum), Direction.UP, drum, false);
        int hose = frame.vertexCount("vehicle_fuel_hose"), label = frame.vertexCount("navsmotorsinc:drum_label_fluid");
        int lines = frame.vertexCount("lines");
        host.minecraft.render();
        assertTrue(frame.vertexCount("vehicle_fuel_hose") > hose, "the pump's hose at rest");
        assertTrue(frame.vertexCount("navsmotorsinc:drum_label_fluid") > label, "the drum's fluid label");
        // Each outlined block adds 24 vertices to "lines", so two outlines give the baseline plus
        // 48. Any other line drawing in this frame breaks the equality.
        assertEquals(lines + 2 * 24, frame.vertexCount("lines"), "two outlined blocks");

        // The screw gun's screen projects a ghost of the chosen shape where the player looks.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NavItems.SCREW_GUN.get()));
        host.player.useItem(InteractionHand.MAIN_HAND);
        // Using the gun opens its screen, and the project button is pressed on that screen. The
        // hit result is set afterwards, to the block the ghost should appear on.
        Ui.press(host, host.minecraft.f_91080_, "screen.navsmotorsinc.screw_gun.project");
        host.minecraft.f_91077_ = new BlockHitResult(Vec3.m_82512_(new BlockPos(0, 63, 3)), Direction.UP, new BlockPos(0, 63, 3), false);
        host.minecraft.render();
        // Only the presence of a translucent layer is checked, not its vertex count.
        assertTrue(frame.drawnVertices().containsKey("translucent"), "the ghost's blocks");
        ScrewGunGhost.clear();

        // Items with their own stack renderer draw through it.
        for (Item item : new Item[] {NavItems.HELICOPTER_ROTOR.get(), NavItems.HELICOPTER_REAR_PROPELLER.get(), NavItems.ENGINE_HOIST.get()}) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            host.minecraft.m_91291_().m_269128_(new ItemStack(item), ItemDisplayContext.GUI, 0xF000F0, 0, new PoseStack(), buffers, host.clientLevel, 0);
            buffers.m_109911_();
            assertFalse(buffers.drawnVertices().isEmpty(), item.toString());
        }
    }

    /**
     * Dig mode plus 20 ticks of S drives the boom angle below -10 degrees. A single render then
     * has to leave bone23's X rotation at the negated angle in radians: an angle of -30 gives
     * about 0.5236.
     */
    @Test
    void armInputTurnsTheBackhoesBoomBoneAndAMissingModelFails() {
        ExampleHost host = ExampleHost.start();
        // The client twin of the driven rig is used, because the renderer and the angle check both
        // work on the client copy.
        BackhoeEntity backhoe = (BackhoeEntity) host.serverLevel.twinOf(Ui.drive(host, NavEntities.BACKHOE.get()));
        Ui.tap(host, GLFW.GLFW_KEY_B); // dig mode
        KeyMapping.pressKey(GLFW.GLFW_KEY_S); // lowers the boom
        host.tick(20);
        KeyMapping.releaseAll();
        host.minecraft.m_91290_().m_114384_(backhoe, 0, 0, 0, 0, 0.5F, new PoseStack(), new MultiBufferSource.BufferSource(), 0xF000F0);
        // orElseThrow fails the test if the baked backhoe model has no bone23.
        GeoBone boom = GeckoLibCache.getBakedModels()
                .get(new ResourceLocation("navsmotorsinc", "geo/vehicle/backhoe/backhoe.geo.json")).getBone("bone23").orElseThrow();
        assertTrue(backhoe.getBoomAngle() < -10.0F, "boom " + backhoe.getBoomAngle());
        // The tolerance of 1e-5 allows for float rounding between the stored angle and the bone
        // rotation.
        assertEquals(-Math.toRadians(backhoe.getBoomAngle()), boom.getRotX(), 1e-5);

        // A model file that is not shipped fails its renderer, as GeckoLib does in the game.
        Item prop = new HelicopterRearPropItem(new ResourceLocation("navsmotorsinc", "geo/none.geo.json"),
                new ResourceLocation("navsmotorsinc", "textures/none.png"), new Item.Properties());
        RuntimeException missing = assertThrows(RuntimeException.class, () -> host.minecraft.m_91291_().m_269128_(new ItemStack(prop),
                ItemDisplayContext.GUI, 0xF000F0, 0, new PoseStack(), new MultiBufferSource.BufferSource(), host.clientLevel, 0));
        assertTrue(missing.getMessage().contains("navsmotorsinc:geo/none.geo.json"), missing.toString());
    }
}
