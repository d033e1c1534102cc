// Stand-in for Minecraft's ChatFormatting: plain, just enough for this mod to run without the game.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b', 0x55FFFF),
    GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55),
    GOLD('6', 0xFFAA00),
    YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF),
    BOLD('l', null);

    private final char code;

    ChatFormatting(char code, Integer color) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
