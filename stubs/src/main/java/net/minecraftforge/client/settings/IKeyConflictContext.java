// Stand-in for Forge's IKeyConflictContext: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
