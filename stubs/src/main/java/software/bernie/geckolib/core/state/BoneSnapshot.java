// Stand-in for GeckoLib's BoneSnapshot: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.state;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** A copy of a bone's transform at one moment. */
public class BoneSnapshot {
    /**
     * Unlike GeckoLib's BoneSnapshot, these values are final with no update methods and no
     * animation-progress flags, and the bone itself is not kept.
     */
    private final float offsetX, offsetY, offsetZ;
    private final float rotX, rotY, rotZ;
    private final float scaleX, scaleY, scaleZ;

    public BoneSnapshot(CoreGeoBone bone) {
        this.offsetX = bone.getPosX();
        this.offsetY = bone.getPosY();
        this.offsetZ = bone.getPosZ();
        this.rotX = bone.getRotX();
        this.rotY = bone.getRotY();
        this.rotZ = bone.getRotZ();
        this.scaleX = bone.getScaleX();
        this.scaleY = bone.getScaleY();
        this.scaleZ = bone.getScaleZ();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetZ() {
        return offsetZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }
}
