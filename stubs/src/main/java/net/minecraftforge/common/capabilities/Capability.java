// Stand-in for Forge's Capability: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common.capabilities;

/** A named capability; compared by identity (ForgeCapabilities holds the instances). */
public class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
