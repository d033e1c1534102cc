// Stand-in for Minecraft's FeatureFlagSet: plain, just enough for this mod to run without the game.
package net.minecraft.world.flag;

import java.util.Set;

/** A set of feature flag names. */
public final class FeatureFlagSet {
    private final Set<String> flags;

    FeatureFlagSet(Set<String> flags) {
        this.flags = Set.copyOf(flags);
    }

    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet s && s.flags.equals(flags); }
    @Override public int hashCode() { return flags.hashCode(); }
    @Override public String toString() { return "FeatureFlagSet" + flags; }
}
