// Stand-in for Minecraft's BlockBehaviour: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.state;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

// The overridable block callbacks, with plain defaults.
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called when the state at pos is replaced; drops the block entity when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.m_60734_() instanceof EntityBlock && !state.m_60713_(newState.m_60734_())) {
            level.removeBlockEntity(pos);
        }
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos,
                        boolean moved) {
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83064_(new AABB(0, 0, 0, 1, 1, 1));
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /**
     * Drops: the item entries of the block's loot table, data/&lt;ns&gt;/loot_tables/blocks/&lt;path&gt;.json on the
     * classpath, one roll per pool. A block with no table, or built with none, drops nothing. The only condition
     * the tables hold, survives_explosion, passes: no explosion breaks a block here.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Unlike the game, which finds the table in the server's loaded loot data and applies
        // rolls, entry weights, conditions and functions, this stub reads the JSON from the
        // classpath and adds one stack of the named item for every minecraft:item entry in every
        // pool, ignoring the rest of the table.
        if (properties.noLootTable || state.m_60795_()) return List.of();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) return List.of();
        Optional<Resource> table = new ResourceManager("data").m_213713_(
                new ResourceLocation(id.m_135827_(), "loot_tables/blocks/" + id.m_135815_() + ".json"));
        if (table.isEmpty()) return List.of();
        List<ItemStack> drops = new ArrayList<>();
        try (Reader in = new InputStreamReader(table.get().m_215507_(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            for (JsonElement pool : json.getAsJsonArray("pools")) {
                for (JsonElement e : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    // Entries of any other type, such as tags, alternatives or nested tables, give
                    // nothing here, whereas the game expands them into their items.
                    if (!"minecraft:item".equals(entry.get("type").getAsString())) continue;
                    ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString())));
                    if (!stack.m_41619_()) drops.add(stack);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public float destroyTime;
        public float explosionResistance;
        public boolean requiresCorrectTool;
        public boolean canOcclude = true;
        public boolean hasCollision = true;
        public boolean noLootTable;
        public boolean replaceable;
        public boolean flag60988;
        public SoundType soundType = SoundType.DEFAULT;

        public static Properties m_284310_() { return new Properties(); }

        /** A copy of another block's properties. */
        public static Properties m_60926_(BlockBehaviour other) {
            Properties p = new Properties();
            Properties o = other.properties;
            p.mapColor = o.mapColor;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.requiresCorrectTool = o.requiresCorrectTool;
            p.canOcclude = o.canOcclude;
            p.hasCollision = o.hasCollision;
            p.noLootTable = o.noLootTable;
            p.replaceable = o.replaceable;
            p.flag60988 = o.flag60988;
            p.soundType = o.soundType;
            return p;
        }

        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }

        public Properties m_60913_(float destroyTime, float resistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = resistance;
            return this;
        }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60955_() { this.canOcclude = false; return this; }

        public Properties m_60999_() { this.requiresCorrectTool = true; return this; }

        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }

        // The mod's callers do not show what this switch means; it is only recorded.
        public Properties m_60988_() { this.flag60988 = true; return this; }

        public Properties m_222994_() { this.noLootTable = true; return this; }
    }
}
