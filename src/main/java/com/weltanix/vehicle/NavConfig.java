/*
 * Builds two Forge config specs from one static initializer: a per-machine client spec and a
 * per-world server spec. Their live values are exposed through the CLIENT and SERVER holders. Each
 * holder's constructor walks a builder, pushing named sections and defining options through the
 * small helpers, so every option gets a Portuguese-then-English comment pair. The particle options
 * are read through the Fx enum and fxOn, which check the master switch, then the per-effect
 * switch, then a random roll against the amount. NavMotorsMod registers clientSpec and serverSpec
 * with the loader, and code reads values with get() when they are used.
 */
package com.weltanix.vehicle;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLLoader;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Every tunable knob in the mod.
 *
 * Two specs come out of this:
 *
 *   - {@code Server} holds the world's rules: tank sizes, the hose reach, the
 *     top-speed ceiling. It is registered as a SERVER config.
 *   - {@code Client} holds the player's preferences: which particles to draw,
 *     what to show on screen, which camera to use. It is registered as a
 *     CLIENT config.
 *
 * Every option carries two comments, pt-BR first and English second.
 *
 * The helpers below comment and define (or push) at the builder's current
 * depth, so every call lands under the section that was last pushed.
 */
public class NavConfig {

    /**
     * The builder's comment attaches only to the next entry defined or pushed, so both comment
     * lines always land on this option; the fallback is the value written when the file has no
     * entry for the key.
     */
    private static ForgeConfigSpec.BooleanValue flag(ForgeConfigSpec.Builder spec,
                                                     String name, boolean fallback, String ptBr, String en) {
        return spec.comment(ptBr, en).define(name, fallback);
    }

    /**
     * Integer overload; the spec holds the stored value to the closed range [min, max], so a pump
     * tank of 0 is outside the allowed range of 1 to Integer.MAX_VALUE.
     */
    private static ForgeConfigSpec.IntValue amount(ForgeConfigSpec.Builder spec,
                                                   String name, int fallback, int min, int max, String ptBr, String en) {
        return spec.comment(ptBr, en).defineInRange(name, fallback, min, max);
    }

    /**
     * Double overload; Java picks it when the fallback and bounds are double literals, as in
     * particleAmount's 1.0, 0.1 and 1.0.
     */
    private static ForgeConfigSpec.DoubleValue amount(ForgeConfigSpec.Builder spec,
                                                      String name, double fallback, double min, double max, String ptBr, String en) {
        return spec.comment(ptBr, en).defineInRange(name, fallback, min, max);
    }

    /**
     * Opens a nested section that stays open until the caller pops it, so every call here needs a
     * matching pop or the options after it end up one level too deep.
     */
    private static void section(ForgeConfigSpec.Builder spec, String path, String ptBr, String en) {
        spec.comment(ptBr, en).push(path);
    }

    /**
     * Per-player display, camera and particle options; the tree's shape comes only from the order
     * of section and pop calls in the constructor.
     */
    public static class Client {
        public final ForgeConfigSpec.BooleanValue particleEffects;
        public final ForgeConfigSpec.DoubleValue particleAmount;
        public final ForgeConfigSpec.BooleanValue exhaustParticles;
        public final ForgeConfigSpec.BooleanValue wheelParticles;
        public final ForgeConfigSpec.BooleanValue tireSmokeParticles;
        public final ForgeConfigSpec.BooleanValue downwashParticles;
        public final ForgeConfigSpec.BooleanValue generatorParticles;
        public final ForgeConfigSpec.BooleanValue debugMode;
        public final ForgeConfigSpec.BooleanValue speedometer;
        public final ForgeConfigSpec.BooleanValue hoseShaderMode;
        public final ForgeConfigSpec.BooleanValue switchViewOnBoard;
        public final ForgeConfigSpec.BooleanValue firstPersonOnExit;
        public final ForgeConfigSpec.BooleanValue vehicleCamera;
        public final ForgeConfigSpec.BooleanValue cameraFollowsBody;
        public final ForgeConfigSpec.BooleanValue cameraFollowsTilt;

        /**
         * Resulting paths are client.debug, client.particles, client.display and
         * client.display.camera; camera is pushed while display is still open, which is why three
         * pops end the constructor.
         */
        Client(ForgeConfigSpec.Builder spec) {
            section(spec, "client", "Ajustes que valem so nesta maquina", "Settings that apply to this machine only");
            section(spec, "debug", "Ferramentas de diagnostico da frota", "Fleet diagnostic tools");
            // The fallback depends on the environment: isProduction() is false in a development
            // run, so the option defaults to true there and false in a normal game.
            debugMode = flag(spec, "debugMode", !FMLLoader.isProduction(),
                    "Chave-mestra do diagnostico: libera a tecla K (desenha as caixas de colisao)"
                            + " e a tunagem ao vivo pelo live_tune. Vem ligada no ambiente de"
                            + " desenvolvimento e desligada no jogo publicado; pode ligar a mao"
                            + " se quiser as ferramentas.",
                    "Master switch for diagnostics: unlocks the K key (draws collision boxes)"
                            + " and live tuning through live_tune. On in a development"
                            + " environment, off in the published game; turn it on by hand if you"
                            + " want the tools.");
            // Closes debug so particles becomes a sibling under client rather than a child of
            // debug.
            spec.pop();
            section(spec, "particles", "Efeitos de particula da frota -- para ganhar desempenho em maquinas fracas",
                    "Fleet particle effects -- for performance on weaker machines");
            // fxOn reads this first and stops there when it is off, so the per-effect switches
            // below are not consulted.
            particleEffects = flag(spec, "particleEffects", true,
                    "Chave-mestra: desligada, nenhum efeito de particula da frota aparece (as"
                            + " chaves abaixo nem sao consultadas).",
                    "Master switch: off means no fleet particle effect shows at all (the switches"
                            + " below are not even read).");
            // fxOn uses this as a per-particle spawn chance; the 0.1 lower bound keeps the chance
            // above zero, so turning particles off entirely goes through the master switch.
            particleAmount = amount(spec, "particleAmount", 1.0, 0.1, 1.0,
                    "Quantidade de particulas dos efeitos ligados: 1.0 = tudo, 0.5 = metade, 0.1 = so um cheirinho.",
                    "Particle amount for the enabled effects: 1.0 = everything, 0.5 = half, 0.1 = just a whiff.");
            // The file key differs from the field name (exhaustSmoke fills exhaustParticles);
            // changing the key string makes existing files fall back to the default.
            exhaustParticles = flag(spec, "exhaustSmoke", true,
                    "Fumaca do escapamento dos motores.",
                    "Engine exhaust smoke.");
            wheelParticles = flag(spec, "wheelDust", true,
                    "Poeira, detritos e marca de derrapagem das rodas.",
                    "Wheel dust, debris and skid marks.");
            tireSmokeParticles = flag(spec, "tireSmoke", true,
                    "Fumaca de pneu queimando (arrancada/freio de mao).",
                    "Burning tire smoke (burnouts/handbrake).");
            downwashParticles = flag(spec, "downwash", true,
                    "Ventania do helicoptero: poeira, spray e folhagem levantadas pelas pas.",
                    "Helicopter downwash: dust, spray and foliage kicked up by the blades.");
            generatorParticles = flag(spec, "generatorSmoke", true,
                    "Fumacinha do gerador ligado.",
                    "Running generator smoke.");
            spec.pop();
            section(spec, "display", "O que aparece na tela ao dirigir", "What shows up on screen while driving");
            speedometer = flag(spec, "speedometer", true,
                    "Mostra o velocimetro no canto da tela enquanto voce dirige.",
                    "Shows the speedometer in the corner of the screen while you drive.");
            // Key thirdPersonOnBoard fills switchViewOnBoard, and firstPersonOnLeave below fills
            // firstPersonOnExit.
            switchViewOnBoard = flag(spec, "thirdPersonOnBoard", true,
                    "Passa sozinho para a terceira pessoa quando voce entra num veiculo.",
                    "Automatically switches to third person when you board a vehicle.");
            firstPersonOnExit = flag(spec, "firstPersonOnLeave", false,
                    "Ao descer de um veiculo, volta sempre para a primeira pessoa em vez da"
                            + " visao que voce estava antes.",
                    "When leaving a vehicle, always return to first person instead of the view"
                            + " you had before.");
            hoseShaderMode = flag(spec, "flatHose", false,
                    "Desenha a mangueira de combustivel como uma corda chata em vez de um tubo."
                            + " O tubo e mais bonito, mas some na maioria dos shaders (Iris/Oculus)"
                            + " -- ligue isto se voce usa shader.",
                    "Draws the fuel hose as a flat rope instead of a tube. The tube looks"
                            + " better but disappears under most shaders (Iris/Oculus) -- turn"
                            + " this on if you use one.");
            // Pushed without popping display, so the camera options live under
            // client.display.camera.
            section(spec, "camera", "Como a camera acompanha o veiculo", "How the camera follows the vehicle");
            vehicleCamera = flag(spec, "vehicleCamera", false,
                    "Usa a camera propria do mod no lugar da camera do jogo: ela fica presa ao"
                            + " veiculo e orbita a lataria, nao a cabeca de quem dirige. Alguns"
                            + " veiculos foram desenhados contando com ela.",
                    "Uses the mod's own camera instead of the game's: it rides with the vehicle"
                            + " and orbits the bodywork, not the driver's head. Some vehicles were"
                            + " designed around it.");
            cameraFollowsBody = flag(spec, "cameraFollowsBody", true,
                    "A camera vira junto quando o veiculo vira. Desligue se preferir olhar em"
                            + " volta sem que a curva puxe a sua visao.",
                    "The camera turns with the vehicle. Turn it off if you would rather look"
                            + " around without the turn dragging your view.");
            cameraFollowsTilt = flag(spec, "cameraFollowsTilt", false,
                    "A camera tambem acompanha o nariz subindo e descendo (ladeira, decolagem,"
                            + " mergulho). E o que da mais enjoo em quem tem sensibilidade a"
                            + " movimento, entao vem desligado.",
                    "The camera also follows the nose pitching up and down (hills, take-off,"
                            + " dives). This is the one most likely to cause motion sickness, so"
                            + " it starts off.");
            // These three pops close camera, display and client in that order, leaving the builder
            // back at its root.
            spec.pop();
            spec.pop();
            spec.pop();
        }
    }

    /**
     * Assigned only in the static block below; package-private so NavMotorsMod, in this package,
     * can register the specs.
     */
    static final ForgeConfigSpec clientSpec;
    public static final Client CLIENT;
    static final ForgeConfigSpec serverSpec;
    public static final Server SERVER;

    /**
     * World rules, registered as a SERVER config, so the values belong to the world rather than to
     * each player's machine.
     */
    public static class Server {
        public final ForgeConfigSpec.BooleanValue fuelEnabled;
        public final ForgeConfigSpec.BooleanValue vehicleDamage;
        public final ForgeConfigSpec.IntValue gasPumpCapacity;
        public final ForgeConfigSpec.IntValue steelDrumCapacity;
        public final ForgeConfigSpec.DoubleValue maxHoseDistance;
        public final ForgeConfigSpec.IntValue fuelCanCapacity;
        public final ForgeConfigSpec.IntValue fuelCanFillRate;
        public final ForgeConfigSpec.DoubleValue topSpeedCap;

        /**
         * Resulting paths are common.general, common.blocks.gas_pump, common.blocks.drum and
         * common.items.fuel_can; the root section is named common even though the spec is a server
         * one.
         */
        Server(ForgeConfigSpec.Builder spec) {
            section(spec, "common", "Regras do mundo, valem para todo mundo nele", "World rules, shared by everyone in it");
            section(spec, "general", "Regras de como a frota se comporta", "Rules for how the fleet behaves");
            fuelEnabled = flag(spec, "needsFuel", true,
                    "Os veiculos so andam com combustivel no tanque.",
                    "Vehicles only move with fuel in the tank.");
            vehicleDamage = flag(spec, "takesDamage", true,
                    "Os veiculos se danificam com as batidas.",
                    "Vehicles take damage from crashes.");
            // Range 0.0 to 100.0 blocks per second, so a cap of 0 is accepted, and the default
            // already sits at the maximum.
            topSpeedCap = amount(spec, "topSpeedCap", 100.0, 0.0, 100.0,
                    "Teto de velocidade da frota, em blocos por segundo -- nenhum veiculo passa"
                            + " disso, por mais motor que tenha.",
                    "Speed ceiling for the fleet, in blocks per second -- no vehicle goes past"
                            + " it, no matter the engine.");
            spec.pop();
            section(spec, "blocks", "Capacidades e alcances das maquinas", "Machine capacities and reach");
            section(spec, "gas_pump", "Bomba de combustivel", "Fuel pump");
            maxHoseDistance = amount(spec, "hoseReach", 10.0, 1.0, 100.0,
                    "Ate onde a mangueira estica antes de arrebentar, em blocos.",
                    "How far the hose stretches before it snaps, in blocks.");
            // All the liquid amounts share the lower bound 1, so no tank or pour size can be set
            // to zero or below.
            gasPumpCapacity = amount(spec, "pumpTankSize", 50000, 1, Integer.MAX_VALUE,
                    "Quanto liquido cabe na bomba, em milibaldes (1000 = um balde).",
                    "How much liquid the pump holds, in millibuckets (1000 = one bucket).");
            spec.pop();
            section(spec, "drum", "Tambor de aco", "Steel drum");
            steelDrumCapacity = amount(spec, "drumTankSize", 32000, 1, Integer.MAX_VALUE,
                    "Quanto liquido cabe no tambor, em milibaldes.",
                    "How much liquid the drum holds, in millibuckets.");
            spec.pop();
            // Closes blocks after drum's own pop, so items becomes a sibling of blocks under
            // common.
            spec.pop();
            section(spec, "items", "Itens que guardam liquido", "Items that hold liquid");
            section(spec, "fuel_can", "Galao de combustivel", "Fuel can");
            fuelCanCapacity = amount(spec, "canTankSize", 5000, 1, Integer.MAX_VALUE,
                    "Quanto combustivel cabe no galao, em milibaldes.",
                    "How much fuel the can holds, in millibuckets.");
            // The range is independent of canTankSize; nothing in this spec ties the pour rate to
            // the can's capacity.
            fuelCanFillRate = amount(spec, "canPourRate", 500, 1, Integer.MAX_VALUE,
                    "Quanto o galao despeja (ou recebe) de uma vez, em milibaldes.",
                    "How much the can pours (or takes in) at a time, in millibuckets.");
            spec.pop();
            spec.pop();
            // Closes fuel_can, items and common, returning the builder to its root.
            spec.pop();
        }
    }

    static {
        // configure runs the Client constructor against a fresh builder and returns both the
        // filled holder (left) and the built spec (right); separate builders keep the two trees
        // apart.
        Pair<Client, ForgeConfigSpec> client =
                new ForgeConfigSpec.Builder().configure(Client::new);
        clientSpec = client.getRight();
        CLIENT = client.getLeft();

        // Same pattern for the world rules, using a builder of their own.
        Pair<Server, ForgeConfigSpec> server =
                new ForgeConfigSpec.Builder().configure(Server::new);
        serverSpec = server.getRight();
        SERVER = server.getLeft();
    }

    /**
     * One of the client-tunable particle effects. Every effect is gated by the
     * same single check, {@link #fxOn}.
     */
    public enum Fx {
        /**
         * Each constant maps to exactly one client switch through toggle.
         */
        EXHAUST, WHEELS, TIRE_SMOKE, DOWNWASH, GENERATOR;

        /**
         * The switch expression has no default, so adding a constant without a matching case fails
         * to compile instead of returning a missing toggle.
         */
        private ForgeConfigSpec.BooleanValue toggle() {
            return switch (this) {
                case EXHAUST -> CLIENT.exhaustParticles;
                case WHEELS -> CLIENT.wheelParticles;
                case TIRE_SMOKE -> CLIENT.tireSmokeParticles;
                case DOWNWASH -> CLIENT.downwashParticles;
                case GENERATOR -> CLIENT.generatorParticles;
            };
        }
    }

    /** whether this effect should draw at all for this player */
    public static boolean fxOn(Fx fx) {
        // Short-circuits: with the master switch off, the per-effect toggle is never read.
        // Example: master on, exhaust on and amount 0.5 means each call draws a random number, and
        // about half of the calls return true.
        if (!CLIENT.particleEffects.get() || !fx.toggle().get()) return false;
        double amount = CLIENT.particleAmount.get();
        // The amount is the chance of spawning this individual particle.
        return amount >= 1.0 || ThreadLocalRandom.current().nextDouble() < amount;
    }
}
