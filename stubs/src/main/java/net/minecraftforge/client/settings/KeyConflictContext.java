// Stand-in for Forge's KeyConflictContext: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    ;
}
