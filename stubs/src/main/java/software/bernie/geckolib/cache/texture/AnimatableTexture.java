// Stand-in for GeckoLib's AnimatableTexture: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.cache.texture;

import net.minecraft.resources.ResourceLocation;

public final class AnimatableTexture {
    private AnimatableTexture() {
    }

    /** Textures are not loaded, so there is no animated frame to advance. */
    public static void setAndUpdate(ResourceLocation texturePath) {
    }
}
