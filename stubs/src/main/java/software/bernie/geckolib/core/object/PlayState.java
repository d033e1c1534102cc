// Stand-in for GeckoLib's PlayState: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.object;

/** What an animation controller's state handler answers each tick. */
public enum PlayState {
    CONTINUE,
    STOP
}
