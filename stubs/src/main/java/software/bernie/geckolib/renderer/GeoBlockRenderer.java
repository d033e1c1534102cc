// Stand-in for GeckoLib's GeoBlockRenderer: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.renderer;

public class GeoBlockRenderer<T> {
}
