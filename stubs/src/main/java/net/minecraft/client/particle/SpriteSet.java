// Stand-in for Minecraft's SpriteSet: plain, just enough for this mod to run without the game.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    // The frame for this point of the particle's life.
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite m_213979_(RandomSource random);
}
