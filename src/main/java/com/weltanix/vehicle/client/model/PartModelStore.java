package com.weltanix.vehicle.client.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@link PartModel} registry and lifecycle: registers every model with the loader as an
 * additional model and clears baked references on demand (callers fetch
 * {@link PartModel#plainModel()}).
 */
@Mod.EventBusSubscriber(modid = "navsmotorsinc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class PartModelStore {

    /**
     * Keyed by location, so registering the same path twice returns the same PartModel. Insertion
     * order keeps loader registration in declaration order.
     */
    private static final Map<ResourceLocation, PartModel> MODELS = new LinkedHashMap<>();

    public static PartModel register(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, PartModel::new);
    }

    @SubscribeEvent
    public static void setupModels(ModelEvent.RegisterAdditional event) {
        // Only models that are already in the map when this event fires get baked.
        // VehicleModelRegistry must be initialised before this point.
        MODELS.values().forEach(model -> event.register(model.getModelLocation()));
    }

    /**
     * Clears every cached baked model, so after a resource reload the models re-resolve cleanly.
     */
    public static void clearCache() {
        MODELS.values().forEach(PartModel::clearCache);
    }
}
