/*
 * Registers five fuel fluids. Each fuel is a linked set of a fluid type, a source fluid, a flowing
 * fluid, a liquid block and a bucket, spread over four deferred registers that register(IEventBus)
 * attaches together. register(String) builds one set. It creates the type with shared physical
 * settings and per-name textures. It then builds one ForgeFlowingFluid.Properties whose suppliers
 * read small holder arrays that are filled only afterwards, because the fluids, the block and the
 * bucket each refer to the others. Fuel bundles the resulting RegistryObjects so callers reach
 * every part of one fuel from one field. A fluid tag key named fuels is also declared.
 */
package com.weltanix.vehicle.init;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NavFluids {
    public static final DeferredRegister<FluidType> TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "navsmotorsinc");
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.Keys.FLUIDS, "navsmotorsinc");
    /**
     * A second block register in the same namespace as the one in NavBlocks. The liquid blocks
     * take the bare fuel names, so those names must not collide with block ids there.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.Keys.BLOCKS, "navsmotorsinc");
    public static final DeferredRegister<Item> BUCKETS = DeferredRegister.create(ForgeRegistries.Keys.ITEMS, "navsmotorsinc");

    public static final TagKey<Fluid> FUELS = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("navsmotorsinc", "fuels"));

    /**
     * Each call queues five entries. For example, diesel yields the type diesel, the fluids diesel
     * and flowing_diesel, the block diesel and the item diesel_bucket.
     */
    public static final Fuel DIESEL = register("diesel");
    public static final Fuel GASOLINE = register("gasoline");
    public static final Fuel KEROSENE = register("kerosene");
    public static final Fuel ETHANOL = register("ethanol");
    public static final Fuel OIL = register("oil");

    /**
     * The four registers are attached together because each fuel's entries in them point at one
     * another.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        FLUIDS.register(bus);
        BLOCKS.register(bus);
        BUCKETS.register(bus);
    }

    /**
     * An immutable holder of one fuel's five RegistryObjects. It can only be created by
     * register(String).
     */
    public static final class Fuel {
        public final RegistryObject<FluidType> type;
        public final RegistryObject<FlowingFluid> source;
        public final RegistryObject<FlowingFluid> flowing;
        public final RegistryObject<LiquidBlock> block;
        public final RegistryObject<Item> bucket;

        private Fuel(RegistryObject<FluidType> type, RegistryObject<FlowingFluid> source, RegistryObject<FlowingFluid> flowing, RegistryObject<LiquidBlock> block, RegistryObject<Item> bucket) {
            this.type = type;
            this.source = source;
            this.flowing = flowing;
            this.block = block;
            this.bucket = bucket;
        }
        
        /**
         * Prefixes the namespace to a value taken from the source fluid's registry key. The source
         * must already be registered, because this resolves it first.
         */
        public String id() {
            return "navsmotorsinc:" + ForgeRegistries.FLUIDS.getKey(source.get()).m_135815_();
        }
    }

    private static Fuel register(String name) {
        // Arrays act as mutable holders that the lambdas below can capture, since a local variable
        // assigned later could not be captured. In fluid, slot 0 holds the source and slot 1 the
        // flowing fluid.
        var fluid = new RegistryObject[2];
        var block = new RegistryObject[1];
        var bucket = new RegistryObject[1];

        // Every fuel gets the same density, viscosity, swim and drown settings; only the texture
        // names differ per fuel.
        RegistryObject<FluidType> type = TYPES.register(name, () -> new FluidType(FluidType.Properties.create().density(820).viscosity(1000).canSwim(true).canDrown(true)) {
            @Override
            public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {
                    // Texture paths follow block/fluid/<name>_still and _flow; for gasoline,
                    // block/fluid/gasoline_still.
                    private final ResourceLocation still = new ResourceLocation("navsmotorsinc", "block/fluid/" + name + "_still");
                    private final ResourceLocation flow = new ResourceLocation("navsmotorsinc", "block/fluid/" + name + "_flow");

                    @Override
                    public ResourceLocation getStillTexture() {
                        return still;
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return flow;
                    }
                });
            }
        });

        // Each supplier reads its array slot only when it is called, so the slots may still be
        // empty at this point. The lines below fill every slot before this method returns.
        ForgeFlowingFluid.Properties props = new ForgeFlowingFluid.Properties(type, () -> ((RegistryObject<FlowingFluid>) fluid[0]).get(), () -> ((RegistryObject<FlowingFluid>) fluid[1]).get())
            .block(() -> ((RegistryObject<LiquidBlock>) block[0]).get())
            .bucket(() -> (Item) bucket[0].get());

        // The source is registered under the bare name and the flowing fluid under a flowing_
        // prefix. Both share props, which is how each one finds the other.
        fluid[0] = FLUIDS.register(name, () -> new ForgeFlowingFluid.Source(props));
        fluid[1] = FLUIDS.register("flowing_" + name, () -> new ForgeFlowingFluid.Flowing(props));

        // The block receives the source holder itself rather than a built fluid. Its properties
        // are copied from an existing vanilla block, with one extra call added.
        block[0] = BLOCKS.register(name, () -> new LiquidBlock(fluid[0], BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_222994_()));
        // The bucket is keyed with a _bucket suffix, for example oil_bucket. Like the block, it
        // refers to the source slot, not the flowing one.
        bucket[0] = BUCKETS.register(name + "_bucket", () -> new BucketItem(fluid[0], new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

        // Passes on the same holders that the suppliers above resolve, so each Fuel field matches
        // what the fluid properties point at.
        return new Fuel(type, fluid[0], fluid[1], block[0], bucket[0]);
    }
}
