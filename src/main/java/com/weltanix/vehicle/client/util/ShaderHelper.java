package com.weltanix.vehicle.client.util;

import java.lang.reflect.Method;

/**
 * Reflective (no compile-time Iris dependency) detection of whether
 * Oculus/Iris shader packs are active.
 *
 * <p>The result is cached and polled at most roughly every 500ms so the
 * hot render paths never pay for repeated reflection.</p>
 */
public final class ShaderHelper {

    private static final Object IRIS_API;
    private static final Method IS_IN_USE;

    static {
        // Both stay null unless a candidate resolves completely. A partial failure resets them, so
        // IS_IN_USE is never left without its API instance.
        Object api = null;
        Method inUse = null;
        // Current and legacy Iris API packages, tried in order.
        String[] candidates = {"net.irisshaders.iris.api.v0.IrisApi",
                "net.coderbot.iris.api.v0.IrisApi"};
        for (String pkg : candidates) {
            try {
                Class<?> apiClass = Class.forName(pkg);
                Method getInstance = apiClass.getMethod("getInstance");
                api = getInstance.invoke(null);
                inUse = apiClass.getMethod("isShaderPackInUse");
                break;
            } catch (Throwable ignored) {
                api = null;
                inUse = null;
            }
        }
        IRIS_API = api;
        IS_IN_USE = inUse;
    }

    private static boolean cached;
    private static long nextCheck;

    private ShaderHelper() {}

    /** True if an Iris/Oculus shader pack is currently active. */
    public static boolean isShaderPackActive() {
        // When no Iris API was found, this always returns false without any reflection.
        if (IS_IN_USE == null) return false;
        long now = System.currentTimeMillis();
        // nextCheck starts at 0, so the first call queries at once. After that there is at most
        // one query per 500ms, and any throw counts as false.
        if (now >= nextCheck) {
            try {
                cached = Boolean.TRUE.equals(IS_IN_USE.invoke(IRIS_API));
            } catch (Throwable ignored) {
                cached = false;
            }
            nextCheck = now + 500L;
        }
        return cached;
    }
}
