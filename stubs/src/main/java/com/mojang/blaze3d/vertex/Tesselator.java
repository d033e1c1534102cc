// Stand-in for Minecraft's Tesselator: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator getInstance() {
        return INSTANCE;
    }

    public BufferBuilder getBuilder() {
        return builder;
    }

    // End of a batch: nothing is drawn, the taken vertices are dropped.
    public void m_85914_() {
        builder.clear();
    }
}
