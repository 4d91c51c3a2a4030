package com.jalvonor.isucrs2022;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast intent to GcmIntentService in this package, keeping its
 * extras.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        context.startService(intent.setComponent(comp));
        // Result code -1 is Activity.RESULT_OK, reported back to the ordered broadcast sender.
        setResultCode(-1);
    }
}
