package com.weltanix.vehicle.rigs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.entity.vehicle.BackhoeEntity.FrontMode;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageBackhoeArmInput;
import com.weltanix.vehicle.network.message.MessageCycleBackhoeLoader;
import com.weltanix.vehicle.network.message.MessageToggleBackhoeDig;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The backhoe's dig mode, arm and front loader, driven from the client's keys. */
class BackhoeTest {

    @AfterEach
    void releaseKeys() {
        KeyMapping.releaseAll();
    }

    /** A backhoe at the origin facing +Z, its engine started by a creative driver (both sides; no fuel needed). */
    private static BackhoeEntity boardedBackhoe(ExampleHost host) {
        host.minecraft.m_91152_(null); // key presses act only with no screen open
        RigWorld.floor(host, 8);
        BackhoeEntity backhoe = RigWorld.spawn(host, NavEntities.BACKHOE.get(), 0.5, 64, 0.5, 0.0F);
        host.serverPlayer.setCreative(true);
        host.player.setCreative(true);
        host.serverPlayer.interactOn(backhoe, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        host.tick(80);
        return backhoe;
    }

    private static boolean broken(ExampleHost host, int x, int y, int z) {
        return host.serverLevel.m_8055_(new BlockPos(x, y, z)).m_60795_();
    }

    @Test
    void digModeArmAndLoaderWorkFromTheDriversKeys() {
        ExampleHost host = ExampleHost.start();
        BackhoeEntity backhoe = boardedBackhoe(host);
        BackhoeEntity twin = (BackhoeEntity) host.serverLevel.twinOf(backhoe);
        assertEquals(backhoe, host.serverPlayer.m_20202_());

        // B: NavInputHandler toggles the client's backhoe and sends MessageToggleBackhoeDig.
        KeyMapping.pressKey(GLFW.GLFW_KEY_B);
        KeyMapping.releaseKey(GLFW.GLFW_KEY_B);
        host.tick();
        assertTrue(backhoe.isDigMode());
        assertTrue(twin.isDigMode());

        // S lowers the boom, the up arrow swings the dipper out; the client's backhoe sends the arm
        // input every tick and the server moves the joints and digs along the arm, behind the rig.
        KeyMapping.pressKey(GLFW.GLFW_KEY_S);
        KeyMapping.pressKey(GLFW.GLFW_KEY_UP);
        host.tick(45);
        assertTrue(backhoe.getBoomAngle() < -40.0F, "boom " + backhoe.getBoomAngle());
        assertTrue(backhoe.getDipperAngle() > 60.0F, "dipper " + backhoe.getDipperAngle());
        assertEquals(backhoe.getDipperAngle(), twin.getDipperAngle());
        assertEquals(new Vec3(0.5, 64, 0.5), backhoe.m_20182_(), "planted: S does not reverse it");
        int dug = 0;
        for (int z = -7; z < 0; z++) if (broken(host, 0, 63, z)) dug++;
        assertTrue(dug >= 2, "blocks dug behind: " + dug);
        assertEquals(dug, RigWorld.drops(host, Items.f_41913_).size());
        for (int z = 0; z <= 3; z++) assertFalse(broken(host, 0, 63, z), "floor under and ahead of the rig stays");

        // Keys let go, B again leaves dig mode: the arm input is dropped and the joints ease back to rest.
        KeyMapping.releaseAll();
        host.tick(2);
        KeyMapping.pressKey(GLFW.GLFW_KEY_B);
        KeyMapping.releaseKey(GLFW.GLFW_KEY_B);
        host.tick(60);
        assertFalse(backhoe.isDigMode());
        assertEquals(0.0F, backhoe.getBoomAngle());
        assertEquals(0.0F, backhoe.getDipperAngle());

        // N fits the 3x2 loader; driving forward breaks the two rows ahead at wheel level.
        KeyMapping.pressKey(GLFW.GLFW_KEY_N);
        KeyMapping.releaseKey(GLFW.GLFW_KEY_N);
        host.tick();
        assertEquals(FrontMode.BREAK_3X2, backhoe.getFrontMode());
        for (int y = 64; y <= 66; y++) host.serverLevel.m_46597_(new BlockPos(0, y, 3), Blocks.f_50075_.m_49966_());
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(30);
        assertEquals(0.5F, twin.getThrottle(), "the loader halves the throttle");
        assertTrue(broken(host, 0, 64, 3) && broken(host, 0, 65, 3));
        assertFalse(broken(host, 0, 66, 3), "3x2 leaves the third row");
        assertFalse(broken(host, 0, 63, 3), "the ground it drives on stays");
    }

    @Test
    void digAndLoaderRulesHold() {
        ExampleHost host = ExampleHost.start();
        BackhoeEntity backhoe = boardedBackhoe(host);

        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageToggleBackhoeDig());
        assertTrue(backhoe.isDigMode());

        // The loader mode does not cycle in dig mode. A driver who gets off with an arm key held
        // leaves the arm still, and arm input from a player not driving is ignored.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageCycleBackhoeLoader());
        assertEquals(FrontMode.OFF, backhoe.getFrontMode());
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageBackhoeArmInput(-1, 0, 1, 0));
        host.serverPlayer.stopRiding();
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageBackhoeArmInput(-1, 0, 1, 0));
        host.tick(5);
        assertEquals(0.0F, backhoe.getBoomAngle());
        host.serverPlayer.interactOn(backhoe, Vec3.f_82478_, InteractionHand.MAIN_HAND);

        // Lift infrastructure and water are never dug; the iron next to them is.
        BlockPos post = new BlockPos(0, 63, -3);
        BlockPos water = new BlockPos(0, 63, -4);
        host.serverLevel.m_46597_(post, NavBlocks.LIFT_POST.get().m_49966_());
        host.serverLevel.m_46597_(water, Blocks.f_49990_.m_49966_());
        for (int i = 0; i < 45; i++) {
            NavPacketHandler.getPlayChannel().dispatchToServer(new MessageBackhoeArmInput(-1, 0, 1, 0));
            host.tick();
        }
        assertTrue(backhoe.getBoomAngle() < -40.0F);
        assertEquals(NavBlocks.LIFT_POST.get(), host.serverLevel.m_8055_(post).m_60734_());
        assertEquals(Blocks.f_49990_, host.serverLevel.m_8055_(water).m_60734_());
        assertTrue(broken(host, 0, 63, -5));

        // Out of dig mode and moving, dig mode is refused.
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageToggleBackhoeDig());
        KeyMapping.pressKey(GLFW.GLFW_KEY_W);
        host.tick(20);
        assertTrue(backhoe.getSpeed() > 0.05);
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageToggleBackhoeDig());
        assertFalse(backhoe.isDigMode());

        // Dig mode and the mining tier are saved; a bad tier is clamped to NETHERITE.
        CompoundTag tag = backhoe.saveWithoutId(new CompoundTag());
        assertEquals(1, tag.m_128451_("MiningTier"));
        tag.m_128379_("DigMode", true);
        tag.m_128405_("MiningTier", 7);
        BackhoeEntity loaded = NavEntities.BACKHOE.get().m_20615_(host.serverLevel);
        loaded.load(tag);
        assertTrue(loaded.isDigMode());
        assertEquals(4, loaded.getMiningTierLevel());
    }
}
