// Stand-in for GeckoLib's EntityModelData: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.model.data;

public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}
