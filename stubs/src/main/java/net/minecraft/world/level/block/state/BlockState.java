// Stand-in for Minecraft's BlockState: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// One immutable combination of a block's property values; states are cached per block.
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    public boolean m_204336_(TagKey<Block> tag) { return block.isIn(tag); }

    public boolean m_60795_() { return block.isAir(); }

    public FluidState m_60819_() { return block.getFluidState(this); }

    public boolean m_247087_() { return block.canBeReplaced(this); }

    public boolean m_60834_() { return block.properties().requiresCorrectTool; }

    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; }

    /** Solid: a block that is neither air, a fluid nor without collision. */
    public boolean m_280296_() {
        return !m_60795_() && m_60819_().m_76178_() && block.properties().hasCollision;
    }

    /** Sturdy face: a solid, occluding full block (no per-face shapes here). */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Face, level and pos are ignored, so solid occluding blocks count as sturdy on every
        // face; the game tests the shape of the given face, so a bottom slab is sturdy only below.
        return m_280296_() && block.properties().canOcclude;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, new CollisionContext() { });
    }

    /** Right-click on this block. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** A number fixed per position (for position-seeded randomness). */
    public long m_60726_(BlockPos pos) {
        // Unlike the game, which multiplies x by 3129871 as an int and lets it overflow, x is
        // widened to long first, so seeds can differ from x = 687 on.
        long h = pos.m_123341_() * 3129871L ^ pos.m_123343_() * 116129781L ^ pos.m_123342_();
        return h * h * 42317861L + h * 11L >> 16;
    }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return block.m_49965_().find(next);
    }

    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
