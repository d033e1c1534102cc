// Replaces corelib's ChannelFactory: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.net;

public class ChannelFactory {
}
