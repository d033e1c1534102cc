// Stand-in for Forge's RenderHandEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class RenderHandEvent {
}
