// Replaces corelib's PlayerRenderFinishEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

public class PlayerRenderFinishEvent {
}
