package com.weltanix.vehicle.assembly;

import com.weltanix.vehicle.init.NavItems;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The discrete items the lathe can produce.
 *
 * <p>Each product carries a scrap yield, reported by {@link #scrapCount()}.
 */
public enum LatheProduct {
    /**
     * byOrdinal uses constant order as the key, so inserting or reordering constants changes which
     * product an existing ordinal selects.
     */
    PISTON(NavItems.PISTON, 7),
    MOTOR_BLOCK_1(NavItems.MOTOR_BLOCK_1, 7),
    MOTOR_BLOCK_2(NavItems.MOTOR_BLOCK_2, 6),
    MOTOR_BLOCK_4(NavItems.MOTOR_BLOCK_4, 4),
    MOTOR_BLOCK_6(NavItems.MOTOR_BLOCK_6, 2),
    MOTOR_BLOCK_8(NavItems.MOTOR_BLOCK_8, 1),
    /**
     * This one yields no scrap.
     */
    MOTOR_BLOCK_12(NavItems.MOTOR_BLOCK_12, 0);

    private final Supplier<? extends Item> output;
    private final int scrap;

    LatheProduct(Supplier<? extends Item> output, int scrap) {
        this.output = output;
        this.scrap = scrap;
    }

    public Item outputItem() {
        // The supplier is called on each use rather than in the constructor.
        return output.get();
    }

    public ItemStack newOutput() {
        return new ItemStack(output.get());
    }

    public int scrapCount() {
        return scrap;
    }

    public Component displayName() {
        return output.get().m_41466_();
    }

    /** Safe lookup by ordinal; out-of-range values fall back to {@link #PISTON}. */
    public static LatheProduct byOrdinal(int ordinal) {
        LatheProduct[] all = values();
        // Negative or too-large ordinals return PISTON instead of throwing.
        if (ordinal < 0 || ordinal >= all.length) {
            return PISTON;
        }
        return all[ordinal];
    }
}
