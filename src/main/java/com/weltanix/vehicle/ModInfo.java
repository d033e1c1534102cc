package com.weltanix.vehicle;

/**
 * Compile-time facts about this mod.
 */
public class ModInfo {
    public static final String MOD_ID = "navsmotorsinc";
}
