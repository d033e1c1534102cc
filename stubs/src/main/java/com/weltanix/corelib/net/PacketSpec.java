// Replaces corelib's PacketSpec: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

import net.minecraft.network.FriendlyByteBuf;

// A message: written into a buffer on the sending side, rebuilt on the other side by the
// constructor registered with the channel, then handled there.
public interface PacketSpec {
    void writeTo(FriendlyByteBuf buf);

    void onReceive(PacketContext ctx);
}
