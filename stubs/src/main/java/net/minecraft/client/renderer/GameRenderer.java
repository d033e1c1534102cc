// Stand-in for Minecraft's GameRenderer: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

// Shader getters hand out named handles (named after the vertex format they are used with).
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance BLOCK = new ShaderInstance("block");
    private static final ShaderInstance PARTICLE = new ShaderInstance("particle");
    private static final ShaderInstance NEW_ENTITY = new ShaderInstance("new_entity");

    private final Camera mainCamera = new Camera();

    public Camera m_109153_() {
        return mainCamera;
    }

    public static ShaderInstance m_172643_() {
        return BLOCK;
    }

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    public static ShaderInstance m_172829_() {
        return PARTICLE;
    }

    public static ShaderInstance m_234223_() {
        return NEW_ENTITY;
    }
}
