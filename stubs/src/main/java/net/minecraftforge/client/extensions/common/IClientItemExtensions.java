// Stand-in for Forge's IClientItemExtensions: plain, just enough for this mod to run without Forge.
package net.minecraftforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

/** An item's client extras: here its custom (item-stack) renderer. */
public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** What the item's initializeClient handed over (asked once per item), or DEFAULT. */
    static IClientItemExtensions of(Item item) {
        synchronized (Cache.BY_ITEM) {
            return Cache.BY_ITEM.computeIfAbsent(item, i -> {
                IClientItemExtensions[] got = new IClientItemExtensions[1];
                i.initializeClient(ext -> got[0] = ext);
                return got[0] != null ? got[0] : DEFAULT;
            });
        }
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    final class Cache {
        private static final Map<Item, IClientItemExtensions> BY_ITEM = new IdentityHashMap<>();

        private Cache() {
        }
    }
}
