package com.weltanix.vehicle.assembly;

/**
 * Stages of a vehicle assembly, tracked by {@link AssemblyProgress}.
 */
public enum AssemblyStage {
    /**
     * Saves store these names, and loading throws on unknown ones.
     */
    EMPTY,
    ASSEMBLING,
    COMPLETE,
    LOWERING,
    SERVICING
}
