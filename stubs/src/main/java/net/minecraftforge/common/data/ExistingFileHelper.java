// Stand-in for Forge's ExistingFileHelper: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
