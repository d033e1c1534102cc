package com.weltanix.vehicle.assembly;

/**
 * Stages of an engine assembly, tracked by {@link EngineAssemblyProgress}.
 *
 * <ul>
 *   <li>{@link #EMPTY} — no engine type selected.</li>
 *   <li>{@link #ASSEMBLING} — an engine type is selected and components are
 *       being staged.</li>
 *   <li>{@link #BUILT} — a built engine ItemStack is held.</li>
 * </ul>
 */
public enum EngineStage {
    /**
     * Saves store these names, and loading throws on unknown ones.
     */
    EMPTY,
    ASSEMBLING,
    BUILT
}
