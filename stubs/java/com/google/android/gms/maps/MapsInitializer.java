/*
 * Stand-in for Google Maps (it needs Google Play services, which can't be had here): there is
 * nothing to initialise, and it answers success.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
