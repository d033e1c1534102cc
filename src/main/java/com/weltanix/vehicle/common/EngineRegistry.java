package com.weltanix.vehicle.common;

import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.item.MotorItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Engine registry: stores each motor type by id and the item that carries it. A motor can only
 * be registered once.
 */
public class EngineRegistry {

  /** (motor id) → MotorType */
  private static final Map<ResourceLocation, MotorType> ENGINE_BY_ID = new HashMap<>();

  /** (motor) → motor item */
  private static final Map<MotorType, MotorItem> ITEM_BY_ENGINE = new HashMap<>();

  // ===========================================================
  // Registry of Engines
  // ===========================================================

  public static synchronized void registerEngine(MotorType motor, MotorItem motorItem) {
    // Putting into ITEM_BY_ENGINE first means a duplicate throws before ENGINE_BY_ID is touched.
    // Uniqueness is checked on the MotorType object, not on its id.
    if (ITEM_BY_ENGINE.putIfAbsent(motor, motorItem) != null) {
      throw new IllegalStateException("Motor '" + motor.getId() + "' já foi registrado");
    }
    ENGINE_BY_ID.put(motor.getId(), motor);
  }

  /**
   * Null when the motor was never registered. This read is not synchronized.
   */
  public static @Nullable MotorItem motorItem(MotorType motor) {
    return ITEM_BY_ENGINE.get(motor);
  }
}
