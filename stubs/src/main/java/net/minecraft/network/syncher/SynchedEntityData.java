// Stand-in for Minecraft's SynchedEntityData: plain, just enough for this mod to run without the game.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
