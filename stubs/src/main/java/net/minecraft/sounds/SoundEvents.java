// Stand-in for Minecraft's SoundEvents: plain, just enough for this mod to run without the game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * The base game's sounds the mod plays. Their real ids are not known here, so each id is
 * minecraft:&lt;field name&gt;; they are only recorded, never played.
 */
public class SoundEvents {
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_12011_ = of("f_12011_");
    public static final SoundEvent f_12012_ = of("f_12012_");
    public static final SoundEvent f_12018_ = of("f_12018_");
    public static final SoundEvent f_12019_ = of("f_12019_");
    public static final SoundEvent f_12066_ = of("f_12066_");
    public static final SoundEvent f_144243_ = of("f_144243_");
    public static final Holder<SoundEvent> f_12209_ = Holder.direct(of("f_12209_"));
    public static final Holder.Reference<SoundEvent> f_12490_ = reference(of("f_12490_"));

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }

    private static Holder.Reference<SoundEvent> reference(SoundEvent sound) {
        return () -> sound;
    }
}
