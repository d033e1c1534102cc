// Stand-in for Minecraft's Lighting: plain, just enough for this mod to run without the game.
package com.mojang.blaze3d.platform;

// GUI lighting switches: taken, nothing to light.
public class Lighting {
    public static void m_166384_() {
    }

    public static void m_84931_() {
    }
}
