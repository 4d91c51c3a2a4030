/*
 * Stand-in for the OneSignal push SDK: its service can't be reached here, so it only keeps what
 * the app set.
 */
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    static Context context;
    static String appId;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    public static void initWithContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    /**
     * Shows no permission prompt, unlike the SDK.
     */
    public static void promptForPushNotifications() {
    }
}
