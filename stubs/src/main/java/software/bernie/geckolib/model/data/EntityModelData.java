// Stand-in for GeckoLib's EntityModelData: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.model.data;

public class EntityModelData {
}
