// Stand-in for Forge's ForgeCapabilities: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
