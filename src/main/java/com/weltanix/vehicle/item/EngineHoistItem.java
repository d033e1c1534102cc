/*
 * Block item for the engine hoist that draws itself through a GeckoLib item renderer.
 * initializeClient hands Forge a client extension whose renderer is built on first request and
 * then reused for every later call. No animation controllers are registered, and the animatable
 * cache is created once per item object and returned to GeckoLib on request.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.block.EngineHoistBlock;
import com.weltanix.vehicle.client.render.item.EngineHoistItemRenderer;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EngineHoistItem extends DeferredBlockItem<EngineHoistBlock> implements GeoItem {
    /**
     * One cache per item object, not per stack; GeckoLib keeps this item's animation state here.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public EngineHoistItem(Supplier<EngineHoistBlock> block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built lazily and held in the anonymous extension, so every later call returns
                // the same renderer object.
                if (renderer == null) {
                    renderer = new EngineHoistItemRenderer();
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
