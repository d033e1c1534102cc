// Stand-in for Forge's BuildCreativeModeTabContentsEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.event;

public class BuildCreativeModeTabContentsEvent {
}
