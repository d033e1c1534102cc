// Stand-in for Forge's RegistryObject: plain, just enough for this mod to run without Forge.
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
