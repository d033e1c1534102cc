// Stand-in for Minecraft's EntityType: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    // The vanilla types this world makes itself; VANILLA is read by the Forge registry stand-in.
    public static final Map<ResourceLocation, EntityType<?>> VANILLA = new LinkedHashMap<>();

    public static final EntityType<ItemEntity> ITEM = vanilla("item",
            new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false, "minecraft:item", 6, 20, true));
    /**
     * Making an entity of this type throws here, unlike Minecraft, whose player type is built with
     * an empty factory so that creating one returns null.
     */
    public static final EntityType<Player> PLAYER = vanilla("player",
            new EntityType<Player>((t, l) -> { throw new UnsupportedOperationException("players are made by the host"); },
                    MobCategory.MISC, 0.6F, 1.8F, false, "minecraft:player", 32, 2, false));

    private static <E extends Entity> EntityType<E> vanilla(String path, EntityType<E> type) {
        VANILLA.put(new ResourceLocation("minecraft", path), type);
        return type;
    }

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String name;
    private final boolean velocityUpdates;

    /**
     * The category, fireImmune, trackingRange and updateInterval arguments are dropped here,
     * unlike Minecraft's EntityType, which keeps them and gives them back through getters.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune,
                      String name, int trackingRange, int updateInterval, boolean velocityUpdates) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
        this.velocityUpdates = velocityUpdates;
    }

    /** A new entity of this type in the level (at 0,0,0). */
    public T m_20615_(Level level) { return factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public boolean trackDeltas() { return velocityUpdates; }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        // An unregistered type falls back to the builder's name here; Minecraft uses that name
        // only to look up a data-fixer type.
        if (id == null && name != null) id = ResourceLocation.m_135820_(name);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_20676_() { return Component.m_237115_(getDescriptionId()); }

    @Override
    public String toString() { return "EntityType{" + getDescriptionId() + "}"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private int trackingRange = 5;
        private int updateInterval = 3;
        private boolean velocityUpdates = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20719_() { this.fireImmune = true; return this; }

        public Builder<T> setTrackingRange(int range) { this.trackingRange = range; return this; }

        public Builder<T> setUpdateInterval(int interval) { this.updateInterval = interval; return this; }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { this.velocityUpdates = value; return this; }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, width, height, fireImmune, name, trackingRange, updateInterval, velocityUpdates);
        }
    }
}
