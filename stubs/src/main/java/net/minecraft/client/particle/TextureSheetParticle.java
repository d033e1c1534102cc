// Stand-in for Minecraft's TextureSheetParticle: plain, just enough for this mod to run without the game.
package net.minecraft.client.particle;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

// A camera-facing quad of size f_107663_ textured with one sprite.
public abstract class TextureSheetParticle extends Particle {
    /**
     * A fixed size here, whereas Minecraft picks a random size between 0.1 and 0.2 for each
     * particle.
     */
    protected float f_107663_ = 0.2f;
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void m_108337_(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void m_108335_(SpriteSet sprites) {
        m_108337_(sprites.m_213979_(f_107223_));
    }

    public void m_108339_(SpriteSet sprites) {
        if (isAlive()) m_108337_(sprites.get(f_107224_, f_107225_));
    }

    public float m_5902_(float partialTick) {
        return f_107663_;
    }

    /**
     * With no sprite these four give the whole 0 to 1 range, whereas Minecraft would fail on the
     * null sprite.
     */
    protected float m_5970_() {
        return sprite == null ? 0f : sprite.m_118409_();
    }

    protected float m_5952_() {
        return sprite == null ? 1f : sprite.m_118410_();
    }

    protected float m_5951_() {
        return sprite == null ? 0f : sprite.m_118411_();
    }

    protected float m_5950_() {
        return sprite == null ? 1f : sprite.m_118412_();
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        float x = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - camera.m_90583_().f_82479_);
        float y = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - camera.m_90583_().f_82480_);
        float z = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - camera.m_90583_().f_82481_);
        Quaternionf rotation = new Quaternionf(camera.rotation());
        float roll = f_107204_ + (f_107231_ - f_107204_) * partialTick;
        if (roll != 0f) rotation.rotateZ(roll);
        float size = m_5902_(partialTick);
        int light = m_6355_(partialTick);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uv = {{m_5952_(), m_5950_()}, {m_5952_(), m_5951_()}, {m_5970_(), m_5951_()}, {m_5970_(), m_5950_()}};
        for (int i = 0; i < 4; i++) {
            Vector3f v = rotation.transform(new Vector3f(corners[i][0], corners[i][1], 0f)).mul(size).add(x, y, z);
            consumer.m_5483_(v.x(), v.y(), v.z()).m_7421_(uv[i][0], uv[i][1])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }
}
