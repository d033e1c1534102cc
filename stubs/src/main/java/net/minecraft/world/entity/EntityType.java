// Stand-in for Minecraft's EntityType: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

public class EntityType<T> {
    public static class Builder {
    }
    public static interface EntityFactory<T> {
    }
}
