package com.weltanix.vehicle.client.jei;

import com.weltanix.vehicle.assembly.LiftType;
import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.entity.TireType;
import com.weltanix.vehicle.init.NavItems;
import com.weltanix.vehicle.item.MotorItem;
import com.weltanix.vehicle.item.SteeringWheelItem;
import com.weltanix.vehicle.item.TireItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

/** Stack-building helpers shared by the JEI providers. */
final class JeiIngredients {
	private JeiIngredients() {
	}

	/** Every matching stack of {@code ingredient}, each with the given count (at least 1). */
	static List<ItemStack> withCount(Ingredient ingredient, int count) {
		List<ItemStack> out = new ArrayList<>();
		for (ItemStack s : ingredient.m_43908_()) {
			ItemStack c = s.m_41777_();
			// Counts of zero or below are raised to 1, so no listed stack is empty.
			c.m_41764_(Math.max(1, count));
			out.add(c);
		}
		return out;
	}

	/** One stack of {@code count} for every tire item whose kind is in {@code accepted}. */
	static List<ItemStack> wheels(Collection<TireType> accepted, int count) {
		List<ItemStack> out = new ArrayList<>();
		// Walks the whole item registry on every call; the result follows registry order.
		for (Item item : ForgeRegistries.ITEMS) {
			// Tires whose kind is not a TireType are skipped, even if that kind could be in
			// accepted.
			if (item instanceof TireItem tire && tire.tireKind() instanceof TireType t && accepted.contains(t)) {
				out.add(new ItemStack(item, Math.max(1, count)));
			}
		}
		return out;
	}

	/** The ship wheel for water lifts, every other steering wheel otherwise. */
	static List<ItemStack> steeringWheels(LiftType liftType) {
		boolean water = liftType == LiftType.WATER;
		Item shipWheel = NavItems.WS_WHEEL.get();
		List<ItemStack> out = new ArrayList<>();
		for (Item item : ForgeRegistries.ITEMS) {
			if (!(item instanceof SteeringWheelItem)) {
				continue;
			}
			boolean isShip = item == shipWheel;
			// A water lift gets only the ship wheel; any other lift gets every steering wheel
			// except it. If the ship wheel is not a SteeringWheelItem, the water list is empty.
			if (isShip == water) {
				out.add(new ItemStack(item));
			}
		}
		return out;
	}

	/** The motor item for each engine type that has one. */
	static List<ItemStack> engines(Collection<MotorType> accepted) {
		List<ItemStack> out = new ArrayList<>();
		for (MotorType type : accepted) {
			// Types without a motor item are dropped, so the result can be shorter than accepted.
			MotorItem item = EngineRegistry.motorItem(type);
			if (item != null) {
				out.add(new ItemStack(item));
			}
		}
		return out;
	}

	/** A plain stack of each item in {@code accepted}. */
	static List<ItemStack> items(Collection<Item> accepted) {
		List<ItemStack> out = new ArrayList<>();
		for (Item item : accepted) {
			out.add(new ItemStack(item));
		}
		return out;
	}
}
