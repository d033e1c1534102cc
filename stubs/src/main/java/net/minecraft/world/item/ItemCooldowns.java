// Stand-in for Minecraft's ItemCooldowns: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

// Cooldown end tick per item, counted by the owner's tick().
public class ItemCooldowns {
    private final Map<Item, Integer> endTick = new HashMap<>();
    private int tickCount;

    public void m_41524_(Item item, int ticks) { endTick.put(item, tickCount + ticks); }

    public boolean isOnCooldown(Item item) {
        Integer end = endTick.get(item);
        return end != null && end > tickCount;
    }

    public void tick() {
        tickCount++;
        endTick.values().removeIf(end -> end <= tickCount);
    }
}
