/*
 * Builds VehicleAssemblyRecipe objects from datapack JSON and copies them across the network. The
 * JSON reader m_6729_ checks counts and resolves every engine, tire and item name up front,
 * throwing JsonSyntaxException at the first bad value. The buffer pair m_6178_ and m_8005_ write
 * and read the same fields in one fixed order, with each list prefixed by its size. Enum values
 * travel as lowercase constant names and items as full registry ids, so the shared parse helpers
 * turn both JSON text and network strings back into the same objects.
 */
package com.weltanix.vehicle.assembly;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.TireType;

import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class VehicleAssemblyRecipeSerializer implements RecipeSerializer<VehicleAssemblyRecipe> {

    @Override
    @NotNull
    public VehicleAssemblyRecipe m_6729_(@NotNull ResourceLocation recipeId, @NotNull JsonObject json) {
        // The vehicle id is taken as given; VehicleAssemblyRecipes.forLift later drops recipes
        // whose id is not a registered entity type.
        ResourceLocation vehicleId = new ResourceLocation(GsonHelper.m_13906_(json, "vehicle"));
        LiftType liftType = LiftType.fromId(GsonHelper.m_13906_(json, "lift_type"));

        ImmutableList.Builder<VehicleAssemblyRecipe.BodyIngredient> body = ImmutableList.builder();
        JsonArray bodyArr = GsonHelper.m_13933_(json, "body");
        for (JsonElement el : bodyArr) {
            JsonObject entry = el.getAsJsonObject();
            // The same entry object goes to Ingredient.m_43917_ and is also read for count, so
            // count sits beside the ingredient's own keys.
            Ingredient ing = Ingredient.m_43917_(entry);
            int count = GsonHelper.m_13824_(entry, "count", 1);
            // A count of 0 or below rejects the whole recipe; 1 is passed as the fallback for an
            // entry without a count.
            if (count <= 0) throw new JsonSyntaxException("Body ingredient count must be > 0");
            body.add(new VehicleAssemblyRecipe.BodyIngredient(ing, count));
        }

        ImmutableList.Builder<MotorType> engines = ImmutableList.builder();
        JsonArray enginesArr = GsonHelper.m_13933_(json, "engines");
        for (JsonElement el : enginesArr) {
            // Names are case-insensitive because parseEngine uppercases them before the enum
            // lookup.
            engines.add(parseEngine(el.getAsString()));
        }

        JsonObject wheels = GsonHelper.m_13930_(json, "wheels");
        int wheelCount = GsonHelper.m_13927_(wheels, "count");
        // Zero wheels pass; only a negative count is rejected.
        if (wheelCount < 0) throw new JsonSyntaxException("wheels.count must be >= 0");
        ImmutableList.Builder<TireType> acceptedWheels = ImmutableList.builder();
        JsonArray acceptedArr = GsonHelper.m_13933_(wheels, "accepted");
        for (JsonElement el : acceptedArr) {
            acceptedWheels.add(parseWheel(el.getAsString()));
        }

        // 0 is passed as the fallback, so without rear_count there is no rear group.
        int rearWheelCount = GsonHelper.m_13824_(wheels, "rear_count", 0);
        if (rearWheelCount < 0) throw new JsonSyntaxException("wheels.rear_count must be >= 0");
        ImmutableList.Builder<TireType> acceptedRearWheels = ImmutableList.builder();
        // rear_accepted is optional; without it the list stays empty and acceptsRearWheel rejects
        // every type.
        if (wheels.has("rear_accepted")) {
            for (JsonElement el : GsonHelper.m_13933_(wheels, "rear_accepted")) {
                acceptedRearWheels.add(parseWheel(el.getAsString()));
            }
        }

        boolean requiresSteeringWheel = GsonHelper.m_13855_(json, "steering_wheel", true);

        ImmutableList.Builder<Item> rotors = ImmutableList.builder();
        // The rotor and tail_prop objects are optional, but once present each must hold an
        // accepted array; without them the lists stay empty and the slot does not exist.
        if (json.has("rotor")) {
            for (JsonElement el : GsonHelper.m_13933_(json.getAsJsonObject("rotor"), "accepted")) {
                rotors.add(parseItem(el.getAsString()));
            }
        }
        ImmutableList.Builder<Item> tailProps = ImmutableList.builder();
        if (json.has("tail_prop")) {
            for (JsonElement el : GsonHelper.m_13933_(json.getAsJsonObject("tail_prop"), "accepted")) {
                tailProps.add(parseItem(el.getAsString()));
            }
        }

        return new VehicleAssemblyRecipe(
                recipeId, vehicleId, liftType,
                body.build(), engines.build(),
                wheelCount, acceptedWheels.build(),
                rearWheelCount, acceptedRearWheels.build(),
                requiresSteeringWheel,
                rotors.build(), tailProps.build());
    }

    /**
     * Reads fields in exactly the order m_6178_ writes them. Reordering or skipping one on either
     * side shifts every later read.
     */
    @Override
    public VehicleAssemblyRecipe m_8005_(@NotNull ResourceLocation recipeId, FriendlyByteBuf buf) {
        ResourceLocation vehicleId = buf.m_130281_();
        // The lift type arrives as the string written from liftType().id() and is turned back by
        // LiftType.fromId.
        LiftType liftType = LiftType.fromId(buf.m_130277_());

        int bodySize = buf.m_130242_();
        ImmutableList.Builder<VehicleAssemblyRecipe.BodyIngredient> body = ImmutableList.builder();
        for (int i = 0; i < bodySize; i++) {
            Ingredient ing = Ingredient.m_43940_(buf);
            int count = buf.m_130242_();
            body.add(new VehicleAssemblyRecipe.BodyIngredient(ing, count));
        }

        int engineSize = buf.m_130242_();
        ImmutableList.Builder<MotorType> engines = ImmutableList.builder();
        for (int i = 0; i < engineSize; i++) {
            // Unknown names from the network also throw JsonSyntaxException, because the same
            // parse helpers are used.
            engines.add(parseEngine(buf.m_130277_()));
        }

        // The wheel count comes before the size of its accepted list, which matches the write
        // order.
        int wheelCount = buf.m_130242_();
        int acceptedSize = buf.m_130242_();
        ImmutableList.Builder<TireType> acceptedWheels = ImmutableList.builder();
        for (int i = 0; i < acceptedSize; i++) acceptedWheels.add(parseWheel(buf.m_130277_()));

        int rearWheelCount = buf.m_130242_();
        int rearAcceptedSize = buf.m_130242_();
        ImmutableList.Builder<TireType> acceptedRearWheels = ImmutableList.builder();
        for (int i = 0; i < rearAcceptedSize; i++) acceptedRearWheels.add(parseWheel(buf.m_130277_()));

        // The flag sits between the wheel lists and the rotor list, as in m_6178_.
        boolean requiresSteeringWheel = buf.readBoolean();

        ImmutableList.Builder<Item> rotors = ImmutableList.builder();
        int rotorSize = buf.m_130242_();
        for (int i = 0; i < rotorSize; i++) rotors.add(parseItem(buf.m_130277_()));

        ImmutableList.Builder<Item> tailProps = ImmutableList.builder();
        int tailSize = buf.m_130242_();
        for (int i = 0; i < tailSize; i++) tailProps.add(parseItem(buf.m_130277_()));

        return new VehicleAssemblyRecipe(
                recipeId, vehicleId, liftType,
                body.build(), engines.build(),
                wheelCount, acceptedWheels.build(),
                rearWheelCount, acceptedRearWheels.build(),
                requiresSteeringWheel,
                rotors.build(), tailProps.build());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, VehicleAssemblyRecipe recipe) {
        buf.m_130085_(recipe.vehicleId());
        buf.m_130070_(recipe.liftType().id());

        buf.m_130130_(recipe.bodyMaterials().size());
        for (VehicleAssemblyRecipe.BodyIngredient b : recipe.bodyMaterials()) {
            b.ingredient().m_43923_(buf);
            buf.m_130130_(b.count());
        }

        buf.m_130130_(recipe.acceptedEngines().size());
        // Writes the lowercase constant name; parseEngine uppercases it again. For example, a
        // constant ABC goes out as "abc" and is read back as ABC.
        for (MotorType e : recipe.acceptedEngines()) buf.m_130070_(e.name().toLowerCase(Locale.ROOT));

        buf.m_130130_(recipe.wheelCount());
        buf.m_130130_(recipe.acceptedWheels().size());
        for (TireType w : recipe.acceptedWheels()) buf.m_130070_(w.name().toLowerCase(Locale.ROOT));
        buf.m_130130_(recipe.rearWheelCount());
        buf.m_130130_(recipe.acceptedRearWheels().size());
        for (TireType w : recipe.acceptedRearWheels()) buf.m_130070_(w.name().toLowerCase(Locale.ROOT));
        buf.writeBoolean(recipe.requiresSteeringWheel());

        buf.m_130130_(recipe.acceptedRotors().size());
        // Writes the full namespaced key, so on read parseItem always takes the branch for ids
        // with a colon.
        for (Item it : recipe.acceptedRotors()) buf.m_130070_(ForgeRegistries.ITEMS.getKey(it).toString());
        buf.m_130130_(recipe.acceptedTailProps().size());
        for (Item it : recipe.acceptedTailProps()) buf.m_130070_(ForgeRegistries.ITEMS.getKey(it).toString());
    }

    private static Item parseItem(String raw) {
        // Ids without a namespace default to this mod's namespace.
        ResourceLocation rl = raw.contains(":")
                ? new ResourceLocation(raw)
                : new ResourceLocation("navsmotorsinc", raw);
        Item item = ForgeRegistries.ITEMS.getValue(rl);
        // Rejects ids the registry does not resolve, and also a result equal to Items.f_41852_.
        if (item == null || item == Items.f_41852_) {
            throw new JsonSyntaxException("Unknown item: " + raw);
        }
        return item;
    }

    private static MotorType parseEngine(String raw) {
        try {
            // Locale.ROOT keeps the uppercasing the same whatever the system locale is, so lookups
            // do not vary between machines.
            return MotorType.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new JsonSyntaxException("Unknown engine type: " + raw);
        }
    }

    private static TireType parseWheel(String raw) {
        try {
            // Follows parseEngine, but for tire types: uppercase under Locale.ROOT, then throw
            // JsonSyntaxException for an unknown name.
            return TireType.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new JsonSyntaxException("Unknown wheel type: " + raw);
        }
    }
}
