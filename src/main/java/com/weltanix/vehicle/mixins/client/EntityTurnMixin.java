package com.weltanix.vehicle.mixins.client;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.handler.AerialCameraHandler;
import com.weltanix.vehicle.entity.MotorRig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * {@link Entity#turn} é chamado pelo mouse.
 * Quando o jogador está num {@link MotorRig}, intercepta e redireciona a rotação
 * para a câmera do veículo em vez do player.
 *
 * <ul>
 *   <li>Tela aberta → a rotação é descartada.</li>
 *   <li>Caso contrário → encaminha para {@link AerialCameraHandler#onPlayerTurn}.</li>
 * </ul>
 */
@Mixin(Entity.class)
public class EntityTurnMixin {

    /**
     * Runs at HEAD so the player's own rotation never changes while riding a MotorRig; every path
     * past the guards cancels the original turn.
     */
    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void onTurn(double yRot, double xRot, CallbackInfo ci) {
        // With the vehicle camera off in config, turn runs unchanged.
        if (!NavConfig.CLIENT.vehicleCamera.get()) return;

        Entity self = (Entity)(Object)this;
        if (!(self instanceof Player)) return;
        Entity vehicle = self.m_20202_();
        if (!(vehicle instanceof MotorRig)) return;

        // Nunca aplica sensibilidade quando qualquer tela está aberta
        // (inventário de jogador, bancada, ou o inventário do próprio carro).
        if (Minecraft.m_91087_().f_91080_ != null) {
            // Cancelled without forwarding, so mouse movement while f_91080_ is non-null is
            // dropped outright rather than held for later.
            ci.cancel();
            return;
        }

        // Câmera da mod está ativa e o mouse está livre — encaminha para o
        // AerialCameraHandler.
        AerialCameraHandler.onPlayerTurn(yRot, xRot);
        // Cancelling after forwarding keeps the player's rotation fixed; only AerialCameraHandler
        // receives the deltas.
        ci.cancel();
    }
}
