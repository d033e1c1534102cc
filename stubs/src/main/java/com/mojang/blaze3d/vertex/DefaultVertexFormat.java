// Stand-in for Minecraft's DefaultVertexFormat: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.vertex;

// Named constants only; the element lists are not rebuilt.
public class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat("block");
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    public static final VertexFormat f_85813_ = new VertexFormat("particle");
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    public static final VertexFormat f_85816_ = new VertexFormat("position_color_lightmap");
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
}
