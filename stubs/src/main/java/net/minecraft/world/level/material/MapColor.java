// Stand-in for Minecraft's MapColor: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283906_ = new MapColor(1, 0);
    public static final MapColor f_283927_ = new MapColor(2, 0);
    public static final MapColor f_283825_ = new MapColor(3, 0);

    public MapColor(int id, int col) {
    }
}
