// Stand-in for Forge's Dist: plain, just enough for this mod to run without Forge.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
