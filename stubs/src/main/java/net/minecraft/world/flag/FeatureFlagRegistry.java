// Stand-in for Minecraft's FeatureFlagRegistry: plain, just enough for this mod to run without the game.
package net.minecraft.world.flag;

import java.util.Set;

/** The known feature flags. */
public final class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    FeatureFlagRegistry(Set<String> names) {
        this.all = new FeatureFlagSet(names);
    }

    /** Every known flag. */
    public FeatureFlagSet m_247355_() { return all; }
}
