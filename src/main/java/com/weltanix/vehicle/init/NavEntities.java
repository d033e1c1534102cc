/*
 * Registers the mod's thirteen vehicle entity types on a deferred entity register, each from a
 * constructor reference plus a width and a height. The four-argument register wraps these in a
 * supplier that configures an EntityType builder in the MISC category. The supplier sets a
 * tracking range of 256, an update interval of 1 and velocity updates on, then builds with the
 * namespaced id. That supplier goes to the two-argument register, which queues it under the bare
 * name, so no builder runs until the register fires.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.entity.vehicle.BackhoeEntity;
import com.weltanix.vehicle.entity.vehicle.HelicopterVehicle;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.entity.vehicle.LiquidTrailerEntity;
import com.weltanix.vehicle.entity.vehicle.MotorBoatEntity;
import com.weltanix.vehicle.entity.vehicle.NavTrailerEntity;
import com.weltanix.vehicle.entity.vehicle.NavasakiEntity;
import com.weltanix.vehicle.entity.vehicle.RarleyNavidsonEntity;
import com.weltanix.vehicle.entity.vehicle.RatRodEntity;
import com.weltanix.vehicle.entity.vehicle.SteamBoatEntity;
import com.weltanix.vehicle.entity.vehicle.TornadoEntity;
import com.weltanix.vehicle.entity.vehicle.TruckEntity;
import com.weltanix.vehicle.entity.vehicle.UltralightEntity;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavEntities {
    public static final DeferredRegister<EntityType<?>> REGISTER = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "navsmotorsinc");

    /**
     * Width comes before height. For example, the ultralight is 3.5 wide and 2.5 tall, while
     * tornado, navasaki and rarley_navidson are each 1.0 wide and 1.5 tall.
     */
    public static final RegistryObject<EntityType<RatRodEntity>> RAT_ROD = register("rat_rod", RatRodEntity::new, 2.0F, 1.0F);
    public static final RegistryObject<EntityType<UltralightEntity>> ULTRALIGHT = register("ultralight", UltralightEntity::new, 3.5F, 2.5F);
    public static final RegistryObject<EntityType<JeepEntity>> JEEP = register("jeep", JeepEntity::new, 2.0F, 1.0F);
    public static final RegistryObject<EntityType<TornadoEntity>> TORNADO = register("tornado", TornadoEntity::new, 1.0F, 1.5F);
    public static final RegistryObject<EntityType<NavasakiEntity>> NAVASAKI = register("navasaki", NavasakiEntity::new, 1.0F, 1.5F);
    public static final RegistryObject<EntityType<RarleyNavidsonEntity>> RARLEY_NAVIDSON = register("rarley_navidson", RarleyNavidsonEntity::new, 1.0F, 1.5F);
    public static final RegistryObject<EntityType<BackhoeEntity>> BACKHOE = register("backhoe", BackhoeEntity::new, 2.5F, 2.0F);
    public static final RegistryObject<EntityType<MotorBoatEntity>> MOTOR_BOAT = register("motor_boat", MotorBoatEntity::new, 2.25F, 0.875F);
    public static final RegistryObject<EntityType<SteamBoatEntity>> STEAM_BOAT = register("steam_boat", SteamBoatEntity::new, 3.0F, 3.5F);
    public static final RegistryObject<EntityType<TruckEntity>> TRUCK = register("truck", TruckEntity::new, 2.5F, 2.0F);
    public static final RegistryObject<EntityType<HelicopterVehicle>> HELICOPTER = register("helicopter", HelicopterVehicle::new, 2.0F, 2.0F);
    public static final RegistryObject<EntityType<NavTrailerEntity>> NAV_TRAILER = register("nav_trailer", NavTrailerEntity::new, 2.0F, 2.0F);
    public static final RegistryObject<EntityType<LiquidTrailerEntity>> LIQUID_TRAILER = register("liquid_trailer", LiquidTrailerEntity::new, 2.0F, 2.0F);

    protected static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        // Builds the full id, so "rat_rod" becomes navsmotorsinc:rat_rod. Its string form is
        // passed to the last builder call.
        var id = new ResourceLocation("navsmotorsinc", name);

        Supplier<EntityType<T>> type = () -> EntityType.Builder.<T>m_20704_(factory, MobCategory.MISC)
                .m_20699_(width, height)
                .setTrackingRange(256)
                .setUpdateInterval(1)
                .m_20719_()
                .setShouldReceiveVelocityUpdates(true)
                .m_20712_(id.toString());

        return register(name, type);
    }

    /**
     * Queues any ready supplier directly, so a type that needs a different builder setup can skip
     * the sized overload and still land on the same register.
     */
    protected static <T extends Entity> RegistryObject<EntityType<T>> register(String name, Supplier<EntityType<T>> supplier) {
        return REGISTER.register(name, supplier);
    }
}
