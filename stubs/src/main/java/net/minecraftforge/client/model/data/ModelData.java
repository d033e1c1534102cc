// Stand-in for Forge's ModelData: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.model.data;

public class ModelData {
}
