// Stand-in for Forge's NetworkHooks: plain, just enough for this mod to run without Forge.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    /** The client's end of openScreen; set by the client stand-in, null when no client runs. */
    public interface ClientSide {
        /** The client player's inventory. */
        Inventory inventory();

        /** Opens the screen bound (MenuScreens) to the menu's type. */
        void openScreen(AbstractContainerMenu menu, Component title);
    }

    public static ClientSide client;

    private static int lastWindowId;

    /**
     * Server: the provider's menu becomes the player's open container. Client (if any): the
     * menu type's IContainerFactory builds the client menu from what extraDataWriter wrote; it is
     * linked to the server menu (slot and data sync), becomes the client player's open container
     * and its screen opens.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        int windowId = lastWindowId % 100 + 1;
        lastWindowId = windowId;
        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(data);
        player.f_36096_ = menu;

        ClientSide side = client;
        if (side == null) return;
        Inventory inventory = side.inventory();
        AbstractContainerMenu clientMenu = menu.getType().create(windowId, inventory, data);
        menu.linkRemote(clientMenu);
        inventory.f_35978_.f_36096_ = clientMenu;
        side.openScreen(clientMenu, provider.m_5446_());
    }

    /** The entity's spawn packet, carrying its IEntityAdditionalSpawnData (see SpawnEntityPacket). */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity);
    }
}
