/*
 * Handles player clicks on powered vehicles and keeps the gas pump and fluid station ties stored
 * per player in PlayerStateTracker consistent. onRigClicked runs on the server for main-hand
 * clicks on a living PoweredRig. It either toggles the nozzle of the tied gas pump or toggles a
 * fuel can attachment, and a true result cancels the interact event. At the end of each player
 * tick, any stored pump or station position is cleared when its block entity no longer matches.
 * While a position stays stored, item right-clicks are cancelled, and so are block right-clicks on
 * any block other than the matching one.
 */
package com.weltanix.vehicle.common;

import com.weltanix.corelib.playerstate.PlayerStateTracker;
import com.weltanix.vehicle.block.entity.FluidStationBlockEntity;
import com.weltanix.vehicle.block.entity.FuelingStationBlockEntity;
import com.weltanix.vehicle.entity.PoweredRig;
import com.weltanix.vehicle.init.NavBlocks;
import com.weltanix.vehicle.init.NavDataKeys;
import com.weltanix.vehicle.item.FuelCanItem;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class NavCommonEvents {

  @SubscribeEvent
  public void onPlayerInteract(PlayerInteractEvent.EntityInteractSpecific event) {
    if (onRigClicked(
        event.getLevel(),
        event.getEntity(),
        event.getHand(),
        event.getTarget()
    )) {
      event.setCanceled(true);
    }
  }

  public static boolean onRigClicked(Level world, Player player, InteractionHand hand, Entity entity) {
    // Only the main hand is handled, so an off-hand call returns false and leaves the event
    // uncancelled instead of toggling the pump or can a second time.
    if (hand != InteractionHand.MAIN_HAND) {
      return false;
    }

    // Only run on server side
    if (world.m_5776_()) {
      return false;
    }

    if (player.m_5833_()) {
      return false;
    }

    // Only living powered vehicles
    if (entity instanceof PoweredRig poweredVehicle && entity.m_6084_()) {

      // Player is tied to a gas pump: attach or detach its nozzle
      Optional<BlockPos> pump = PlayerStateTracker.getValue(
          player,
          NavDataKeys.GAS_PUMP
      );
      // A stored pump takes priority: while the player is tied to one, the fuel can branch below
      // is never reached, even when the pump block entity is gone and the method returns false.
      if (pump.isPresent()) {
        // look for the pump
        if (world.m_7702_(pump.get()) instanceof FuelingStationBlockEntity gasPump) {
          // Matches on the vehicle's m_19879_ value, so clicking the same vehicle again retrieves
          // the nozzle, while clicking a different vehicle calls attachVehicle.
          if (gasPump.isAttachedTo(poweredVehicle.m_19879_())) {
            // detach the attached vehicle
            gasPump.retrieveNozzle();
          } else {
            // Attach this vehicle
            gasPump.attachVehicle(poweredVehicle);
          }
          return true;
        }
        // pump no longer there
        return false;
      }

      // The fuel can branch runs only when player.m_6047_() is true and the held item is a
      // FuelCanItem.
      if (player.m_6047_()) {

        // Is player holding a fuel can? Then try to attach the fuel can
        if (player.m_21120_(hand).m_41720_() instanceof FuelCanItem) {
          // Toggle: if this player already supplies the can to the vehicle, the click detaches it
          // instead of attaching another.
          if (poweredVehicle.isFuelCanUser(player)) {
            poweredVehicle.detachFuelCan();
          } else {
            poweredVehicle.attachFuelCan(player, hand);
          }
          return true;
        }
      }
    }
    return false;
  }

  private static String getEntityId(Entity entity) {
    return ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
  }

  @SubscribeEvent // Clear stored pump/station positions that no longer hold the matching block entity
  public void onPlayerTick(TickEvent.PlayerTickEvent event) {
    // Checks only in the END phase, so each tick clears stale state at most once.
    if (event.phase == TickEvent.Phase.END) {
      Player player = event.player;
      Level world = player.m_9236_();

      Optional<BlockPos> pos = PlayerStateTracker.getValue(
          player,
          NavDataKeys.GAS_PUMP
      );
      if (pos.isPresent()) {
        BlockEntity tileEntity = world.m_7702_(pos.get());
        // A missing block entity (null) also fails this instanceof check, so a broken pump clears
        // the stored position.
        if (!(tileEntity instanceof FuelingStationBlockEntity)) {
          // remove missing / incorrect pump pos
          PlayerStateTracker.setValue(player, NavDataKeys.GAS_PUMP, Optional.empty());
        }
      }

      Optional<BlockPos> fluidPos = PlayerStateTracker.getValue(
              player,
              NavDataKeys.FLUID_STATION
      );
      if (fluidPos.isPresent()) {
        if(!(world.m_7702_(fluidPos.get()) instanceof FluidStationBlockEntity)){
          PlayerStateTracker.setValue(player, NavDataKeys.FLUID_STATION, Optional.empty());
        }
      }
    }
  }

  @SubscribeEvent // Cancel right click interaction if player is tied to fuel station
  public void onRightClick(PlayerInteractEvent.RightClickItem event) {
    if (PlayerStateTracker.getValue(
        event.getEntity(),
        NavDataKeys.GAS_PUMP
    ).isPresent()) {
      event.setCanceled(true);
    }
    // The two checks are independent; a stored position under either key is enough to cancel.
    if (PlayerStateTracker.getValue(
        event.getEntity(),
        NavDataKeys.FLUID_STATION
    ).isPresent()) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent // Cancel right click interaction if player is tied to fuel station
  public void onRightClick(PlayerInteractEvent.RightClickBlock event) {
    BlockState state = event.getLevel().m_8055_(event.getPos());
    // Right-clicks on the GAS_PUMP block itself pass through, but a player tied only to a fluid
    // station still gets them cancelled by the second check, since that block is not FLUID_INOUT.
    if (state.m_60734_() != NavBlocks.GAS_PUMP.get()
        && PlayerStateTracker.getValue(event.getEntity(), NavDataKeys.GAS_PUMP).isPresent()) {
      event.setCanceled(true);
    }
    if (state.m_60734_() != NavBlocks.FLUID_INOUT.get()
            && PlayerStateTracker.getValue(event.getEntity(), NavDataKeys.FLUID_STATION).isPresent()) {
      event.setCanceled(true);
    }
  }
}
