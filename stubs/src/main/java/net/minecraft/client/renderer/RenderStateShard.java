// Stand-in for Minecraft's RenderStateShard: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

// A named piece of render state; setup/clear run their actions (which only reach the RenderSystem stand-in).
public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173099_ =
            new ShaderStateShard(() -> new ShaderInstance("position_color_lightmap"));
    protected static final TransparencyStateShard f_110134_ =
            new TransparencyStateShard("transparency", () -> {}, () -> {});
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            // The supplier is ignored, so no shader is set, whereas Minecraft's shard sets it on
            // setup.
            super("shader", () -> {}, () -> {});
        }
    }

    public static class BooleanStateShard extends RenderStateShard {
        public BooleanStateShard(String name, boolean enabled) {
            // The flag is dropped and both actions are empty, whereas in Minecraft each subclass
            // switches its GL state, such as face culling, and toString shows the flag.
            super(name, () -> {}, () -> {});
        }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean cull) {
            super("cull", cull);
        }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) {
            super("lightmap", lightmap);
        }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) {
            super("overlay", overlay);
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            // Both flags are ignored, whereas Minecraft sets the colour and depth write masks on
            // setup and restores them on clear.
            super("write_mask", () -> {}, () -> {});
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int function) {
            // The depth function is ignored and only ends up in the name, whereas Minecraft sets
            // it on setup.
            super("depth_test " + name, () -> {}, () -> {});
        }
    }

    // Texture shards: what they bind is kept, nothing is bound.
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name) {
            super(name, () -> {}, () -> {});
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture " + texture);
        }
    }

    public static class MultiTextureStateShard extends EmptyTextureStateShard {
        private MultiTextureStateShard(List<ResourceLocation> textures) {
            super("textures " + textures);
        }

        public static Builder m_173127_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<ResourceLocation> textures = new ArrayList<>();

            public Builder m_173132_(ResourceLocation texture, boolean blur, boolean mipmap) {
                textures.add(texture);
                return this;
            }

            public MultiTextureStateShard m_173131_() {
                return new MultiTextureStateShard(List.copyOf(textures));
            }
        }
    }
}
