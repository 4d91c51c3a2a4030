/*
 * Stand-in for the Parse Facebook sign-in utilities: Facebook's sign-in service can't be reached
 * here, so every sign-in ends as a cancelled one does, with no user and no error.
 */
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.parse.LogInCallback;

import java.util.Collection;

public final class ParseFacebookUtils {

    public static void initialize(Context context) {
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
                                                            LogInCallback callback) {
        // Opens no Facebook sign-in screen, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> callback.done(null, null));
    }
}
