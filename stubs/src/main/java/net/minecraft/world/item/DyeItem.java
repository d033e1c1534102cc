// Stand-in for Minecraft's DyeItem: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor color;

    public DyeItem(DyeColor color, Item.Properties properties) {
        super(properties);
        this.color = color;
    }

    public DyeColor m_41089_() { return color; }
}
