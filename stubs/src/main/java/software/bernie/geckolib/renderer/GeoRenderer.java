// Stand-in for GeckoLib's GeoRenderer: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.renderer;

public interface GeoRenderer<T> {
}
