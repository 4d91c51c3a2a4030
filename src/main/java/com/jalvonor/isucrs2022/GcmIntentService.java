/*
 * Worker-thread service that receives the intents forwarded by GcmBroadcastReceiver;
 * onHandleIntent takes no action on them.
 */
package com.jalvonor.isucrs2022;

import android.app.IntentService;
import android.content.Intent;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("YOUR_SENDER_ID");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
