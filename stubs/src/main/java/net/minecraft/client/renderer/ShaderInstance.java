// Stand-in for Minecraft's ShaderInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

// A named shader handle; no program behind it.
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
