// Stand-in for GeckoLib's PlayState: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.object;

public enum PlayState {
    ;
}
