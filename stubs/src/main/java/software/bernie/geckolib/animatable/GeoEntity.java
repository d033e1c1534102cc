// Stand-in for GeckoLib's GeoEntity: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.animatable;

public interface GeoEntity {
}
