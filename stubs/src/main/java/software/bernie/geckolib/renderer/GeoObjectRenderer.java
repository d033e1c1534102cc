// Stand-in for GeckoLib's GeoObjectRenderer: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.renderer;

public class GeoObjectRenderer<T> {
}
