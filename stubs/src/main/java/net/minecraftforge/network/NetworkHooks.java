// Stand-in for Forge's NetworkHooks: plain, just enough for this mod to run without Forge.
package net.minecraftforge.network;

public class NetworkHooks {
}
