// Stand-in for Minecraft's GameRules: plain, just enough for this mod to run without the game.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    // the drop rule the mod reads (on by default)
    public static final Key<BooleanValue> f_46137_ = new Key<>("f_46137_", true);

    private final Map<Key<?>, Boolean> booleans = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) { return booleans.getOrDefault(key, key.defaultValue); }

    public void set(Key<BooleanValue> key, boolean value) { booleans.put(key, value); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return id; }
    }

    public static final class BooleanValue {
        private BooleanValue() {
        }
    }
}
