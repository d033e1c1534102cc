package com.weltanix.vehicle.client.render.util;

import net.minecraft.util.FastColor;

/**
 * Packed ARGB colour helpers.
 */
public final class ColorUtil {
  // 1 / 255
  private static final float TO_UNIT = 0.003921569F;

  private ColorUtil() {}

  /** Packs 0-255 components into an ARGB int. */
  public static int packColor(int red, int green, int blue, int alpha) {
    // FastColor takes alpha first, so the arguments are reordered from this method's red, green,
    // blue, alpha.
    return FastColor.ARGB32.m_13660_(alpha, red, green, blue);
  }

  public static int alphaOf(int argb) {
    // Alpha component, 0-255.
    return FastColor.ARGB32.m_13655_(argb);
  }

  /** Red component, 0-255. */
  public static int redOf(int argb) {
    return FastColor.ARGB32.m_13665_(argb);
  }

  /** Green component, 0-255. */
  public static int greenOf(int argb) {
    return FastColor.ARGB32.m_13667_(argb);
  }

  /** Blue component, 0-255. */
  public static int blueOf(int argb) {
    return FastColor.ARGB32.m_13669_(argb);
  }

  /** Red component of a colour stored in ABGR byte order. */
  public static int redOfABGR(int argb) {
    // In ABGR order red sits where ARGB keeps blue, hence the blue accessor.
    return FastColor.ARGB32.m_13669_(argb);
  }

  /** {@link #redOfABGR} but for green. */
  public static int greenOfABGR(int argb) {
    return FastColor.ARGB32.m_13667_(argb);
  }

  /** {@link #redOfABGR} but for blue. */
  public static int blueOfABGR(int argb) {
    return FastColor.ARGB32.m_13665_(argb);
  }

  /** Maps a 0-255 component to [0,1]. */
  public static float normalize(int component) {
    // Only the low 8 bits count, so 256 maps to 0. For example, 255 gives 1.0 and 128 gives about
    // 0.502.
    return (component & 0xff) * TO_UNIT;
  }
}
