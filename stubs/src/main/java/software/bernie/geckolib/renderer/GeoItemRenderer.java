// Stand-in for GeckoLib's GeoItemRenderer: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.renderer;

public class GeoItemRenderer<T> {
}
