/*
 * Pairs each entity type with the renderer factory it was bound with and one default renderer
 * built from that factory. The client binding builds the default once, registers a wrapping entity
 * renderer for the type, and stores both. Lookups by type return that stored default.
 */
package com.weltanix.vehicle.client.render;

import com.weltanix.vehicle.entity.MotorRig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;

public final class RigRenderRegistry {
    private static final Map<EntityType<?>, Function<?, ?>> FACTORIES = new HashMap<>();
    private static final Map<EntityType<?>, AbstractRigRenderer<?>> DEFAULTS = new HashMap<>();

    private RigRenderRegistry() {}

    @OnlyIn(Dist.CLIENT)
    public static <T extends MotorRig> void bindRenderer(
            EntityRenderersEvent.RegisterRenderers event,
            EntityType<T> type,
            Function<EntityType<T>, AbstractRigRenderer<T>> factory) {
        // Applied once, so every wrapping renderer the lambda below creates shares this one
        // instance, the same one stored in DEFAULTS.
        AbstractRigRenderer<T> defaultRenderer = factory.apply(type);
        event.registerEntityRenderer(type, ctx -> new VehicleEntityRenderer<>(ctx, defaultRenderer));
        bindRigRenderer(type, factory, defaultRenderer);
    }

    public static synchronized void bindRigRenderer(EntityType<?> type, Function<?, ?> rendererFunction, AbstractRigRenderer<?> defaultRenderer) {
        // Binding a type again replaces both its stored factory and its default renderer.
        FACTORIES.put(type, rendererFunction);
        DEFAULTS.put(type, defaultRenderer);
    }

    @Nullable
    public static AbstractRigRenderer<?> getRenderer(EntityType<?> type) {
        // Null for any type that was never bound.
        return DEFAULTS.get(type);
    }
}
