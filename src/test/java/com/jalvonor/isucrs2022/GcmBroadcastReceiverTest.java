/*
 * Sends a push-shaped ordered broadcast and checks that the app's receiver hands it to
 * GcmIntentService with its extras intact.
 */
package com.jalvonor.isucrs2022;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GcmBroadcastReceiverTest extends AppTest {

    @Test
    public void pushMessageGoesToTheServiceWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("alert", "Room change: hall B");
        // Delivery runs through the main looper, so the started service is awaited rather than
        // read at once.
        app.sendOrderedBroadcast(push, null);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("Room change: hall B", started.getStringExtra("alert"));
    }
}
