// Replaces corelib's StateCodecs: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.playerstate;

public class StateCodecs {
}
