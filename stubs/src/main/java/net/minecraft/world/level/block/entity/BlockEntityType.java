// Stand-in for Minecraft's BlockEntityType: plain, just enough for this mod to run without the game.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
    public static interface BlockEntitySupplier<T> {
    }
    public static class Builder {
    }
}
