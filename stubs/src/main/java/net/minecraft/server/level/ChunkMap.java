// Stand-in for Minecraft's ChunkMap: plain, just enough for this mod to run without the game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** The players that see the chunk: every server player in this level (no view distance here). */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean onlyOnEdge) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : level.players()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }
}
