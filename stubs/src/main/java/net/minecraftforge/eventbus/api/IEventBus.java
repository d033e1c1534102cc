// Stand-in for Forge's IEventBus: plain, just enough for this mod to run without Forge.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
