package com.weltanix.vehicle.cars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltanix.vehicle.init.NavBlocks;

import host.ExampleHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The gather-data event adds the mod's loot, recipe and block-tag providers; running them writes the files the build ships. */
class DataGenTest {

    @Test
    void gatherDataWritesLootTablesAndBlockTags(@TempDir Path out) throws Exception {
        assertEquals(3, ExampleHost.runData(out).getProviders().size());

        // A self-drop table for every block of the mod but the tire stack (built with no loot table, it drops
        // its tires itself); the fluid blocks have none either.
        Path loot = out.resolve("data/navsmotorsinc/loot_tables/blocks");
        try (Stream<Path> files = Files.list(loot)) {
            assertEquals(NavBlocks.REGISTER.getEntries().stream().map(b -> b.getId().m_135815_())
                            .filter(id -> !id.equals("tire_stack")).map(id -> id + ".json").sorted().toList(),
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

        // The build ships exactly what generation writes.
        assertEquals(files(out), files(Path.of("src/generated/resources")),
                "src/generated/resources differs from the data run's output: regenerate it (README)");
    }

    /** Every file below root by its relative path, with its text. */
    private static Map<String, String> files(Path root) throws Exception {
        Map<String, String> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(root.relativize(f).toString().replace('\\', '/'), Files.readString(f));
            }
        }
        return files;
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
