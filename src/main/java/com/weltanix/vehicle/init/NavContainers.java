/*
 * Registers the mod's menu types, each with a network-aware factory so the client can rebuild a
 * menu from the extra data sent when the menu opens. The STORAGE factory reads two values from
 * that buffer in order: the first finds an entity in the opening player's level, and the second
 * picks one of that entity's trunk compartments. The other five hand the buffer to the menu's own
 * fromNetwork method. All six share one helper that wraps the factory in a MenuType.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.common.inventory.IStorageHost;
import com.weltanix.vehicle.common.inventory.TrunkInventory;
import com.weltanix.vehicle.inventory.container.EngineHoistMenu;
import com.weltanix.vehicle.inventory.container.FluidStationMenu;
import com.weltanix.vehicle.inventory.container.LatheMenu;
import com.weltanix.vehicle.inventory.container.RefineryMenu;
import com.weltanix.vehicle.inventory.container.TrunkMenu;
import com.weltanix.vehicle.inventory.container.VehicleLiftMenu;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavContainers {
    public static final DeferredRegister<MenuType<?>> REGISTER = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "navsmotorsinc");

    /**
     * The sender must write the entity value first and the compartment value second, because this
     * factory reads them in that order.
     */
    public static final RegistryObject<MenuType<TrunkMenu>> STORAGE = register("storage", (windowId, playerInventory, data) -> {
        Entity entity = playerInventory.f_35978_.m_9236_().m_6815_(data.m_130242_());
        // The cast requires the entity it finds to implement IStorageHost.
        TrunkInventory storage = ((IStorageHost) entity).compartment(data.m_130277_());
        return new TrunkMenu(windowId, playerInventory, storage, playerInventory.f_35978_);
    });
    /**
     * Each of these menus reads its own buffer layout in fromNetwork, so that layout must match
     * what the opening side writes.
     */
    public static final RegistryObject<MenuType<VehicleLiftMenu>> VEHICLE_LIFT = register("vehicle_lift", VehicleLiftMenu::fromNetwork);
    public static final RegistryObject<MenuType<EngineHoistMenu>> ENGINE_HOIST = register("engine_hoist", EngineHoistMenu::fromNetwork);
    public static final RegistryObject<MenuType<LatheMenu>> LATHE = register("lathe", LatheMenu::fromNetwork);
    public static final RegistryObject<MenuType<FluidStationMenu>> FLUID_STATION = register("fluid_station", FluidStationMenu::fromNetwork);
    public static final RegistryObject<MenuType<RefineryMenu>> REFINERY = register("refinery", RefineryMenu::fromNetwork);

    private static <T extends AbstractContainerMenu> RegistryObject<MenuType<T>> register(String id, IContainerFactory<T> factory) {
        // The MenuType is built inside a supplier, so it is created only when the register fires.
        // Every type gets the same feature flag set.
        return REGISTER.register(id, () -> new MenuType<>(factory, FeatureFlags.f_244377_));
    }
}
