// Stand-in for Minecraft's Items: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

// The vanilla items the mod names. Ids are the real names where the mod or the notes say what an
// item is, otherwise the SRG field name. VANILLA is read by the Forge registry stand-in.
public class Items {
    public static final Map<ResourceLocation, Item> VANILLA = new LinkedHashMap<>();

    // the registry's default: unknown ids resolve to it
    public static final Item f_41852_ = register("air", new AirItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item f_41913_ = register("iron_block", new BlockItem(Blocks.f_50075_, new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42009_ = register("f_42009_", new Item(new Item.Properties()));
    public static final Item f_42770_ = register("f_42770_", new Item(new Item.Properties()));
    // Not named by the mod, but glass is placed by hand for the lathe and dropped as an item when it is taken apart.
    private static final Item GLASS = register("glass", new BlockItem(Blocks.f_50058_, new Item.Properties()));
    // Not named by the mod either: one plank item, so the item tag minecraft:planks (steam boat hull) has a member.
    private static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()));

    private static Item register(String path, Item item) {
        VANILLA.put(new ResourceLocation("minecraft", path), item);
        return item;
    }

    private static final class AirItem extends Item {
        AirItem(Block block, Item.Properties properties) {
            super(properties);
            registerBlockItem(block, this);
        }
    }
}
