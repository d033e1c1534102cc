// Stand-in for Minecraft's SoundEvent: plain, just enough for this mod to run without the game.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound id; playing it is only recorded by the hosts. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() { return location; }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
