// Replaces corelib's PacketSpec: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

public interface PacketSpec {
}
