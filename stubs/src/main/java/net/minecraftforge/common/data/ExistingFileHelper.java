// Stand-in for Forge's ExistingFileHelper: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.data;

/** Handed to data providers; nothing here checks files, so it only has to exist. */
public class ExistingFileHelper {
}
