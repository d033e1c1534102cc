// Stand-in for GeckoLib's BakedGeoModel: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
