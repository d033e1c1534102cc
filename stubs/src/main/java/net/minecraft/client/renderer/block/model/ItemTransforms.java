// Stand-in for Minecraft's ItemTransforms: plain, just enough for this mod to run without the game.
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.item.ItemDisplayContext;

// No transforms are loaded: every display context gets the identity.
public class ItemTransforms {
    public ItemTransform m_269404_(ItemDisplayContext context) {
        return ItemTransform.identity();
    }
}
