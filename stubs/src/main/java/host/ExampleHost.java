// The example host: does Forge's and the game's part of loading this mod, and no more. Not part of the mod.
package host;

import com.weltanix.corelib.net.PacketChannel;
import com.weltanix.vehicle.NavMotorsMod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.PluginRegistrations;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Loads the mod once per JVM (registers, configs, setup, client registrations, the JEI plug-in), then makes
 * a world: a server level with its player, a client level with the local player, linked, and ticks it.
 */
public final class ExampleHost {

    /**
     * Stands in for Forge and the game loading this mod. The first start runs load, which applies
     * the mixins that the manifest names, constructs the mod, registers its annotated subscribers
     * and posts the registry, config, setup and client registration events, keeping some of those
     * events in static fields. Each later start builds linked server and client levels with a
     * player each, and fills the renderers and particle sprites from the kept events. tick then
     * drives both sides on the calling thread.
     */
    private static IEventBus modBus;
    private static Minecraft game;
    private static PluginRegistrations jei;
    private static final List<IModPlugin> jeiPlugins = new ArrayList<>();
    public static RegisterKeyMappingsEvent keys;
    public static EntityRenderersEvent.RegisterRenderers renderers;
    public static RegisterParticleProvidersEvent particles;
    public static BuildCreativeModeTabContentsEvent creativeTab;

    public final ServerLevel serverLevel;
    public final ServerPlayer serverPlayer;
    public final Minecraft minecraft;
    public final ClientLevel clientLevel;
    public final LocalPlayer player;

    private ExampleHost() {
        serverLevel = new ServerLevel();
        serverPlayer = serverLevel.addPlayer("Dev", 0.5, 64, 0.5);
        minecraft = game;
        // A fresh world: no screen left open and no key left held by an earlier one.
        minecraft.m_91152_(null);
        net.minecraft.client.KeyMapping.releaseAll();
        clientLevel = new ClientLevel();
        minecraft.setLevel(clientLevel);
        serverLevel.linkClient(clientLevel);
        player = new LocalPlayer(clientLevel, "Dev");
        clientLevel.m_7967_(player);
        minecraft.setPlayer(player);
        serverLevel.linkPlayer(serverPlayer, player);
        PacketChannel.connect(() -> serverPlayer);
        particles.getSpriteSets().forEach(minecraft.particleEngine()::registerSpriteSet);
        renderers.getEntityRenderers().forEach(minecraft.m_91290_()::register);
        renderers.getBlockEntityRenderers().forEach(minecraft.getBlockEntityRenderDispatcher()::register);
        // JEI loads its plug-ins on joining a world, once the client has the world's recipes.
        jei = PluginRegistrations.load(jeiPlugins.toArray(new IModPlugin[0]));
    }

    /** Loads the mod the first time, then makes a fresh world. */
    public static synchronized ExampleHost start() {
        if (modBus == null) load();
        return new ExampleHost();
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static PluginRegistrations jei() {
        return jei;
    }

    private static void load() {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        game = new Minecraft(new File("run"));
        modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // As Forge does, the mixin configs to load are the ones the mod file's manifest names.
        String mixinConfigs = manifest().getMainAttributes().getValue("MixinConfigs");
        if (mixinConfigs != null) {
            for (String config : mixinConfigs.split(",")) MixinApplier.apply(config.trim(), FMLEnvironment.dist);
        }
        new NavMotorsMod();
        List<Class<?>> modClasses = modClasses();
        for (Class<?> c : modClasses) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(FMLEnvironment.dist)) sub.bus().bus().get().register(c);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.registrationOrder()) {
            modBus.post(new net.minecraftforge.registries.RegisterEvent(registry));
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) config.getSpec().load();
        modBus.post(new FMLCommonSetupEvent());
        // Client setup is posted right after common setup whatever the dist, where Forge posts it
        // only on a physical client.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(keys = new RegisterKeyMappingsEvent());
        modBus.post(renderers = new EntityRenderersEvent.RegisterRenderers());
        modBus.post(particles = new RegisterParticleProvidersEvent());
        modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(creativeTab = new BuildCreativeModeTabContentsEvent(NavMotorsMod.VEHICLE_TAB.get()));
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add((IModPlugin) newInstance(c));
        }
    }

    /** Forge's data run: loads the mod, posts the gather-data event with a generator writing into out, runs it. */
    public static synchronized DataGenerator runData(Path out) {
        if (modBus == null) load();
        DataGenerator gen = new DataGenerator(out);
        // The lookup provider here is an empty anonymous one, unlike a real data run, which
        // supplies the game's registries.
        modBus.post(new GatherDataEvent(gen, CompletableFuture.completedFuture(new HolderLookup.Provider() {}),
                new ExistingFileHelper(), true, true));
        gen.run();
        return gen;
    }

    /** One game tick: client and server tick events around both levels and the client. */
    public void tick() {
        // Both sides' tick events run on one thread here: each START pair fires before the levels
        // tick and each END pair after. In the game, an integrated server ticks on its own thread.
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START), new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        serverLevel.tickAll();
        clientLevel.tickAll();
        minecraft.tick();
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END), new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private static void post(Event... events) {
        for (Event e : events) MinecraftForge.EVENT_BUS.post(e);
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where NavMotorsMod was loaded from: the mod file's root. */
    private static Path modRoot() {
        try {
            return Path.of(NavMotorsMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mod file's manifest; an empty one where it has none. */
    private static Manifest manifest() {
        Path file = modRoot().resolve("META-INF/MANIFEST.MF");
        if (!Files.exists(file)) return new Manifest();
        try (InputStream in = Files.newInputStream(file)) {
            return new Manifest(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every class of the mod, found where NavMotorsMod was loaded from, not initialised. */
    private static List<Class<?>> modClasses() {
        try {
            Path root = modRoot();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root.resolve("com/weltanix/vehicle"))) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
                }
            }
            return classes;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** With {@code --output <dir>}, runs data generation into dir instead, as Forge's data run does. */
    public static void main(String[] args) {
        if (args.length == 2 && args[0].equals("--output")) {
            DataGenerator gen = runData(Path.of(args[1]));
            System.out.println("data run: " + gen.getProviders().size() + " providers wrote into " + args[1]);
            return;
        }
        ExampleHost host = start();
        for (IForgeRegistry<?> registry : ForgeRegistries.registrationOrder()) {
            long ours = registry.getKeys().stream().filter(k -> k.m_135827_().equals("navsmotorsinc")).count();
            if (ours > 0) System.out.println("registered " + ours + " in " + registry.getRegistryKey().location());
        }
        System.out.println("creative tab: " + creativeTab.getEntries().size() + " entries");
        System.out.println("key mappings: " + keys.getKeyMappings().size());
        System.out.println("renderers: " + renderers.getEntityRenderers().size() + " entity, "
                + renderers.getBlockEntityRenderers().size() + " block entity");
        System.out.println("menu screens: " + ForgeRegistries.MENU_TYPES.getValues().stream()
                .filter(t -> MenuScreens.getConstructor(t) != null).count());
        System.out.println("JEI categories: " + jei.getCategories().size());
        host.tick(20);
        System.out.println("setup done; ticked 20 times, game time " + host.serverLevel.m_46467_());
    }
}
