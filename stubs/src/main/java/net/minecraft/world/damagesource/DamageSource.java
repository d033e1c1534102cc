// Stand-in for Minecraft's DamageSource: plain, just enough for this mod to run without the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity that caused the damage (e.g. the shooter). */
    public Entity m_7639_() { return causingEntity; }

    /** The entity that dealt the hit (e.g. the arrow). */
    public Entity m_7640_() { return directEntity; }

    @Override
    public String toString() { return "DamageSource(" + type + ")"; }
}
