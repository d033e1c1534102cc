package com.weltanix.vehicle.assembly;

/**
 * Kinds of lift a vehicle can use, each identified by a string id.
 */
public enum LiftType {
    LAND("land"),
    HEAVY("heavy"),
    MOTORCYCLE("motorcycle"),
    AIR("air"),
    PLANE("plane"),
    WATER("water");

    private final String id;

    LiftType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Look up by id. Throws {@link IllegalArgumentException} on unknown ids.
     */
    public static LiftType fromId(String id) {
        // Matching is exact and case-sensitive against the lowercase ids, so "LAND" is rejected.
        for (LiftType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown lift type: " + id);
    }
}
