// Stand-in for Minecraft's EntityRenderDispatcher: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Entity type -> renderer. The host registers providers (register), the renderers are made on first
 * use with a Context over this Minecraft, and m_114384_ draws an entity through its renderer.
 */
public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void register(EntityType<?> type, EntityRendererProvider<?> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            EntityRendererProvider<?> provider = providers.get(type);
            if (provider == null) return null;
            renderer = provider.create(new EntityRendererProvider.Context(this, minecraft.m_91291_(),
                    minecraft.m_91289_(), minecraft.m_91304_(), minecraft.m_167973_(), minecraft.f_91062_));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }

    // Draws the entity at (x, y, z) relative to the current pose; an entity without a renderer is skipped.
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }

    public void m_114468_(boolean renderShadow) {
    }

    public Quaternionf m_253208_() {
        return minecraft.f_91063_.m_109153_().rotation();
    }

    public <E extends Entity> int m_114394_(E entity, float partialTick) {
        return LevelRenderer.m_109541_(entity.m_9236_(), entity.m_20183_());
    }
}
