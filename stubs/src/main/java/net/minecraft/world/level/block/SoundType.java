// Stand-in for Minecraft's SoundType: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType DEFAULT = new SoundType("default");
    public static final SoundType f_56743_ = new SoundType("f_56743_");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
