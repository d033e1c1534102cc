// Stand-in for Minecraft's MultiBufferSource: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /**
     * One taking buffer per render type. Ending a batch runs the type's state setup/clear in place of
     * the draw and adds its finished vertices to drawnVertices() (by render type name).
     */
    public static class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final Map<String, Integer> drawnVertices = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builders.computeIfAbsent(type, t -> {
                BufferBuilder b = new BufferBuilder();
                b.m_166779_(t.mode(), t.format());
                return b;
            });
        }

        public void m_109911_() {
            for (RenderType type : builders.keySet().toArray(new RenderType[0])) m_109912_(type);
        }

        public void m_109912_(RenderType type) {
            BufferBuilder b = builders.remove(type);
            if (b == null) return;
            type.setupRenderState();
            drawnVertices.merge(type.toString(), b.vertexCount(), Integer::sum);
            type.clearRenderState();
        }

        public Map<String, Integer> drawnVertices() {
            return drawnVertices;
        }

        // Vertices taken so far for a type, drawn or still pending.
        public int vertexCount(String typeName) {
            int n = drawnVertices.getOrDefault(typeName, 0);
            for (Map.Entry<RenderType, BufferBuilder> e : builders.entrySet()) {
                if (e.getKey().toString().equals(typeName)) n += e.getValue().vertexCount();
            }
            return n;
        }
    }
}
