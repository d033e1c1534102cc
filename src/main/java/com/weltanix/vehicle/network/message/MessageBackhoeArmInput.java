/*
 * Client-to-server backhoe arm input of four floats, boom, swing, dipper and bucket, passed with
 * the sender to ServerNetHandler.handleBackhoeArmInputMessage on the main thread.
 */
package com.weltanix.vehicle.network.message;

import com.weltanix.corelib.net.PacketContext;
import com.weltanix.corelib.net.PacketSpec;
import com.weltanix.vehicle.network.play.ServerNetHandler;

import net.minecraft.network.FriendlyByteBuf;

/** Cliente → Servidor : entrada de controle do braço da retroescavadeira. */
public class MessageBackhoeArmInput implements PacketSpec {
    private final float boom;
    private final float swing;
    private final float dipper;
    private final float bucket;

    public MessageBackhoeArmInput(float boom, float swing, float dipper, float bucket) {
        this.boom = boom;
        this.swing = swing;
        this.dipper = dipper;
        this.bucket = bucket;
    }

    /**
     * Field order must match writeTo exactly: boom, swing, dipper, bucket, four 4-byte floats or
     * 16 bytes per packet; reordering only one side would feed, for example, the swing value into
     * dipper.
     */
    public MessageBackhoeArmInput(FriendlyByteBuf buf) {
        this.boom = buf.readFloat();
        this.swing = buf.readFloat();
        this.dipper = buf.readFloat();
        this.bucket = buf.readFloat();
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeFloat(boom);
        buf.writeFloat(swing);
        buf.writeFloat(dipper);
        buf.writeFloat(bucket);
    }

    @Override
    public void onReceive(PacketContext ctx) {
        ctx.runOnMainThread(() -> ServerNetHandler.handleBackhoeArmInputMessage(ctx.sender(), this));
    }

    public float getBoom()   { return boom; }
    public float getSwing()  { return swing; }
    public float getDipper() { return dipper; }
    public float getBucket() { return bucket; }
}
