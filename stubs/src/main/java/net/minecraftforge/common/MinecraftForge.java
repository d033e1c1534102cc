// Stand-in for Forge's MinecraftForge: plain, just enough for this mod to run without Forge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game-wide bus: ticks, interactions, rendering hooks. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
