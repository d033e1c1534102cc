// Stand-in for GeckoLib's AnimatableTexture: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.cache.texture;

public class AnimatableTexture {
}
