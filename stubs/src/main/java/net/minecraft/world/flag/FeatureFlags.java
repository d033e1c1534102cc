// Stand-in for Minecraft's FeatureFlags: plain, just enough for this mod to run without the game.
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlags {
    /** Only the base game's flag is known here. */
    public static final FeatureFlagRegistry f_244280_ = new FeatureFlagRegistry(Set.of("vanilla"));
    /** The flags on by default. */
    public static final FeatureFlagSet f_244377_ = new FeatureFlagSet(Set.of("vanilla"));
}
