// Stand-in for GeckoLib's GeoEntity: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** The entity's age in ticks. */
    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }
}
