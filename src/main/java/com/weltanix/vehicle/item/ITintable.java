/*
 * Items implementing this interface store a packed 0xRRGGBB colour as an int under one shared tag
 * key, and the static helpers read that colour from any stack or mix dyes into a one-item copy.
 * dyeStack treats the existing colour, when present, and each dye as equal samples, averages their
 * channels, then rescales them so the strongest channel equals the average of each sample's
 * brightest channel.
 */
package com.weltanix.vehicle.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

/**
 * Implemented by items that can be dyed.
 * <p>
 * The actual color is written directly into the applicable NBT tag.
 */
public interface ITintable {
    /**
     * Shared by every implementer; changing it would make colours already saved on stacks
     * unreadable.
     */
    String COLOR_TAG = "Pintura";

    default boolean isTinted(ItemStack itemStack) {
        CompoundTag tag = itemStack.m_41783_();
        // 3 is the int tag type, so a value stored under this key as any other type does not count
        // as tinted.
        return tag != null && tag.m_128425_(COLOR_TAG, 3);
    }

    default int getColor(ItemStack itemStack) {
        CompoundTag tag = itemStack.m_41783_();

        return tag == null ? -1 : tag.m_128451_(COLOR_TAG);
    }

    default void setColor(ItemStack itemStack, int color) {
        CompoundTag tag = itemStack.m_41784_();
        tag.m_128405_(COLOR_TAG, color);
    }

    /**
     * Helper to get the tint of an item without casting to {@link ITintable} first.
     */
    static int tintOf(ItemStack stack) {
        // Non-tintable items give -1, the same value getColor returns for a stack without a tag.
        return stack.m_41720_() instanceof ITintable dyeable
                ? dyeable.getColor(stack)
                : -1;
    }

    /**
     * Applies the specified {@link DyeItem}s to {@code original}.
     *
     * @return the dyed copy, or an empty stack if the item isn't {@link ITintable}
     */
    static ItemStack dyeStack(ItemStack original, List<DyeItem> dyes) {
        if (original.m_41720_() instanceof ITintable dyeable) {
            ItemStack newStack = original.m_41777_();
            // The copy is cut to one item, so dyeing a stack yields a single dyed result.
            newStack.m_41764_(1);

            int sumR = 0, sumG = 0, sumB = 0;
            int brightnessSum = 0;
            int samples = 0;

            // The current colour counts as one sample, weighted the same as a single dye.
            if (dyeable.isTinted(original)) {
                int packed = dyeable.getColor(newStack);
                int r = (packed >> 16) & 0xFF;
                int g = (packed >> 8) & 0xFF;
                int b = packed & 0xFF;

                sumR += r;
                sumG += g;
                sumB += b;
                brightnessSum += Math.max(r, Math.max(g, b));
                samples++;
            }

            for (DyeItem dye : dyes) {
                float[] rgb = dye.m_41089_().m_41068_();
                int r = (int) (rgb[0] * 255.0F);
                int g = (int) (rgb[1] * 255.0F);
                int b = (int) (rgb[2] * 255.0F);

                sumR += r;
                sumG += g;
                sumB += b;
                brightnessSum += Math.max(r, Math.max(g, b));
                samples++;
            }

            int avgR = sumR / samples;
            int avgG = sumG / samples;
            int avgB = sumB / samples;
            float avgBrightness = (float) brightnessSum / samples;
            // Example with red 255,0,0 and blue 0,0,255: averages 127,0,127, brightness 510 / 2 =
            // 255, peak 127, so red and blue scale to 127 × 255 / 127 = 255, giving 255,0,255.
            float peak = Math.max(avgR, Math.max(avgG, avgB));

            avgR = (int) (avgR * avgBrightness / peak);
            avgG = (int) (avgG * avgBrightness / peak);
            avgB = (int) (avgB * avgBrightness / peak);

            // Channels are packed back as 0xRRGGBB with no alpha byte.
            dyeable.setColor(newStack, (avgR << 16) | (avgG << 8) | avgB);
            return newStack;
        }

        // Non-tintable items give the shared empty stack, so callers should check isEmpty rather
        // than null.
        return ItemStack.f_41583_;
    }
}
