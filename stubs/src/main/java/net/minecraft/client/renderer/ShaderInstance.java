// Stand-in for Minecraft's ShaderInstance: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

// A named shader handle; no program behind it.
public class ShaderInstance {
    public ShaderInstance(String name) {
    }
}
