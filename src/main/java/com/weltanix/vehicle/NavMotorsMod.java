/*
 * Entry point constructed by the loader: the constructor attaches every deferred register, both
 * config specs and three lifecycle listeners to the mod event bus, and registers a handler on the
 * game bus. Later, common setup calls RigProperties.bootstrapSpecs, NavPacketHandler.init and
 * NavDataKeys.register. A data-generation run adds loot table, recipe and block tag providers, and
 * the creative-tab event fills this mod's tab with the entries of NavItems.REGISTER and
 * NavFluids.BUCKETS. Client-only wiring goes through DistExecutor.
 */
package com.weltanix.vehicle;

import com.weltanix.vehicle.client.NavClientSetup;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;
import com.weltanix.vehicle.common.NavCommonEvents;
import com.weltanix.vehicle.crafting.NavRecipeTypes;
import com.weltanix.vehicle.datagen.NavBlockTags;
import com.weltanix.vehicle.datagen.NavLootTables;
import com.weltanix.vehicle.datagen.NavRecipes;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavContainers;
import com.weltanix.vehicle.init.NavDataKeys;
import com.weltanix.vehicle.init.NavEntities;
import com.weltanix.vehicle.init.NavFluids;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.init.NavRegistries;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.network.NavPacketHandler;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The literal must stay equal to ModInfo.MOD_ID, which the creative tabs and the block tag
 * provider use as their namespace.
 */
@Mod("navsmotorsinc")
public class NavMotorsMod {

    public static final Logger LOGGER = LogManager.getLogger("navsmotorsinc");

    public NavMotorsMod() {
        // Mod-lifecycle bus; every deferred register and lifecycle listener below attaches here,
        // while game events go through MinecraftForge.EVENT_BUS.
        var bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Deferred registers only create their entries when the registry events fire on this bus,
        // so they have to be attached here in the constructor, before those events run.
        NavBlocks.REGISTER.register(bus);
        NavItems.REGISTER.register(bus);
        NavFluids.register(bus);
        // Reading NavConfig here runs its static initializer, so both specs are fully built before
        // the loader receives them.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NavConfig.serverSpec);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, NavConfig.clientSpec);
        NavEntities.REGISTER.register(bus);
        NavTileEntities.REGISTER.register(bus);
        NavContainers.REGISTER.register(bus);

        NavRegistries.PARTICLES.register(bus);
        NavSounds.REGISTER.register(bus);

        NavRegistries.RECIPE_SERIALIZERS.register(bus);
        NavRecipeTypes.REGISTER.register(bus);

        bus.addListener(this::onCommonSetup);
        bus.addListener(this::onGatherData);
        bus.addListener(this::addCreative);

        // Registered as an instance, so its non-static subscriber methods receive game-bus events.
        MinecraftForge.EVENT_BUS.register(new NavCommonEvents());

        // Touches client-only classes, hence the deferred supplier, which is
        // only resolved on a client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> VehicleModelRegistry::bootstrap);
        // The same mod bus is handed over so the client setup can attach its own listeners to it.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NavClientSetup.register(bus));

        // Attaches the creative-tab deferred register; without this, VEHICLE_TAB never gets an
        // entry and addCreative's get() has nothing to compare against.
        NavMotorsMod.register(bus);
    }

    /**
     * Listener for FMLCommonSetupEvent, which fires on both client and server after registration.
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        RigProperties.bootstrapSpecs();
        NavPacketHandler.init();
        NavDataKeys.register();
    }

    /**
     * Fires only during a data-generation run; each provider writes generated resources.
     */
    private void onGatherData(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        ExistingFileHelper efh = event.getExistingFileHelper();

        // The literal true includes each provider in the run without checking which side is being
        // generated.
        gen.addProvider(true, NavLootTables.create(gen.getPackOutput()));
        gen.addProvider(true, new NavRecipes(gen));
        gen.addProvider(true,
                new NavBlockTags(event.getGenerator().getPackOutput(), lookupProvider, ModInfo.MOD_ID, efh));
    }

    /**
     * Creative tabs go through their own deferred register under the mod id.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister
            .create(Registries.f_279569_, ModInfo.MOD_ID);

    /**
     * The whole builder chain sits inside the registration supplier, and the steering-wheel stack
     * is wrapped in its own supplier, so the item is looked up only when that inner supplier runs.
     */
    public static RegistryObject<CreativeModeTab> VEHICLE_TAB = CREATIVE_MODE_TABS.register("navs_motors",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack((ItemLike) NavItems.STEERING_WHEEL.get()))
                    .m_257941_(Component.m_237113_("Nav's Motors Inc")).m_257652_());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab; the identity check leaves every other tab untouched.
        if (event.getTab() == VEHICLE_TAB.get()) {
            NavItems.REGISTER.getEntries().forEach(item -> event.m_246326_((ItemLike) item.get()));
            NavFluids.BUCKETS.getEntries().forEach(item -> event.m_246326_((ItemLike) item.get()));
        }
    }
}
