// Stand-in for Minecraft's Blocks: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

// The vanilla blocks the mod names. Ids are the real names where the mod says what a block is,
// otherwise the SRG field name. VANILLA is read by the Forge registry stand-in.
public class Blocks {
    public static final Map<ResourceLocation, Block> VANILLA = new LinkedHashMap<>();

    public static final Block f_50016_ = register("air", new Block(props().replaceable(true).collision(false).noLoot()) {
        @Override
        public boolean isAir() { return true; }
    });
    public static final Block f_152480_ = register("light", new LightBlock(props().replaceable(true).collision(false).noLoot()));
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.WATER, props().replaceable(true).collision(false).noLoot()));
    public static final Block f_50058_ = register("glass", new Block(props().strength(0.3F).occlude(false)));
    public static final Block f_50075_ = register("iron_block", new Block(props().strength(5.0F).tool()));
    public static final Block f_49994_ = register("gravel", new Block(props().strength(0.6F)));
    public static final Block f_50196_ = register("lily_pad", new Block(props().occlude(false)));
    public static final Block f_50184_ = register("chain", new Block(props().strength(5.0F).occlude(false).tool()));
    public static final Block f_50440_ = register("f_50440_", new Block(props().strength(0.6F)));
    public static final Block f_152481_ = register("f_152481_", new Block(props().strength(0.5F)));
    public static final Block f_50127_ = register("f_50127_", new Block(props().strength(0.2F)));
    public static final Block f_50093_ = register("f_50093_", new Block(props().strength(0.5F)));
    public static final Block f_152499_ = register("f_152499_", new Block(props().strength(0.25F)));
    public static final Block f_50125_ = register("f_50125_", new Block(props().replaceable(true).collision(false)));
    public static final Block f_152543_ = register("f_152543_", new Block(props().replaceable(true).collision(false)));

    private static Block register(String path, Block block) {
        VANILLA.put(new ResourceLocation("minecraft", path), block);
        return block;
    }

    private static P props() { return new P(); }

    // Small builder for the fields the mod's Properties calls do not cover.
    private static final class P extends BlockBehaviour.Properties {
        P replaceable(boolean v) { this.replaceable = v; return this; }
        P collision(boolean v) { this.hasCollision = v; if (!v) this.canOcclude = false; return this; }
        P occlude(boolean v) { this.canOcclude = v; return this; }
        P noLoot() { this.noLootTable = true; return this; }
        P strength(float v) { m_60978_(v); return this; }
        P tool() { this.requiresCorrectTool = true; return this; }
    }

    /** The state a position holds when nothing was placed there. */
    public static BlockState air() { return f_50016_.m_49966_(); }
}
