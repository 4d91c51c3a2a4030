/*
 * Process-wide setup that runs before any activity. It records the application context in a static
 * field and starts OneSignal push. It configures Parse with a local datastore and server settings
 * from resources, and sets AQuery network and bitmap-cache limits. It registers the Roboto fonts
 * with ViewBinder, initializes Maps and Facebook login, and gives new Parse objects public read
 * access. onLowMemory drops AQuery's bitmap cache.
 */
package com.jalvonor.isucrs2022;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.onesignal.OneSignal;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.facebook.ParseFacebookUtils;

import typeface.FontConfig;
import typeface.ViewBinder;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gms.maps.MapsInitializer;

public class TKRCD extends Application {

    private FontConfig typefaces;
    /**
     * Null until onCreate runs; getAppContext serves it to code that has no Context of its own.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private void initOneSignal() {
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();
    }

    @Override
    public void onCreate() {
        TKRCD.appContext = getApplicationContext();

        initOneSignal();

        // Must come before Parse.initialize, which fixes the datastore setting.
        Parse.enableLocalDatastore(this);

        Parse.Configuration configuration = new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.b_app_id))
                .clientKey(getString(R.string.b_client))
                .server(getString(R.string.server_url))
                .build();
        Parse.initialize(configuration);

        try {
            AjaxCallback.setNetworkLimit(8);
            BitmapAjaxCallback.setIconCacheLimit(20);
            BitmapAjaxCallback.setCacheLimit(40);
            BitmapAjaxCallback.setPixelLimit(160 * 1000);
            BitmapAjaxCallback.setMaxPixelLimit(2000 * 1000);
        } catch (Exception e) {
        }

        typefaces = new FontConfig.Builder()
                .set(Typeface.NORMAL, Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"))
                .set(Typeface.BOLD, Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf"))
                .create();

        ViewBinder.init(typefaces);

        MapsInitializer.initialize(getApplicationContext());

        // Set default public read access for all created objects.
        ParseACL defaultACL = new ParseACL();
        defaultACL.setPublicReadAccess(true);

        // The true flag also gives the user who is signed in at save time read and write access on
        // each new object.
        ParseACL.setDefaultACL(defaultACL, true);

        ParseFacebookUtils.initialize(getApplicationContext());

        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            BitmapAjaxCallback.clearCache();
        } catch (Exception e) {
        }
    }

}
