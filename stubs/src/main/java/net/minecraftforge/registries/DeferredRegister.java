// Stand-in for Forge's DeferredRegister: plain, just enough for this mod to run without Forge.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
