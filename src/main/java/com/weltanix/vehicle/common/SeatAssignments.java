package com.weltanix.vehicle.common;

import com.google.common.collect.HashBiMap;
import com.weltanix.vehicle.entity.MotorRig;
import com.weltanix.vehicle.entity.spec.RigProperties;
import com.weltanix.vehicle.network.NavPacketHandler;
import com.weltanix.vehicle.network.message.SyncPlayerSeatMsg;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Seat roster — armazena quais {@code UUID}s estao em cada slot de um veiculo.
 * Usa um {@link HashBiMap} (guava) de dois sentidos — o {@code forcePut} expulsa o antigo ocupante
 * daquele slot sozinho, e {@code inverse()} faz o lookup reverso.
 *
 * <p>Sincroniza com os clientes que rastreiam o veiculo (so no server), salva em NBT e escreve
 * no buffer.</p>
 */
public class SeatAssignments {

  /** forward e reverse-lookup (slot -> UUID, UUID -> slot) com um unico forcePut. */
  private final HashBiMap<UUID, Integer> playerSeatMap = HashBiMap.create();

  /** weak ref: este controller nao segura o veiculo sozinho. */
  private final WeakReference<MotorRig> vehicleRef;

  private static final String TAG_ROSTER = "SeatRoster";
  private static final String TAG_RIDER = "RiderId";
  private static final String TAG_SLOT = "SeatSlot";

  public SeatAssignments(MotorRig entity) {
    this.vehicleRef = new WeakReference<>(entity);
  }

  /**
   * Numero de assentos do veiculo; 0 se o veiculo ja nao existe, entao nenhum indice e valido.
   */
  private int seatCount() {
    MotorRig vehicle = vehicleRef.get();
    return vehicle != null ? vehicle.getProperties().getSeats().size() : 0;
  }

  /** -1 = nao tem assento. */
  public int seatOf(UUID uuid) {
    // Backed by the bimap, so each player has at most one seat.
    return playerSeatMap.getOrDefault(uuid, -1);
  }

  /** Atribui o assento; indice fora do alcance e ignorado. No server, sincroniza com quem rastreia. */
  public void assignSeat(int index, UUID uuid) {
    // When the vehicle is gone, seatCount() is 0, so every assignment is ignored.
    if (index < 0 || index >= seatCount()) {
      return;
    }
    // forcePut drops both this player's previous seat and the previous occupant of this index.
    playerSeatMap.forcePut(uuid, index);

    MotorRig vehicle = vehicleRef.get();
    // On this side the map is updated locally but nothing is sent.
    if (vehicle == null || vehicle.m_9236_().f_46443_) {
      return; // cliente so recebe (pelo SyncPlayerSeatMsg); server faz a sync.
    }
    NavPacketHandler.getPlayChannel().dispatchToTracking(
        vehicle,
        new SyncPlayerSeatMsg(vehicle.m_19879_(), index, uuid)
    );
  }

  /**
   * Se o jogador atribuido a esse assento ainda esta entre os passageiros do veiculo.
   */
  private boolean occupantStillAboard(int index) {
    // Reverse lookup: slot to player.
    UUID occupant = playerSeatMap.inverse().get(index);
    if (occupant == null) {
      return false;
    }
    MotorRig vehicle = vehicleRef.get();
    if (vehicle == null) {
      return true; // veiculo perdido: segura o assento
    }
    // A player who is still mapped but no longer riding leaves the seat free, so stale entries
    // never block it.
    for (Entity rider : vehicle.m_20197_()) {
      if (rider.m_20148_().equals(occupant)) {
        return true;
      }
    }
    return false;
  }

  public boolean seatIsFree(int index) {
    // Out-of-range indices are never free; the range check runs before the occupant lookup.
    return index >= 0 && index < seatCount() && !occupantStillAboard(index);
  }

  /**
   * Tira o jogador do seu assento.
   */
  public void remove(UUID uuid) {
    playerSeatMap.remove(uuid);
  }

  /**
   * Assento livre mais proximo do jogador. Devolve o {@code index} do assento, ou -1 se nao ha
   * livre. Server so.
   */
  public int nearestFreeSeat(Player player) {
    MotorRig vehicle = vehicleRef.get();
    if (vehicle == null || vehicle.m_9236_().f_46443_) {
      return -1;
    }
    RigProperties properties = vehicle.getProperties();
    List<SeatDef> seats = properties.getSeats();
    // carro cheio: nem precisa percorrer os assentos.
    if (vehicle.m_20197_().size() == seats.size()) {
      return -1;
    }
    int bestIndex = -1; double bestDistance = 0.0;
    for (int i = 0; i < seats.size(); i++) {
      if (!seatIsFree(i)) {
        continue;
      }
      Vec3 local = seats.get(i).getPosition();
      double vertical = properties.getAxleDrop() + properties.getTireLift();
      // Block size of one model pixel. For example, a scale of 2 gives 0.125 blocks per pixel.
      double px = 0.0625 * properties.getBodyPose().getScale();
      // posicao do assento no mundo: local (pixels) → blocos, girado pelo yaw e somado a posicao
      Vec3 seatVec = new Vec3(-local.f_82479_ * px, (local.f_82480_ + vertical) * px, local.f_82481_ * px)
          .m_82524_((float) Math.toRadians(-vehicle.m_146908_()))
          .m_82549_(vehicle.m_20182_());
      // Distance is measured to a point lowered by half the player's height.
      double distance =
          player.m_20275_(seatVec.f_82479_, seatVec.f_82480_ - player.m_20206_() / 2.0f, seatVec.f_82481_);
      // The strict < keeps the lowest index on a tie.
      if (bestIndex == -1 || distance < bestDistance) {
        bestIndex = i;
        bestDistance = distance;
      }
    }
    return bestIndex;
  }

  public CompoundTag write() {
    ListTag roster = new ListTag();
    for (Map.Entry<UUID, Integer> taken : playerSeatMap.entrySet()) {
      CompoundTag row = new CompoundTag();
      row.m_128362_(TAG_RIDER, taken.getKey());
      row.m_128405_(TAG_SLOT, taken.getValue());
      roster.add(row);
    }
    CompoundTag out = new CompoundTag();
    out.m_128365_(TAG_ROSTER, roster);

    return out;
  }

  public void read(CompoundTag compound) {
    // 9 = list tag
    if (!compound.m_128425_(TAG_ROSTER, 9)) {
      return;
    }

    // Clearing first makes the loaded roster replace the old one.
    playerSeatMap.clear();
    // 10 = compound tag
    for (Tag row : compound.m_128437_(TAG_ROSTER, 10)) {
      CompoundTag entry = (CompoundTag) row;
      // Plain put on a bimap throws if two rows share a slot. Slots are not range-checked here.
      playerSeatMap.put(entry.m_128342_(TAG_RIDER), entry.m_128451_(TAG_SLOT));
    }
  }

  public void write(FriendlyByteBuf buffer) {
    // Layout: count, then a UUID and slot per rider. read(FriendlyByteBuf) must read the same
    // fields in the same order.
    buffer.m_130130_(playerSeatMap.size());
    for (Map.Entry<UUID, Integer> taken : playerSeatMap.entrySet()) {
      buffer.m_130077_(taken.getKey());
      buffer.m_130130_(taken.getValue());
    }
  }

  public void read(FriendlyByteBuf buffer) {
    playerSeatMap.clear();
    for (int left = buffer.m_130242_(); left > 0; left--) {
      UUID rider = buffer.m_130259_();
      // Reads the UUID before the slot, matching write. The same duplicate-slot rule as the NBT
      // read applies.
      playerSeatMap.put(rider, buffer.m_130242_());
    }
  }
}
