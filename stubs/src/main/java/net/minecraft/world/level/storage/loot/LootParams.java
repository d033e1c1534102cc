// Stand-in for Minecraft's LootParams: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

// The values a loot roll may read (origin, block entity, breaker, tool).
public class LootParams {
    private final Level level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(Level level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public Level getLevel() { return level; }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final Level level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(Level level) { this.level = level; }

        public Level m_287258_() { return level; }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }

        public LootParams create() { return new LootParams(level, new HashMap<>(params)); }
    }
}
