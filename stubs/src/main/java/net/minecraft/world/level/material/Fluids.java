// Stand-in for Minecraft's Fluids: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.material;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

// The vanilla fluids this stand-in world needs; VANILLA is read by the Forge registry stand-in.
public class Fluids {
    public static final Map<ResourceLocation, Fluid> VANILLA = new LinkedHashMap<>();

    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public boolean isSource() { return false; }
    });
    public static final Fluid WATER = register("water", new Fluid());
    public static final Fluid LAVA = register("lava", new Fluid());

    private static Fluid register(String path, Fluid fluid) {
        VANILLA.put(new ResourceLocation("minecraft", path), fluid);
        return fluid;
    }
}
