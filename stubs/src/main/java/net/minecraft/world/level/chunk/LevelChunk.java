// Stand-in for Minecraft's LevelChunk: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// A view of one 16x16 column of a level; the level itself keeps the blocks.
public class LevelChunk implements BlockGetter {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
    }

    @Override
    public BlockState m_8055_(BlockPos p) { return level.m_8055_(p); }

    @Override
    public BlockEntity m_7702_(BlockPos p) { return level.m_7702_(p); }
}
