// Stand-in for Minecraft's CameraType: plain, just enough for this mod to run without the game.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT;
}
