// Stand-in for Forge's IKeyConflictContext: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.settings;

/** When a key mapping is live, and which other contexts may share its key. */
public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
