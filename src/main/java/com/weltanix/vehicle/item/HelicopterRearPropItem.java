/*
 * Item for a helicopter rear propeller that carries a model and a texture location and renders
 * through a GeckoLib item renderer. Both locations are fixed at construction and read back through
 * accessors. Forge receives a client extension whose renderer is created on first request and
 * reused afterwards. No animation controllers are registered, and the animatable cache is one per
 * item object.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.client.render.item.HelicopterRearPropItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HelicopterRearPropItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set per instance, so several propeller items can share this class while pointing at
     * different assets.
     */
    private final ResourceLocation model;
    private final ResourceLocation texture;

    public HelicopterRearPropItem(ResourceLocation model, ResourceLocation texture, Properties properties) {
        super(properties);
        this.model = model;
        this.texture = texture;
    }

    public ResourceLocation model() {
        return model;
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created once per extension on first request; every later call gets the same
                // renderer.
                if (renderer == null) {
                    renderer = new HelicopterRearPropItemRenderer();
                }

                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Nothing to animate at the moment
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
