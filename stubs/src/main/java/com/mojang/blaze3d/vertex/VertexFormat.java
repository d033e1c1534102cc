// Stand-in for Minecraft's VertexFormat: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static enum Mode {
        LINES,
        TRIANGLE_STRIP,
        QUADS;
    }
}
