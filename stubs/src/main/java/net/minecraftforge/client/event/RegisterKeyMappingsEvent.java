// Stand-in for Forge's RegisterKeyMappingsEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.event;

public class RegisterKeyMappingsEvent {
}
