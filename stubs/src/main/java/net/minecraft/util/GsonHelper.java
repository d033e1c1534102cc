// Stand-in for Minecraft's GsonHelper: plain, just enough for this mod to run without the game.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** JSON member readers; required members throw JsonSyntaxException when missing or of the wrong kind. */
public class GsonHelper {
    private static JsonElement required(JsonObject json, String key, String kind) {
        JsonElement e = json.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find " + kind);
        return e;
    }

    public static String m_13906_(JsonObject json, String key) {
        JsonElement e = required(json, key, "a string");
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
        return e.getAsString();
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = required(json, key, "a JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = required(json, key, "a JsonObject");
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    public static int m_13927_(JsonObject json, String key) {
        JsonElement e = required(json, key, "an int");
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw new JsonSyntaxException("Expected " + key + " to be an int, was " + e);
        }
        return e.getAsInt();
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? m_13927_(json, key) : fallback;
    }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        if (!json.has(key)) return fallback;
        JsonElement e = json.get(key);
        // Only a JSON boolean is accepted, so a string such as "true" throws here; Minecraft's
        // GsonHelper takes any JSON primitive and lets Gson convert it.
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw new JsonSyntaxException("Expected " + key + " to be a boolean, was " + e);
        }
        return e.getAsBoolean();
    }
}
