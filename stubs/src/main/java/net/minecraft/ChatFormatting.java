// Stand-in for Minecraft's ChatFormatting: plain, just enough for this mod to run without the game.
package net.minecraft;

public enum ChatFormatting {
    ;
}
