package com.weltanix.vehicle.cars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.ExampleHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: the gather-data event adds the mod's loot, recipe and block-tag providers; running them writes the files. */
class DataGenTest {

    @Test
    void gatherDataWritesLootTablesAndBlockTags(@TempDir Path out) throws Exception {
        ExampleHost.start();
        DataGenerator gen = new DataGenerator(out);
        ExampleHost.modBus().post(new GatherDataEvent(gen,
                CompletableFuture.completedFuture(new HolderLookup.Provider() {}), new ExistingFileHelper(), true, true));
        assertEquals(3, gen.getProviders().size());
        gen.run();

        // One self-drop table per listed block, and no other table.
        Path loot = out.resolve("data/navsmotorsinc/loot_tables/blocks");
        try (Stream<Path> files = Files.list(loot)) {
            assertEquals(List.of("gas_pump.json", "generator.json", "steel_drum.json"),
                    files.map(p -> p.getFileName().toString()).sorted().toList());
        }
        JsonObject drum = read(loot.resolve("steel_drum.json"));
        assertEquals("navsmotorsinc:steel_drum", drum.getAsJsonArray("pools").get(0).getAsJsonObject()
                .getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString());

        // Pickaxe-mineable tag holds the blocks that need a tool, but not the tire stack (drops by hand).
        String pickaxe = read(out.resolve("data/minecraft/tags/blocks/mineable/pickaxe.json")).get("values").toString();
        for (String id : new String[] {"steel_drum", "gas_pump", "vehicle_lift", "lift_post", "slab_multiblock"}) {
            assertTrue(pickaxe.contains("\"navsmotorsinc:" + id + "\""), id);
        }
        assertFalse(pickaxe.contains("tire_stack"));
        // The recipe provider makes none.
        assertFalse(Files.exists(out.resolve("data/navsmotorsinc/recipes")));
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
