// Stand-in for Minecraft's DataGenerator: plain, just enough for this mod to run without the game.
package net.minecraft.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.nio.file.Path;

/** Collects providers and runs them in order, writing into one pack folder. */
public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() { return packOutput; }

    /** Adds the provider when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    public List<DataProvider> getProviders() { return Collections.unmodifiableList(providers); }

    /** Runs every added provider, one after the other; a failing provider stops the run. */
    public void run() {
        for (DataProvider p : providers) {
            p.run(CachedOutput.NO_CACHE).join();
        }
    }
}
