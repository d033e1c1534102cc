/*
 * Declares the mod's blocks on one deferred block register under the navsmotorsinc namespace, and
 * answers whether a given block is one of the lift and multiblock pieces. Every field goes through
 * the private register helper, which only queues a supplier, so no block is built when the class
 * loads. Each block is created when the register fires during registration. isLiftInfrastructure
 * resolves its RegistryObjects on its first call, so the entries it names must already be
 * registered by then.
 */
package com.weltanix.vehicle.init;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.block.DrumBlock;
import com.weltanix.vehicle.block.EngineHoistBlock;
import com.weltanix.vehicle.block.FluidStationBlock;
import com.weltanix.vehicle.block.FuelingStationBlock;
import com.weltanix.vehicle.block.GeneratorBlock;
import com.weltanix.vehicle.block.LiftFloorBlock;
import com.weltanix.vehicle.block.MultiblockSlabBlock;
import com.weltanix.vehicle.block.TireStackBlock;
import com.weltanix.vehicle.block.lift.HeavyVehicleLiftBlock;
import com.weltanix.vehicle.block.lift.HeavyVehicleLiftPartBlock;
import com.weltanix.vehicle.block.lift.HelipadLiftBlock;
import com.weltanix.vehicle.block.lift.HelipadLiftPartBlock;
import com.weltanix.vehicle.block.lift.LatheBlock;
import com.weltanix.vehicle.block.lift.LathePartBlock;
import com.weltanix.vehicle.block.lift.MarinaLiftBlock;
import com.weltanix.vehicle.block.lift.MotorcycleLiftBlock;
import com.weltanix.vehicle.block.lift.MotorcycleLiftPartBlock;
import com.weltanix.vehicle.block.lift.PlaneLiftBlock;
import com.weltanix.vehicle.block.lift.PlaneLiftPartBlock;
import com.weltanix.vehicle.block.lift.RefineryBlock;
import com.weltanix.vehicle.block.lift.RefineryPartBlock;
import com.weltanix.vehicle.block.lift.VehicleLiftBlock;
import com.weltanix.vehicle.block.lift.VehicleLiftPartBlock;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavBlocks {
    /**
     * One register holds every entry below. Each id string becomes a path under navsmotorsinc, so
     * the ids must be unique within this register.
     */
    public static final DeferredRegister<Block> REGISTER = DeferredRegister.create(ForgeRegistries.Keys.BLOCKS, "navsmotorsinc");

    /**
     * These three fields are typed as plain Block rather than as their concrete classes, so code
     * that needs the subclass must cast.
     */
    public static final RegistryObject<Block> GAS_PUMP = register("gas_pump", () -> new FuelingStationBlock());
    public static final RegistryObject<Block> FLUID_INOUT = register("fluid_inout", () -> new FluidStationBlock());
    public static final RegistryObject<Block> GENERATOR = register("generator", () -> new GeneratorBlock());
    public static final RegistryObject<EngineHoistBlock> ENGINE_HOIST = register("engine_hoist", () -> new EngineHoistBlock());
    public static final RegistryObject<LatheBlock> LATHE = register("lathe", () -> new LatheBlock());
    public static final RegistryObject<LathePartBlock> LATHE_PART = register("lathe_part", () -> new LathePartBlock());
    public static final RegistryObject<RefineryBlock> REFINERY = register("refinery", () -> new RefineryBlock());
    public static final RegistryObject<RefineryPartBlock> REFINERY_PART = register("refinery_part", () -> new RefineryPartBlock());
    /**
     * The capacity argument is taken from the server config object when this supplier runs during
     * registration, not when the class loads.
     */
    public static final RegistryObject<DrumBlock> STEEL_DRUM = register("steel_drum", () -> new DrumBlock(NavConfig.SERVER.steelDrumCapacity));
    public static final RegistryObject<TireStackBlock> TIRE_STACK = register("tire_stack", () -> new TireStackBlock());

    /**
     * Lift blocks mostly come in pairs of a main block and a part block. The marina lift is the
     * only lift here with no part entry.
     */
    public static final RegistryObject<VehicleLiftBlock> VEHICLE_LIFT = register("vehicle_lift", () -> new VehicleLiftBlock());
    public static final RegistryObject<VehicleLiftPartBlock> VEHICLE_LIFT_PART = register("vehicle_lift_part", () -> new VehicleLiftPartBlock());
    public static final RegistryObject<HeavyVehicleLiftBlock> HEAVY_VEHICLE_LIFT = register("heavy_vehicle_lift", () -> new HeavyVehicleLiftBlock());
    public static final RegistryObject<HeavyVehicleLiftPartBlock> HEAVY_VEHICLE_LIFT_PART = register("heavy_vehicle_lift_part", () -> new HeavyVehicleLiftPartBlock());
    public static final RegistryObject<MotorcycleLiftBlock> MOTORCYCLE_VEHICLE_LIFT = register("motorcycle_vehicle_lift", () -> new MotorcycleLiftBlock());
    public static final RegistryObject<MotorcycleLiftPartBlock> MOTORCYCLE_VEHICLE_LIFT_PART = register("motorcycle_vehicle_lift_part", () -> new MotorcycleLiftPartBlock());
    public static final RegistryObject<MarinaLiftBlock> MARINA_VEHICLE_LIFT = register("marina_vehicle_lift", () -> new MarinaLiftBlock());
    public static final RegistryObject<HelipadLiftBlock> HELIPAD_LIFT = register("helipad_lift", () -> new HelipadLiftBlock());
    public static final RegistryObject<HelipadLiftPartBlock> HELIPAD_LIFT_PART = register("helipad_lift_part", () -> new HelipadLiftPartBlock());
    public static final RegistryObject<PlaneLiftBlock> PLANE_LIFT = register("plane_lift", () -> new PlaneLiftBlock());
    public static final RegistryObject<PlaneLiftPartBlock> PLANE_LIFT_PART = register("plane_lift_part", () -> new PlaneLiftPartBlock());

    /**
     * PAD through SLAB_MULTIBLOCK each build a fresh copy of the same property chain. LIFT_POST,
     * LIFT_FLOOR and SLAB_MULTIBLOCK append one more call to it, which the pad, the pad slab and
     * the casing do not.
     */
    public static final RegistryObject<Block> PAD = register("pad", () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_)));

    public static final RegistryObject<SlabBlock> PAD_SLAB = register("pad_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_)));
    public static final RegistryObject<WallBlock> LIFT_POST = register("lift_post", () -> new WallBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_()));
    public static final RegistryObject<LiftFloorBlock> LIFT_FLOOR = register("lift_floor", () -> new LiftFloorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_()));
    public static final RegistryObject<Block> MULTIBLOCK_CASING = register("multiblock_casing", () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_)));
    /**
     * The field is declared as RegistryObject<Block> even though the supplier builds a
     * MultiblockSlabBlock.
     */
    public static final RegistryObject<Block> SLAB_MULTIBLOCK = register("slab_multiblock", () -> new MultiblockSlabBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * Generic over the block type so each field keeps its concrete type; for example, LATHE is a
     * RegistryObject<LatheBlock>. DeferredRegister rejects an id that is registered twice.
     */
    private static <T extends Block> RegistryObject<T> register(String id, Supplier<T> block) {
        return REGISTER.register(id, block);
    }

    /**
     * Stays null until the first isLiftInfrastructure call and is then kept for the rest of the
     * run, because the block instances do not exist before registration.
     */
    private static Set<Block> LIFT_INFRASTRUCTURE;

    public static boolean isLiftInfrastructure(Block block) {
        if (LIFT_INFRASTRUCTURE == null) {
            // Set.of rejects nulls and duplicates, so each of these 21 entries must resolve to a
            // distinct registered block.
            LIFT_INFRASTRUCTURE = Set.of(
                    VEHICLE_LIFT.get(), VEHICLE_LIFT_PART.get(),
                    HEAVY_VEHICLE_LIFT.get(), HEAVY_VEHICLE_LIFT_PART.get(),
                    MOTORCYCLE_VEHICLE_LIFT.get(), MOTORCYCLE_VEHICLE_LIFT_PART.get(),
                    MARINA_VEHICLE_LIFT.get(),
                    HELIPAD_LIFT.get(), HELIPAD_LIFT_PART.get(),
                    PLANE_LIFT.get(), PLANE_LIFT_PART.get(),
                    LATHE.get(), LATHE_PART.get(),
                    REFINERY.get(), REFINERY_PART.get(),
                    PAD.get(), PAD_SLAB.get(), LIFT_POST.get(), LIFT_FLOOR.get(),
                    MULTIBLOCK_CASING.get(), SLAB_MULTIBLOCK.get());
        }
        // Checks against the registered instances. Any block not listed above, such as GAS_PUMP,
        // STEEL_DRUM or TIRE_STACK, returns false.
        return LIFT_INFRASTRUCTURE.contains(block);
    }
}
