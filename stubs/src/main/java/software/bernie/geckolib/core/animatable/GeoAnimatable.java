// Stand-in for GeckoLib's GeoAnimatable: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
