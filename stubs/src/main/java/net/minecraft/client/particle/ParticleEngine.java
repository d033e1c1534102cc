// Stand-in for Minecraft's ParticleEngine: plain, just enough for this mod to run without the game.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Particle type -> provider (registerSpriteSet). createParticle asks the provider registered
 * for the options' type and keeps the particle; tick() ticks and drops dead ones; render() runs each
 * render type's begin/end around the particles' quads. Sprites are not loaded: a sprite set holds one
 * whole-atlas sprite.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final TextureManager textureManager;
    private ClientLevel level;

    public ParticleEngine(TextureManager textureManager) {
        this.textureManager = textureManager;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    // The provider is made now from the type's sprite set.
    public void registerSpriteSet(ParticleType<?> type, Function<SpriteSet, ? extends ParticleProvider<?>> registration) {
        TextureAtlasSprite sprite = textureManager.getAtlas(TextureAtlas.f_118260_)
                .getSprite(new ResourceLocation("minecraft", "missingno"));
        providers.put(type, registration.apply(new PlainSpriteSet(List.of(sprite))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z,
                                                         double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (particle != null) add(particle);
        return particle;
    }

    public void add(Particle particle) {
        particles.add(particle);
    }

    public List<Particle> particles() {
        return particles;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) {
            if (p.isAlive()) p.m_5989_();
        }
        particles.removeIf(p -> !p.isAlive());
    }

    public void render(Camera camera, float partialTick) {
        Map<ParticleRenderType, List<Particle>> byType = new LinkedHashMap<>();
        for (Particle p : particles) byType.computeIfAbsent(p.m_7556_(), t -> new ArrayList<>()).add(p);
        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder buffer = tesselator.getBuilder();
        for (Map.Entry<ParticleRenderType, List<Particle>> e : byType.entrySet()) {
            e.getKey().m_6505_(buffer, textureManager);
            for (Particle p : e.getValue()) p.m_5744_(buffer, camera, partialTick);
            e.getKey().m_6294_(tesselator);
        }
    }

    // Frames in order; the frame follows the particle's age.
    public static class PlainSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        public PlainSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            return sprites.get(lifetime <= 0 ? 0 : Math.min(age, lifetime) * (sprites.size() - 1) / lifetime);
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
