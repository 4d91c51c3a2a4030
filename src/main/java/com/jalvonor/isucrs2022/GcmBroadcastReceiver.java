/*
 * Receives a broadcast, points the same intent and its extras at GcmIntentService in this app's
 * package, starts that service, and sets RESULT_OK as the result of the ordered broadcast.
 */
package com.jalvonor.isucrs2022;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        context.startService(intent.setComponent(comp));
        // Reported back to the ordered broadcast sender.
        setResultCode(Activity.RESULT_OK);
    }
}
