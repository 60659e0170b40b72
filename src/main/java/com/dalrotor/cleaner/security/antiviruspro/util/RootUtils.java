package com.dalrotor.cleaner.security.antiviruspro.util;

import android.os.Build;

import java.io.File;

public class RootUtils {
    /**
     * Places where an su binary is usually put on a rooted device.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/failsafe/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"
    };

    /**
     * True for a build signed with test keys or when an su binary is in one of the usual places.
     */
    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
