package com.weltanix.vehicle.common;

import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.entity.vehicle.RarleyNavidsonEntity;
import com.weltanix.vehicle.entity.vehicle.RatRodEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Per-vehicle special upgrade registry, keyed by entity id path. */
public final class VehicleUpgrades {
    private VehicleUpgrades() {}

    /**
     * A vehicle's upgrade.
     * @param cost         item the upgrade costs
     * @param count        how many of {@code cost} the upgrade takes
     * @param permanent    true if the upgrade can never be removed
     * @param installed    read of the current state
     * @param apply        sets the installed state
     * @param removeBlock  reason removal is currently blocked, or {@code null} if allowed
     */
    public record Upgrade(
            Supplier<Item> cost,
            int count,
            boolean permanent,
            Predicate<PoweredRig> installed,
            BiConsumer<PoweredRig, Boolean> apply,
            Function<PoweredRig, Component> removeBlock
    ) {
        public boolean isInstalled(PoweredRig v) { return installed.test(v); }
        public void set(PoweredRig v, boolean on) { apply.accept(v, on); }
        /** Why it cannot be removed right now, or null if it can. */
        @Nullable
        public Component blockedReason(PoweredRig v) {
            // The permanent flag takes precedence, so removeBlock is not consulted for permanent
            // upgrades.
            if (permanent) return Component.m_237115_("message.navsmotorsinc.upgrade.permanent");
            // A null removeBlock means removal is never blocked.
            return removeBlock == null ? null : removeBlock.apply(v);
        }
    }

    /**
     * One upgrade per vehicle. Another put for the same id replaces the earlier upgrade.
     */
    private static final Map<String, Upgrade> BY_VEHICLE = new LinkedHashMap<>();

    static {
        // Rarley Navidson: mala; removal is blocked while it is not empty
        BY_VEHICLE.put("rarley_navidson", new Upgrade(
                () -> Items.f_42009_,
                1,
                false,
                v -> v instanceof RarleyNavidsonEntity r && r.isMalaInstalled(),
                (v, on) -> {
                    // Does nothing for a vehicle of another class.
                    if (v instanceof RarleyNavidsonEntity r) r.setMalaInstalled(on);
                },
                v -> (v instanceof RarleyNavidsonEntity r && !r.isMalaEmpty())
                        ? Component.m_237115_("message.navsmotorsinc.upgrade.mala_cheia") : null
        ));

        // Rat Rod: closed capota
        BY_VEHICLE.put("rat_rod", new Upgrade(
                () -> Items.f_42416_,
                9,
                false,
                v -> v instanceof RatRodEntity c && c.isCapotaClosed(),
                (v, on) -> {
                    if (v instanceof RatRodEntity c) c.setCapotaClosed(on);
                },
                null
        ));
    }

    @Nullable
    public static Upgrade of(@Nullable PoweredRig v) {
        // A null vehicle gives null rather than failing.
        if (v == null) return null;
        return of(v.m_6095_());
    }

    @Nullable
    public static Upgrade of(EntityType<?> type) {
        // Null for an unregistered type or a vehicle without an upgrade entry.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return key == null ? null : BY_VEHICLE.get(key.m_135815_());
    }
}
