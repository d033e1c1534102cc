// Stand-in for Forge's GatherDataEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.data.event;

public class GatherDataEvent {
}
