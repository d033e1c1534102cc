/*
 * Declares the mod's block entity types, each bound to a constructor reference and the blocks it
 * may be attached to, in a DeferredRegister for the "navsmotorsinc" namespace. Every field goes
 * through the generic register helper, which wraps the type builder in a supplier so that neither
 * the NavBlocks lookups nor the builder run until the registry is filled. The block arrays are
 * also supplied lazily, since NavBlocks entries can only be read once blocks are registered.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.block.entity.DrumBlockEntity;
import com.weltanix.vehicle.block.entity.EngineHoistBlockEntity;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationTankBlockEntity;
import com.weltanix.vehicle.block.entity.GeneratorBlockEntity;
import com.weltanix.vehicle.block.entity.HeavyVehicleLiftBlockEntity;
import com.weltanix.vehicle.block.entity.HelipadLiftBlockEntity;
import com.weltanix.vehicle.block.entity.LatheBlockEntity;
import com.weltanix.vehicle.block.entity.MarinaLiftBlockEntity;
import com.weltanix.vehicle.block.entity.MotorcycleLiftBlockEntity;
import com.weltanix.vehicle.block.entity.PlaneLiftBlockEntity;
import com.weltanix.vehicle.block.entity.RefineryBlockEntity;
import com.weltanix.vehicle.block.entity.TireStackBlockEntity;
import com.weltanix.vehicle.block.entity.VehicleLiftBlockEntity;
import com.weltanix.vehicle.block.lift.LathePartBlockEntity;
import com.weltanix.vehicle.block.lift.RefineryPartBlockEntity;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavTileEntities {
    /**
     * Must be declared before the fields below, because static initializers run in text order and
     * register() uses REGISTER as each field is set.
     */
    public static final DeferredRegister<BlockEntityType<?>> REGISTER = DeferredRegister.create(
            ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, "navsmotorsinc");

    /**
     * Each entry pairs a registry name, a constructor reference used to create the entity and a
     * supplier of the valid blocks; the supplier keeps the NavBlocks .get() call from running at
     * class load.
     */
    public static final RegistryObject<BlockEntityType<DrumBlockEntity>> STEEL_DRUM = register("steel_drum", DrumBlockEntity::new, () -> new Block[]{ NavBlocks.STEEL_DRUM.get() });
    public static final RegistryObject<BlockEntityType<TireStackBlockEntity>> TIRE_STACK = register("tire_stack", TireStackBlockEntity::new, () -> new Block[]{ NavBlocks.TIRE_STACK.get() });

    public static final RegistryObject<BlockEntityType<FuelingStationBlockEntity>> GAS_PUMP = register("gas_pump", FuelingStationBlockEntity::new, () -> new Block[]{  NavBlocks.GAS_PUMP.get() });

    public static final RegistryObject<BlockEntityType<EngineHoistBlockEntity>> ENGINE_HOIST = register("engine_hoist", EngineHoistBlockEntity::new, () -> new Block[]{  NavBlocks.ENGINE_HOIST.get() });
    public static final RegistryObject<BlockEntityType<LatheBlockEntity>> LATHE = register("lathe", LatheBlockEntity::new, () -> new Block[]{  NavBlocks.LATHE.get() });
    public static final RegistryObject<BlockEntityType<RefineryBlockEntity>> REFINERY = register("refinery", RefineryBlockEntity::new, () -> new Block[]{  NavBlocks.REFINERY.get() });

    public static final RegistryObject<BlockEntityType<LathePartBlockEntity>> LATHE_PART = register("lathe_part", LathePartBlockEntity::new, () -> new Block[]{  NavBlocks.LATHE_PART.get() });
    public static final RegistryObject<BlockEntityType<RefineryPartBlockEntity>> REFINERY_PART = register("refinery_part", RefineryPartBlockEntity::new, () -> new Block[]{  NavBlocks.REFINERY_PART.get() });

    /**
     * Registered as "pump_reservoir" yet lists NavBlocks.GAS_PUMP, the same block as the gas_pump
     * type, so both types name that one block as valid.
     */
    public static final RegistryObject<BlockEntityType<FuelingStationTankBlockEntity>> GAS_PUMP_TANK = register("pump_reservoir", FuelingStationTankBlockEntity::new, () -> new Block[]{  NavBlocks.GAS_PUMP.get() });

    public static final RegistryObject<BlockEntityType<FluidStationBlockEntity>> FLUID_INOUT = register("fluid_inout", FluidStationBlockEntity::new, () -> new Block[]{ NavBlocks.FLUID_INOUT.get() });

    public static final RegistryObject<BlockEntityType<GeneratorBlockEntity>> GENERATOR = register("generator", GeneratorBlockEntity::new, () -> new Block[]{ NavBlocks.GENERATOR.get() });

    // ── Vehicle Lift Variants ──
    public static final RegistryObject<BlockEntityType<VehicleLiftBlockEntity>> VEHICLE_LIFT = register("vehicle_lift", VehicleLiftBlockEntity::new, () -> new Block[]{ NavBlocks.VEHICLE_LIFT.get() });
    /**
     * Each lift variant gets its own type tied to exactly one lift block, so a lift entity created
     * for one variant is not valid on another variant's block.
     */
    public static final RegistryObject<BlockEntityType<HeavyVehicleLiftBlockEntity>> HEAVY_VEHICLE_LIFT = register("heavy_vehicle_lift", HeavyVehicleLiftBlockEntity::new, () -> new Block[]{ NavBlocks.HEAVY_VEHICLE_LIFT.get() });
    public static final RegistryObject<BlockEntityType<MotorcycleLiftBlockEntity>> MOTORCYCLE_VEHICLE_LIFT = register("motorcycle_vehicle_lift", MotorcycleLiftBlockEntity::new, () -> new Block[]{ NavBlocks.MOTORCYCLE_VEHICLE_LIFT.get() });
    public static final RegistryObject<BlockEntityType<MarinaLiftBlockEntity>> MARINA_VEHICLE_LIFT = register("marina_vehicle_lift", MarinaLiftBlockEntity::new, () -> new Block[]{ NavBlocks.MARINA_VEHICLE_LIFT.get() });
    public static final RegistryObject<BlockEntityType<HelipadLiftBlockEntity>> HELIPAD_LIFT = register("helipad_lift", HelipadLiftBlockEntity::new, () -> new Block[]{ NavBlocks.HELIPAD_LIFT.get() });
    public static final RegistryObject<BlockEntityType<PlaneLiftBlockEntity>> PLANE_LIFT = register("plane_lift", PlaneLiftBlockEntity::new, () -> new Block[]{ NavBlocks.PLANE_LIFT.get() });

    /**
     * The type parameter T links the factory's entity class to the returned RegistryObject type;
     * validBlocksSupplier.get() is called inside the lambda, so the block array is built only when
     * the registry creates the type, and the final builder call receives null.
     */
    private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> register(String id, BlockEntityType.BlockEntitySupplier<T> factoryIn, Supplier<Block[]> validBlocksSupplier) {
        return REGISTER.register(id, () -> BlockEntityType.Builder.m_155273_(factoryIn, validBlocksSupplier.get()).m_58966_(null));
    }
}
