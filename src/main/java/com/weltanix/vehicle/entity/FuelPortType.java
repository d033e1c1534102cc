package com.weltanix.vehicle.entity;

import com.weltanix.vehicle.client.VehicleSupport;
import com.weltanix.vehicle.client.model.VehicleModelRegistry;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Kind of fuel filler on a vehicle: which closed/open models it uses and
 * which sounds play when it opens and closes.
 */
public enum FuelPortType {

    /** Default filler; uses the shared tank-cap models. */
    DEFAULT(
            () -> VehicleModelRegistry.TANK_CAP_SHUT,
            () -> VehicleModelRegistry.TANK_CAP_OPEN,
            new Cue(SoundEvents.f_12012_, 0.25F, 0.8F),
            new Cue(SoundEvents.f_12011_, 0.20F, 0.8F)),

    /** Upper fuel door; uses the upper fuel door models, with slightly
     *  louder and higher-pitched sounds. */
    UPPER(
            () -> VehicleModelRegistry.UPPER_FUEL_DOOR_CLOSED,
            () -> VehicleModelRegistry.UPPER_FUEL_DOOR_OPEN,
            new Cue(SoundEvents.f_12012_, 0.35F, 1.2F),
            new Cue(SoundEvents.f_12011_, 0.30F, 1.2F));

    /**
     * Held as suppliers, so the VehicleModelRegistry fields are read only when a model is
     * requested, not when the enum loads.
     */
    private final Supplier<Object> closed;
    private final Supplier<Object> open;
    private final Cue onOpen;
    private final Cue onClose;

    /**
     * Bundles a sound with its volume and pitch; playback goes through VehicleSupport.
     */
    private record Cue(SoundEvent sound, float volume, float pitch) {
        void play() { VehicleSupport.playSound(sound, volume, pitch); }
    }

    FuelPortType(Supplier<Object> closed, Supplier<Object> open,
                 Cue onOpen, Cue onClose) {
        this.closed = closed;
        this.open = open;
        this.onOpen = onOpen;
        this.onClose = onClose;
    }

    public Supplier<Object> shutModel()    { return closed; }
    public Supplier<Object> openedModel()  { return open;   }

    /**
     * Client-only; on a dedicated server this method does not exist, so call it only from client
     * code.
     */
    @OnlyIn(Dist.CLIENT)
    public void playOpenSound()  { onOpen.play();  }

    @OnlyIn(Dist.CLIENT)
    public void playCloseSound() { onClose.play(); }
}
