/*
 * Item describing a helicopter rotor: blade model and texture, an optional cone animation and a
 * warmup time in seconds, all fixed at construction and read back through accessors. It renders
 * through a GeckoLib item renderer that Forge gets from a client extension, built on first request
 * and then reused. No animation controllers are registered, and the animatable cache is created
 * once per item object.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.client.render.item.RotorItemRenderer;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HelicopterRotorItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ResourceLocation bladeModel;
    private final ResourceLocation bladeTexture;
    /**
     * May be null; no default is substituted here, so callers of coneAnimation must check before
     * using it.
     */
    @Nullable
    private final ResourceLocation coneAnimation;
    /**
     * Stored exactly as given; no range check is made, so zero or negative values pass through
     * unchanged.
     */
    private final float warmupSeconds;

    public HelicopterRotorItem(
            ResourceLocation bladeModel,
            ResourceLocation bladeTexture,
            @Nullable ResourceLocation coneAnimation,
            float warmupSeconds,
            Properties properties
    ) {
        super(properties);
        this.bladeModel = bladeModel;
        this.bladeTexture = bladeTexture;
        this.coneAnimation = coneAnimation;
        this.warmupSeconds = warmupSeconds;
    }

    public ResourceLocation bladeModel() {
        return bladeModel;
    }

    public ResourceLocation bladeTexture() {
        return bladeTexture;
    }

    @Nullable
    public ResourceLocation coneAnimation() {
        return coneAnimation;
    }

    public float warmupSeconds() {
        return warmupSeconds;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on first use and kept for every later call from this extension.
                if (renderer == null) {
                    renderer = new RotorItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Nothing to animate here
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
