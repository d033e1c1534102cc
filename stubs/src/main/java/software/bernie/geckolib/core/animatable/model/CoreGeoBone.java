// Stand-in for GeckoLib's CoreGeoBone: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
}
