// Stand-in for Minecraft's SynchedEntityData: plain, just enough for this mod to run without the game.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

/**
 * An entity's synced values. The server side sets values (marking them dirty); a host copies
 * them to the client twin with {@link #packDirty()} (or {@link #packAll()} at spawn) and
 * {@link #assignValues}, which calls the twin's {@code m_7350_} for each value.
 */
public class SynchedEntityData {
    // Last id handed out per entity class; a subclass continues after its nearest superclass.
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Item<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) {
                    id = LAST_ID.get(c) + 1;
                    break;
                }
            }
        }
        LAST_ID.put(owner, id);
        return serializer.createAccessor(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        items.put(key.getId(), new Item<>(key, value));
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Item<T> item = item(key);
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            entity.m_7350_(key);
        }
    }

    /** Copies of the values changed since the last pack; clears the dirty marks. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (item.dirty) {
                item.dirty = false;
                out.add(item.pack());
            }
        }
        return out;
    }

    /** Copies of every value, e.g. for a twin that just appeared. */
    public List<DataValue<?>> packAll() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) out.add(item.pack());
        return out;
    }

    /** Takes values packed on the other side and tells the entity about each one. */
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) assign(v);
    }

    private <T> void assign(DataValue<T> v) {
        Item<T> item = item(v.accessor());
        item.value = v.accessor().getSerializer().copy(v.value());
        entity.m_7350_(v.accessor());
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<T> item = (Item<T>) items.get(key.getId());
        if (item == null) throw new IllegalArgumentException("Unknown data accessor " + key.getId() + " for " + entity);
        return item;
    }

    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        DataValue<T> pack() {
            return new DataValue<>(accessor, accessor.getSerializer().copy(value));
        }
    }
}
