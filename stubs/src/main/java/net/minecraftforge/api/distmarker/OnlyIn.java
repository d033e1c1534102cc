// Stand-in for Forge's OnlyIn: plain, just enough for this mod to run without Forge.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
}
