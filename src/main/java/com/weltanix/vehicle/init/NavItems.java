/*
 * Declares every item of the mod in one Forge DeferredRegister under the "navsmotorsinc"
 * namespace, each field holding a RegistryObject whose supplier builds the item only when the item
 * registry event runs. Tires and engines wrap TireType and MotorType constants, crafting parts are
 * plain Item instances, and the block items point at fields of NavBlocks so each item is tied to
 * its block. Static fields initialize top to bottom, so REGISTER must stay above every register
 * call that uses it.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.LiftFloorBlock;
import com.weltanix.vehicle.block.lift.MarinaLiftBlock;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.TireType;
import com.weltanix.vehicle.item.DeferredBlockItem;
import com.weltanix.vehicle.item.DrumBlockItem;
import com.weltanix.vehicle.item.EngineHoistItem;
import com.weltanix.vehicle.item.FuelCanItem;
import com.weltanix.vehicle.item.HelicopterRearPropItem;
import com.weltanix.vehicle.item.HelicopterRotorItem;
import com.weltanix.vehicle.item.LiftShapeSelectorItem;
import com.weltanix.vehicle.item.MotorItem;
import com.weltanix.vehicle.item.OilProspectorItem;
import com.weltanix.vehicle.item.ScrewGunItem;
import com.weltanix.vehicle.item.SteeringWheelItem;
import com.weltanix.vehicle.item.TireItem;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every member is static, and Java runs all the initializers below the first time the class is
 * touched, so reading REGISTER (for example to attach it to a bus) also queues every item entry.
 */
public class NavItems {
    /**
     * The registry key selects the item registry, and the string is the namespace every id below
     * gets, so "road_tire" becomes "navsmotorsinc:road_tire"; Forge rejects a second registration
     * of the same id on this register, so each id string must be unique.
     */
    public static final DeferredRegister<Item> REGISTER = DeferredRegister.create(ForgeRegistries.Keys.ITEMS, "navsmotorsinc");

    /**
     * Returns the RegistryObject typed to the supplier's concrete type T, which is why
     * ENGINE_HOIST and STEEL_DRUM keep their own item classes while most fields widen to Item; the
     * supplier is stored, not run, so nothing inside it is created here.
     */
    protected static <T extends Item> RegistryObject<T> register(String id, Supplier<T> item) {
        return REGISTER.register(id, item);
    }

    /**
     * Each tire passes a TireType and chains setColored() on the new item; the result of that
     * chained call is what the supplier returns, so it must still be an Item.
     */
    public static final RegistryObject<Item> ROAD_TIRE = register("road_tire",
            () -> new TireItem(TireType.ROAD, new Item.Properties()).setColored());
    public static final RegistryObject<Item> TRACK_TIRE = register("track_tire",
            () -> new TireItem(TireType.TRACK, new Item.Properties()).setColored());
    public static final RegistryObject<Item> TRAIL_TIRE = register("trail_tire",
            () -> new TireItem(TireType.TRAIL, new Item.Properties()).setColored());
    public static final RegistryObject<Item> MOTO_WHEEL = register("moto_wheel",
            () -> new TireItem(TireType.MOTORCYCLE, new Item.Properties()).setColored());
    public static final RegistryObject<Item> HEAVY_DUTY_WHEEL = register("heavy_duty_wheel",
            () -> new TireItem(TireType.HEAVY_DUTY, new Item.Properties()).setColored());
    public static final RegistryObject<Item> TRUCK_BACK_WHEEL = register("truck_back_wheel",
            () -> new TireItem(TireType.TRUCK_REAR, new Item.Properties()).setColored());

    /**
     * Engines differ only in the MotorType passed in; the id string and the enum constant are
     * independent, so a new engine needs both a MotorType constant and its own unique id here.
     */
    public static final RegistryObject<Item> V8_GASOLINE_ENGINE  = register("v8_gasoline_engine", () -> new MotorItem(MotorType.V8_GASOLINE,  new Item.Properties()));
    public static final RegistryObject<Item> INLINE_4_ENGINE = register("inline_4_engine",    () -> new MotorItem(MotorType.INLINE_4,       new Item.Properties()));
    public static final RegistryObject<Item> INLINE_6_ENGINE = register("inline_6_engine",    () -> new MotorItem(MotorType.INLINE_6,       new Item.Properties()));
    public static final RegistryObject<Item> V2_MOTORCYCLE_ENGINE = register("v2_motorcycle_engine",    () -> new MotorItem(MotorType.V2_MOTORCYCLE,       new Item.Properties()));
    public static final RegistryObject<Item> MOTORCYCLE_1000CC_ENGINE = register("motorcycle_1000cc_engine",    () -> new MotorItem(MotorType.MOTORCYCLE_1000CC,  new Item.Properties()));
    public static final RegistryObject<Item> MOTORCYCLE_250CC_ENGINE = register("motorcycle_250cc_engine",    () -> new MotorItem(MotorType.MOTORCYCLE_250CC,       new Item.Properties()));
    public static final RegistryObject<Item> SMALL_PLANE_ENGINE = register("small_plane_engine",    () -> new MotorItem(MotorType.SMALL_PLANE,  new Item.Properties()));
    public static final RegistryObject<Item> RADIAL_PLANE_ENGINE = register("radial_plane_engine",    () -> new MotorItem(MotorType.RADIAL_PLANE,       new Item.Properties()));
    public static final RegistryObject<Item> HELICOPTER_TURBINE_ENGINE = register("helicopter_turbine_engine",    () -> new MotorItem(MotorType.HELICOPTER_TURBINE,       new Item.Properties()));
    public static final RegistryObject<Item> DIESEL_SMALL_ENGINE  = register("diesel_small_engine",          () -> new MotorItem(MotorType.DIESEL_SMALL,   new Item.Properties()));
    /**
     * The id is "diesel_engine" while the field is DIESEL_LARGE_ENGINE; saved worlds and data
     * files refer to the id, not the field name, so changing the string would leave existing items
     * without a matching entry.
     */
    public static final RegistryObject<Item> DIESEL_LARGE_ENGINE  = register("diesel_engine",          () -> new MotorItem(MotorType.DIESEL_LARGE,   new Item.Properties()));
    public static final RegistryObject<Item> MARINE_DIESEL_ENGINE = register("marine_diesel_engine", () -> new MotorItem(MotorType.MARINE_DIESEL, new Item.Properties()));
    public static final RegistryObject<Item> SMALL_MOTOR_MARINE_ENGINE = register("small_motor_marine_engine", () -> new MotorItem(MotorType.SMALL_MOTOR_MARINE, new Item.Properties()));
    public static final RegistryObject<Item> STEAM_MOTOR_ENGINE = register("steam_motor_engine", () -> new MotorItem(MotorType.STEAM_MOTOR, new Item.Properties()));

    /**
     * Plain crafting components with no behaviour of their own; only their ids set them apart.
     */
    public static final RegistryObject<Item> PISTON = register("piston", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> IRON = register("iron", () -> new Item(new Item.Properties()));
    /**
     * The prospector, the fuel can and the screw gun are the only items here that call m_41487_(1)
     * on their properties.
     */
    public static final RegistryObject<Item> OIL_PROSPECTOR = register("oil_prospector", () -> new OilProspectorItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RUBBER = register("rubber",     () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOTOR_BLOCK_1    = register("motor_block_1",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOTOR_BLOCK_2    = register("motor_block_2",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOTOR_BLOCK_4    = register("motor_block_4",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOTOR_BLOCK_6    = register("motor_block_6",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOTOR_BLOCK_8    = register("motor_block_8",        () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOTOR_BLOCK_12   = register("motor_block_12", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> MARINE_PROPELLER_SMALL  = register("marine_propeller_small",  () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MARINE_PROPELLER_MEDIUM = register("marine_propeller_medium", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MARINE_PROPELLER_LARGE  = register("marine_propeller_large",  () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> STEERING_WHEEL = register("steering_wheel", () -> new SteeringWheelItem(new Item.Properties()));
    /**
     * The same SteeringWheelItem class as STEERING_WHEEL under a second id; only the id
     * distinguishes the two.
     */
    public static final RegistryObject<Item> WS_WHEEL = register("ws_wheel", () -> new SteeringWheelItem(new Item.Properties()));

    /**
     * NavConfig.SERVER.fuelCanCapacity is read when this supplier runs during item registration,
     * not when NavItems loads, so NavConfig.SERVER must be non-null by then.
     */
    public static final RegistryObject<Item> FUEL_CAN = register("fuel_can", () -> new FuelCanItem(NavConfig.SERVER.fuelCanCapacity, new Item.Properties().m_41487_(1)));

    /**
     * Both rotors share the texture and the animation, and differ in the geometry file and the
     * float argument: 10f here and 15f for HELICOPTER_ROTOR_4.
     */
    public static final RegistryObject<Item> HELICOPTER_ROTOR = register("helicopter_rotor", () -> new HelicopterRotorItem(
            new ResourceLocation("navsmotorsinc", "geo/vehicle/helicopter/helicopter_blade.geo.json"),
            new ResourceLocation("navsmotorsinc", "textures/vehicle/helicopter/heli_blade.png"),
            new ResourceLocation("navsmotorsinc", "animations/vehicle/helicopter/helicopter_blade-up-down.animation.json"),
            10f,
            new Item.Properties()));
    public static final RegistryObject<Item> HELICOPTER_ROTOR_4 = register("helicopter_rotor_4", () -> new HelicopterRotorItem(
            new ResourceLocation("navsmotorsinc", "geo/vehicle/helicopter/helicopter_blade4.geo.json"),
            new ResourceLocation("navsmotorsinc", "textures/vehicle/helicopter/heli_blade.png"),
            new ResourceLocation("navsmotorsinc", "animations/vehicle/helicopter/helicopter_blade-up-down.animation.json"),
            15f,
            new Item.Properties()));

    public static final RegistryObject<Item> PROPELLER = register("propeller", () -> new Item(new Item.Properties()));
    /**
     * Unlike the rotors, this takes only a geometry and a texture, and its texture sits under
     * textures/item rather than textures/vehicle.
     */
    public static final RegistryObject<Item> HELICOPTER_REAR_PROPELLER = register("helicopter_rear_propeller",
            () -> new HelicopterRearPropItem(
                    new ResourceLocation("navsmotorsinc", "geo/vehicle/parts/helicopter_rear_propeller.geo.json"),
                    new ResourceLocation("navsmotorsinc", "textures/item/helicopter_rear_propeller.png"),
                    new Item.Properties()));

    /**
     * Block items take a field of NavBlocks rather than a block built here, so NavBlocks needs a
     * matching entry for each. The diamond constructor is inferred from each field's type
     * argument, such as SlabBlock for PAD_SLAB, so changing a block's class in NavBlocks means
     * changing the field type here too.
     */
    public static final RegistryObject<DeferredBlockItem<Block>> GAS_PUMP    = register("gas_pump",     () -> new DeferredBlockItem<>(NavBlocks.GAS_PUMP, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<Block>> FLUID_INOUT = register("fluid_inout",  () -> new DeferredBlockItem<>(NavBlocks.FLUID_INOUT, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<Block>> GENERATOR   = register("generator",    () -> new DeferredBlockItem<>(NavBlocks.GENERATOR, new Item.Properties()));
    /**
     * ENGINE_HOIST and STEEL_DRUM use their own item classes instead of DeferredBlockItem, and
     * their RegistryObjects keep those types.
     */
    public static final RegistryObject<EngineHoistItem>          ENGINE_HOIST = register("engine_hoist", () -> new EngineHoistItem(NavBlocks.ENGINE_HOIST, new Item.Properties()));
    public static final RegistryObject<DrumBlockItem> STEEL_DRUM  = register("steel_drum", () -> new DrumBlockItem(NavBlocks.STEEL_DRUM, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<MarinaLiftBlock>> MARINA_VEHICLE_LIFT = register("marina_vehicle_lift", () -> new DeferredBlockItem<>(NavBlocks.MARINA_VEHICLE_LIFT, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<Block>> PAD       = register("pad",       () -> new DeferredBlockItem<>(NavBlocks.PAD, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<SlabBlock>> PAD_SLAB  = register("pad_slab",  () -> new DeferredBlockItem<>(NavBlocks.PAD_SLAB, new Item.Properties()));

    public static final RegistryObject<Item> SCREW_GUN = register("screw_gun",
            () -> new ScrewGunItem(new Item.Properties().m_41487_(1)));
    /**
     * The lift and multiblock entries follow the same block-item pattern; LIFT_POST is typed to
     * WallBlock and LIFT_FLOOR to LiftFloorBlock.
     */
    public static final RegistryObject<DeferredBlockItem<WallBlock>> LIFT_POST = register("lift_post",
            () -> new DeferredBlockItem<>(NavBlocks.LIFT_POST, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<LiftFloorBlock>> LIFT_FLOOR = register("lift_floor",
            () -> new DeferredBlockItem<>(NavBlocks.LIFT_FLOOR, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<Block>> MULTIBLOCK_CASING = register("multiblock_casing",
            () -> new DeferredBlockItem<>(NavBlocks.MULTIBLOCK_CASING, new Item.Properties()));
    public static final RegistryObject<DeferredBlockItem<Block>> SLAB_MULTIBLOCK = register("slab_multiblock",
            () -> new DeferredBlockItem<>(NavBlocks.SLAB_MULTIBLOCK, new Item.Properties()));
    /**
     * Takes no block reference, unlike the block items above it.
     */
    public static final RegistryObject<Item> LIFT_SHAPE_SELECTOR = register("lift_shape_selector",
            () -> new LiftShapeSelectorItem(new Item.Properties()));
}
