// Stand-in for GeckoLib's GeoItem: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.animatable;

public interface GeoItem {
}
