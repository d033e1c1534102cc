package com.weltanix.vehicle.entity.spec;

/**
 * Base para propiedades adicionales por tipo de vehículo,
 * como EngineProperties y BikeProperties.
 */
 public abstract class ExtraProperties{}
