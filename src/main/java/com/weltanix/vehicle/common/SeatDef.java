package com.weltanix.vehicle.common;

import net.minecraft.world.phys.Vec3;

/**
 * Assento no layout do veiculo, nas coordenadas do modelo (pixels).
 *
 * @param position      onde o jogador senta, no espaco do modelo.
 * @param drivesFromHere {@code true} = quem senta ali conduz.
 * @param seatYaw       yaw explicito do assento, relativo a parte.
 */
public record SeatDef(Vec3 position, boolean drivesFromHere, float seatYaw) {

  /**
   * Same value as the record accessor position().
   */
  public Vec3 getPosition() {
    return position;
  }

  /** Fabrica curta: so a posicao, {@code drivesFromHere = false}, {@code seatYaw = 0}. */
  public static SeatDef of(double x, double y, double z) {
    // Defaults: not a driver seat, yaw offset 0.
    return of(x, y, z, DEFAULT_IS_DRIVER_SEAT, DEFAULT_YAW_OFFSET);
  }

  /** + Dirigivel. {@code true} = quem senta ali conduz. */
  public static SeatDef of(double x, double y, double z, boolean driver) {
    return of(x, y, z, driver, DEFAULT_YAW_OFFSET);
  }

  /** Completo: posicao + dirigivel + yaw explicito relativo à parte. */
  public static SeatDef of(double x, double y, double z, boolean driver, float seatYaw) {
    return new SeatDef(new Vec3(x, y, z), driver, seatYaw);
  }

  /**
   * These are compile-time constants, so the factories above can use them despite being declared
   * later.
   */
  public static final boolean DEFAULT_IS_DRIVER_SEAT = false;
  public static final float DEFAULT_YAW_OFFSET = 0.0f;
}
