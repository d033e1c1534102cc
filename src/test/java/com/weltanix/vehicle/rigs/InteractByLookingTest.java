package com.weltanix.vehicle.rigs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltanix.vehicle.entity.vehicle.NavTrailerEntity;
import com.weltanix.vehicle.entity.vehicle.TruckEntity;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.inventory.container.TrunkMenu;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.MessageInteractVehicle;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Pressing use while looking at a rig's interaction box sends MessageInteractVehicle
 * (VehicleInteractHandler, registered by the mod's client setup), and the server interacts.
 */
class InteractByLookingTest {

    /** A trailer whose box starts 3 blocks in front of the player, who stands at z 2.5 looking +Z. */
    private static NavTrailerEntity trailerAhead(ExampleHost host) {
        RigWorld.floor(host, 12);
        NavTrailerEntity trailer = RigWorld.spawn(host, NavEntities.NAV_TRAILER.get(), 0.5, 64, 8.5, 180.0F);
        host.serverPlayer.m_19890_(0.5, 64, 2.5, 0.0F, 10.0F);
        host.tick();
        return trailer;
    }

    /** The game's use (button 1) or attack (0) key press, as Forge posts it. */
    private static InputEvent.InteractionKeyMappingTriggered press(int button) {
        InputEvent.InteractionKeyMappingTriggered event =
                new InputEvent.InteractionKeyMappingTriggered(button, InteractionHand.MAIN_HAND);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @AfterEach
    void closeScreen() {
        Minecraft.m_91087_().m_91152_(null);
    }

    @Test
    void useKeyOnALookedAtTrailerOpensItOnTheServer() {
        ExampleHost host = ExampleHost.start();
        trailerAhead(host);
        InputEvent.InteractionKeyMappingTriggered event = press(1);
        assertTrue(event.isCanceled());
        assertTrue(event.shouldSwingHand());
        assertInstanceOf(TrunkMenu.class, host.serverPlayer.f_36096_);
        assertInstanceOf(TrunkMenu.class, host.player.f_36096_);
    }

    @Test
    void lookingRulesHold() {
        ExampleHost host = ExampleHost.start();
        NavTrailerEntity trailer = trailerAhead(host);
        var idle = host.serverPlayer.inventoryMenu;

        // The attack key keeps vanilla handling; so does a nearer vanilla hit, or looking away.
        assertFalse(press(0).isCanceled());
        BlockPos near = new BlockPos(0, 65, 4);
        host.minecraft.f_91077_ = new BlockHitResult(new Vec3(0.5, 65.5, 4.0), Direction.NORTH, near, false);
        assertFalse(press(1).isCanceled());
        host.minecraft.f_91077_ = null;
        host.serverPlayer.m_19890_(0.5, 64, 2.5, 180.0F, 10.0F);
        host.tick();
        assertFalse(press(1).isCanceled());

        // A riding player keeps vanilla handling.
        TruckEntity truck = RigWorld.spawn(host, NavEntities.TRUCK.get(), 0.5, 64, 2.5, 0.0F);
        host.serverPlayer.interactOn(truck, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        host.tick();
        host.player.m_146922_(0.0F);
        assertFalse(press(1).isCanceled());
        assertSame(idle, host.serverPlayer.f_36096_);

        // The server ignores a message for a rig more than 16 blocks away, or for a non-rig.
        host.serverPlayer.stopRiding();
        host.serverPlayer.m_6034_(0.5, 64, 30.5);
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageInteractVehicle(trailer.m_19879_()));
        NavPacketHandler.getPlayChannel().dispatchToServer(new MessageInteractVehicle(host.serverPlayer.m_19879_()));
        assertSame(idle, host.serverPlayer.f_36096_);
    }
}
