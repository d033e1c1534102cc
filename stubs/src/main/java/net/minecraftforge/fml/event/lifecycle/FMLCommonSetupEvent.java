// Stand-in for Forge's FMLCommonSetupEvent: plain, just enough for this mod to run without Forge.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
