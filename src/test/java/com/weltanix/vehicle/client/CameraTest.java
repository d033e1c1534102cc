package com.weltanix.vehicle.client;

import static org.junit.jupiter.api.Assertions.*;

import com.weltanix.vehicle.NavConfig;
import com.weltanix.vehicle.client.screen.ScrewGunScreen;
import com.weltanix.vehicle.entity.vehicle.JeepEntity;
import com.weltanix.vehicle.init.NavEntities;

import host.ExampleHost;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Mouse turns while riding go through EntityTurnMixin to AerialCameraHandler, which places the camera. */
class CameraTest {

    @AfterEach
    void reset() {
        NavConfig.CLIENT.vehicleCamera.set(false);
        KeyMapping.releaseAll();
    }

    /** The camera's distance from the rig's eye point (the jeep's camera: 1.5 up, 6 back, tilted 10 degrees down). */
    private static double backOff(ExampleHost host, JeepEntity twin) {
        return host.minecraft.f_91063_.m_109153_().m_90583_().m_82554_(twin.m_20182_().m_82520_(0, 1.5, 0));
    }

    @Test
    void mouseTurnsOrbitTheVehicleCamera() {
        ExampleHost host = ExampleHost.start();
        NavConfig.CLIENT.vehicleCamera.set(true);
        JeepEntity twin = (JeepEntity) host.serverLevel.twinOf(Ui.drive(host, NavEntities.JEEP.get()));
        assertEquals(CameraType.THIRD_PERSON_BACK, host.minecraft.f_91066_.m_92176_(), "boarding switches to third person");

        float yaw = host.player.m_146908_(), pitch = host.player.m_146909_();
        host.player.m_19884_(100, 40); // mouse units: 15 and 6 degrees
        assertEquals(yaw, host.player.m_146908_(), "the mixin cancels the player's own turn");
        assertEquals(pitch, host.player.m_146909_());

        host.minecraft.render();
        Camera camera = host.minecraft.f_91063_.m_109153_();
        assertEquals(twin.lookYaw(0) + 15.0F, camera.m_90590_(), 1e-4);
        assertEquals(6.0F + 10.0F, camera.m_90589_(), 1e-4);
        assertEquals(6.0, backOff(host, twin), 1e-6);

        // Z steps the zoom to 1.5 times as far back (9 blocks); the jeep's DAMPED camera eases there by 0.25 a frame.
        Ui.tap(host, GLFW.GLFW_KEY_Z);
        host.minecraft.render();
        assertEquals(6.75, backOff(host, twin), 1e-6);
        host.minecraft.render();
        assertEquals(7.3125, backOff(host, twin), 1e-6);
    }

    @Test
    void turnsAreDroppedUnderAScreenAndReachThePlayerWithTheCameraOff() {
        ExampleHost host = ExampleHost.start();
        NavConfig.CLIENT.vehicleCamera.set(true);
        JeepEntity jeep = Ui.drive(host, NavEntities.JEEP.get());
        host.minecraft.render();
        float cameraYaw = host.minecraft.f_91063_.m_109153_().m_90590_();

        // With a screen open the deltas go nowhere: neither the player nor the orbit turns.
        host.minecraft.m_91152_(new ScrewGunScreen());
        host.player.m_19884_(100, 0);
        host.minecraft.m_91152_(null);
        host.minecraft.render();
        assertEquals(cameraYaw, host.minecraft.f_91063_.m_109153_().m_90590_(), 1e-4);

        // With the vehicle camera off the player turns as usual.
        NavConfig.CLIENT.vehicleCamera.set(false);
        float yaw = host.player.m_146908_();
        host.player.m_19884_(100, 0);
        assertEquals(yaw + 15.0F, host.player.m_146908_(), 1e-4);

        // Leaving the rig goes back to the view from before boarding.
        host.serverPlayer.stopRiding();
        host.tick(2);
        assertNull(host.player.m_20202_());
        assertEquals(CameraType.FIRST_PERSON, host.minecraft.f_91066_.m_92176_());
    }
}
