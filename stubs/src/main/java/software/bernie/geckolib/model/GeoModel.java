// Stand-in for GeckoLib's GeoModel: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.model;

public class GeoModel<T> {
}
