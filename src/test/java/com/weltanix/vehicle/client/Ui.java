package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.weltanix.vehicle.entity.PoweredRig;

import host.ExampleHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/** What a player does in these tests: set blocks, click them, press a screen's buttons. */
final class Ui {
    private Ui() {}

    /** An iron floor at y 63 around the start where nothing is yet (the world starts empty). */
    static void floor(ExampleHost host, int r) {
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) {
                BlockPos pos = new BlockPos(x, 63, z);
                if (host.serverLevel.m_8055_(pos).m_60795_()) host.serverLevel.m_46597_(pos, Blocks.f_50075_.m_49966_());
            }
    }

    /** A rig spawned at the origin facing +Z with the player (creative: no fuel needed) in its driver's seat, engine started. */
    static <T extends PoweredRig> T drive(ExampleHost host, EntityType<T> type) {
        floor(host, 16);
        T rig = type.m_20615_(host.serverLevel);
        rig.m_19890_(0.5, 64, 0.5, 0.0F, 0.0F);
        host.serverLevel.m_7967_(rig);
        host.serverPlayer.setCreative(true);
        host.player.setCreative(true);
        host.serverPlayer.interactOn(rig, Vec3.f_82478_, InteractionHand.MAIN_HAND);
        host.tick();
        // C steps through the seats up to the driver's.
        for (int i = 0; i < 8 && rig.m_6688_() != host.serverPlayer; i++) tap(host, GLFW.GLFW_KEY_C);
        host.tick(80);
        return rig;
    }

    /** A key pressed and let go, then a tick. */
    static void tap(ExampleHost host, int key) {
        KeyMapping.pressKey(key);
        KeyMapping.releaseKey(key);
        host.tick();
    }

    /** Sets the block, right-clicks its top as the server player and returns the screen that opened on the client. */
    static <S extends Screen> S open(ExampleHost host, Block block, BlockPos pos, Class<S> screen) {
        host.serverLevel.m_46597_(pos, block.m_49966_());
        host.serverPlayer.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        host.tick();
        return assertInstanceOf(screen, host.minecraft.f_91080_);
    }

    /** Right-clicks a face of the block at pos as the server player, holding one of the item. */
    static void use(ExampleHost host, ItemLike item, BlockPos pos, Direction face) {
        host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        host.serverPlayer.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    /** The screen's button whose label (key or literal) is the given text. */
    static Button button(Screen screen, String label) {
        for (AbstractWidget w : screen.widgets())
            if (w instanceof Button b && b.getMessage().getString().equals(label)) return b;
        throw new AssertionError("no button " + label + " on " + screen);
    }

    /** Clicks the button where it sits, as the mouse would, then lets a tick carry the result back. */
    static void press(ExampleHost host, Screen screen, String label) {
        Button b = button(screen, label);
        screen.mouseClicked(b.m_252754_() + 1, b.getY() + 1, 0);
        host.tick();
    }
}
