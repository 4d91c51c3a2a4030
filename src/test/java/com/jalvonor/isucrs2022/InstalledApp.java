package com.jalvonor.isucrs2022;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/** The app as installed: its normal permissions are granted before it starts. */
public class InstalledApp extends TKRCD {
    @Override
    public void onCreate() {
        // Granted before super.onCreate() so start-up code already sees these permissions.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
