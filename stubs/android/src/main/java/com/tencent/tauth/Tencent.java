// Stand-in for the Tencent QQ SDK (com.tencent.tauth), which no served repository provides.
// Only the members the app calls.
package com.tencent.tauth;

public final class Tencent {
    private static boolean permissionGranted;

    private Tencent() {
    }

    /** Records whether the user agreed to the privacy policy, as the SDK requires. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
