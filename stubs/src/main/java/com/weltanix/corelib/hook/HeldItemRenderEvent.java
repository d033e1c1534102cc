// Replaces corelib's HeldItemRenderEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

public class HeldItemRenderEvent {
    public static class Before {
    }
}
