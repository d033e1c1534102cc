// Stand-in for Minecraft's Ingredient: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

// Accepts stacks of the listed items and of the items in the listed item tags.
public class Ingredient implements Predicate<ItemStack> {
    /**
     * Knows only item and tag entries; unlike Forge, a "type" key in the JSON does not pick a
     * custom ingredient.
     */
    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack passes an ingredient without entries here, while the game's test gives
        // false for any null stack.
        if (stack == null || stack.m_41619_()) return items.isEmpty() && tags.isEmpty();
        Item item = stack.m_41720_();
        if (items.contains(item)) return true;
        for (TagKey<Item> tag : tags) if (tag.contains(item)) return true;
        return false;
    }

    /** One stack per matching item (the tag members that are registered items). */
    public ItemStack[] m_43908_() {
        Set<Item> all = new LinkedHashSet<>(items);
        for (TagKey<Item> tag : tags) {
            for (ResourceLocation id : tag.members()) {
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item != null && item != Items.f_41852_) all.add(item);
            }
        }
        List<ItemStack> out = new ArrayList<>();
        for (Item item : all) out.add(new ItemStack(item));
        return out.toArray(new ItemStack[0]);
    }

    /** {"item": id}, {"tag": id}, or an array of those. */
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : array) readValue(e, items, tags);
        } else {
            readValue(json, items, tags);
        }
        return new Ingredient(items, tags);
    }

    private static void readValue(JsonElement element, List<Item> items, List<TagKey<Item>> tags) {
        if (!element.isJsonObject()) throw new JsonParseException("Expected item to be object or array of objects");
        JsonObject o = element.getAsJsonObject();
        if (o.has("item") && o.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null || item == Items.f_41852_) throw new JsonParseException("Unknown item '" + id + "'");
            items.add(item);
        } else if (o.has("tag")) {
            tags.add(TagKey.m_203882_(Registries.ITEM, new ResourceLocation(o.get("tag").getAsString())));
        } else {
            throw new JsonParseException("An ingredient entry needs either a tag or an item");
        }
    }

    /** Written as the matching stacks, as the game's network form. */
    public void m_43923_(FriendlyByteBuf buf) {
        // Only item ids are written; the game writes each matching stack whole, count and tag
        // included.
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack s : stacks) buf.m_130085_(ForgeRegistries.ITEMS.getKey(s.m_41720_()));
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Item item = ForgeRegistries.ITEMS.getValue(buf.m_130281_());
            if (item != null) items.add(item);
        }
        return new Ingredient(items, List.of());
    }

    @Override
    public String toString() { return "Ingredient" + items + tags; }
}
