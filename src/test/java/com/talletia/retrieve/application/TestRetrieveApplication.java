/*
 * Registers a PackageInfo for the companion package with the shadow package manager before the
 * real onCreate runs, so the start-up code finds the companion installed.
 */
package com.talletia.retrieve.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

/**
 * The app as the tests start it: on a phone where the companion app is installed.
 */
public class TestRetrieveApplication extends RetrieveApplication {
    public static final String COMPANION = "com.talletia.heartyservice";

    @Override
    public void onCreate() {
        PackageInfo companion = new PackageInfo();
        companion.packageName = COMPANION;
        shadowOf(getPackageManager()).installPackage(companion);
        super.onCreate();
    }
}
