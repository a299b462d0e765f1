package com.zendenor.rental;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zendenor.base.App;

/**
 * The app's Application (App) as Robolectric installs it. The manifest under test carries no
 * versionName (a Gradle build sets one), and ARouter's init reads it (PackageUtils.isNewVersion), so
 * the installed package is given one before App.onCreate initialises the router.
 */
public class RentalTestApp extends App {
    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        if (info != null && info.versionName == null) info.versionName = "1.0";
        super.onCreate();
    }
}
