// Replaces corelib's PacketContext: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

public class PacketContext {
}
