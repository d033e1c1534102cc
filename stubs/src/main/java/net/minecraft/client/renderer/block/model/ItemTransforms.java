// Stand-in for Minecraft's ItemTransforms: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.block.model;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemDisplayContext;

// Per display context transforms; a context without one gets the identity.
public class ItemTransforms {
    private final Map<ItemDisplayContext, ItemTransform> transforms = new EnumMap<>(ItemDisplayContext.class);

    public ItemTransform m_269404_(ItemDisplayContext context) {
        return transforms.getOrDefault(context, ItemTransform.identity());
    }

    public void put(ItemDisplayContext context, ItemTransform transform) {
        transforms.put(context, transform);
    }
}
