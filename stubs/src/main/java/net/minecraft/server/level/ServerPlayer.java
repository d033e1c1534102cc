// Stand-in for Minecraft's ServerPlayer: plain, just enough for this mod to run without the game.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    /** Closes the open menu here and on the linked client player. */
    public void m_6915_() {
        closeContainer();
        if (serverLevel().twinOf(this) instanceof Player client && client.f_36096_ != client.inventoryMenu) {
            client.closeContainer();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.broadcastChanges();
    }
}
