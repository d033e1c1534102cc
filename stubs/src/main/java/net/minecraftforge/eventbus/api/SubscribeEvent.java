// Stand-in for Forge's SubscribeEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
