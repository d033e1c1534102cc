// Replaces corelib's EntityCollisionShapesEvent: a small working replacement, written from this mod's calls.
package com.weltanix.corelib.hook;

public class EntityCollisionShapesEvent {
}
