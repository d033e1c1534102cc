package com.weltanix.vehicle.common;

import com.weltanix.vehicle.common.entity.PartTransform;
import com.weltanix.vehicle.entity.spec.RigProperties;

import net.minecraft.world.phys.Vec3;

/**
 * Geometria de assento pura (sem cliente/modelo).
 * Converte o local de um assento ({@link SeatDef}, espaco do modelo em pixels) para o offset
 * local da entidade, em blocos.
 */
public final class SeatGeometry {

  /**
   * 16 model pixels per block.
   */
  private static final double PX_TO_BLOCK = 1.0 / 16.0;

  private SeatGeometry() {}

  /**
   * Offset local do assento: {@code (translate + scale * (-x, y + axleDrop + tireLift, z)) * PX_TO_BLOCK}.
   * O x do modelo e espelhado (vira -x).
   */
  public static Vec3 localOffset(SeatDef seat, RigProperties properties) {
    PartTransform body = properties.getBodyPose();
    double scale = body.getScale();
    Vec3 translate = body.offsetOf();
    Vec3 local = seat.getPosition();
    double vertical = properties.getAxleDrop() + properties.getTireLift();

    // Cada componente no seu eixo: translate do corpo + local escalado, depois pixels → blocos.
    double x = (translate.f_82479_ - local.f_82479_ * scale) * PX_TO_BLOCK;
    double y = (translate.f_82480_ + (local.f_82480_ + vertical) * scale) * PX_TO_BLOCK;
    double z = (translate.f_82481_ + local.f_82481_ * scale) * PX_TO_BLOCK;
    return new Vec3(x, y, z);
  }
}
