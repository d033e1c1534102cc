// Stand-in for Forge's ModelData: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.model.data;

/** Extra data a model may be drawn with; the mod only passes EMPTY. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
