// Stand-in for Minecraft's RenderType: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

// A named vertex format + mode with its state shards; setup/clear run around a (not rebuilt) draw.
public abstract class RenderType extends RenderStateShard {
    /**
     * This type, like translucent and cutout below, adds no shards, so its setup and clear do
     * nothing, whereas Minecraft's versions set a shader, textures, blending or line width.
     */
    private static final RenderType LINES = m_173215_("lines", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.LINES, 256, false, false, CompositeState.m_110628_().m_110691_(false));
    private static final RenderType LEASH = m_173215_("leash", DefaultVertexFormat.f_85816_,
            VertexFormat.Mode.TRIANGLE_STRIP, 256, false, false,
            CompositeState.m_110628_().m_173292_(f_173099_).m_110671_(f_110152_).m_110691_(false));
    private static final RenderType TRANSLUCENT = m_173215_("translucent", DefaultVertexFormat.f_85811_,
            VertexFormat.Mode.QUADS, 256, false, true, CompositeState.m_110628_().m_110691_(false));
    private static final RenderType CUTOUT = m_173215_("cutout", DefaultVertexFormat.f_85811_,
            VertexFormat.Mode.QUADS, 256, false, false, CompositeState.m_110628_().m_110691_(false));
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_CULL = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * The buffer size, the crumbling flag and sortOnUpload are dropped, whereas Minecraft keeps
     * them, for example to sort translucent quads before upload.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public static RenderType m_110475_() {
        return LEASH;
    }

    public static RenderType m_110469_() {
        return TRANSLUCENT;
    }

    public static RenderType m_110457_() {
        return CUTOUT;
    }

    // One type per texture, like the other textured types.
    public static RenderType m_110473_(ResourceLocation texture) {
        // Only the texture shard is added, whereas Minecraft's entity types also set a shader,
        // lightmap and overlay.
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, t -> m_173215_("entity_translucent", DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, true, CompositeState.m_110628_()
                        .m_173290_(new TextureStateShard(t, false, false)).m_110691_(false)));
    }

    // Entity cutout without culling (GeckoLib's default model type), one per texture.
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new HashMap<>();

    public static RenderType m_110458_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> m_173215_("entity_cutout_no_cull", DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_()
                        .m_173290_(new TextureStateShard(t, false, false)).m_110691_(false)));
    }

    public static RenderType m_110467_(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT_CULL.computeIfAbsent(texture, t -> m_173215_("entity_translucent_cull",
                DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true, CompositeState.m_110628_()
                        .m_173290_(new TextureStateShard(t, false, false)).m_110691_(false)));
    }

    static final class CompositeRenderType extends RenderType {
        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::setupRenderState),
                    () -> state.shards.forEach(RenderStateShard::clearRenderState));
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        /**
         * The outline flag is dropped, whereas Minecraft keeps it to decide whether the type can
         * draw a glowing outline.
         */
        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = shards;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Shards are appended in call order, and a second call for the same kind adds another,
             * whereas Minecraft's builder keeps one slot per kind in a fixed order.
             */
            private CompositeStateBuilder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
                return add(shader);
            }

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) {
                return add(texture);
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
                return add(transparency);
            }

            public CompositeStateBuilder m_110661_(CullStateShard cull) {
                return add(cull);
            }

            public CompositeStateBuilder m_110671_(LightmapStateShard lightmap) {
                return add(lightmap);
            }

            public CompositeStateBuilder m_110677_(OverlayStateShard overlay) {
                return add(overlay);
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
                return add(writeMask);
            }

            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) {
                return add(depthTest);
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(List.copyOf(shards), outline);
            }
        }
    }
}
