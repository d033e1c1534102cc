/*
 * Sets Tornado-specific values on the shared motorcycle renderer: a body Y offset of -0.77 and a
 * front-wheel camber factor of -0.5. The base class does all the drawing.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.weltanix.vehicle.client.render.AbstractGeckoMotorcycleRenderer;
import com.weltanix.vehicle.entity.vehicle.TornadoEntity;

import net.minecraft.world.entity.EntityType;

public class TornadoRenderer extends AbstractGeckoMotorcycleRenderer<TornadoEntity> {

    public TornadoRenderer(EntityType<TornadoEntity> type) {
        super(type);
    }

    @Override
    protected double getBodyYOffset() { return -0.77D; }

    @Override
    protected float getFrontWheelCamberFactor() { return -0.5f; }
}
