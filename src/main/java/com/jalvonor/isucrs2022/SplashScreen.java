/*
 * Shows a splash image, then opens MenuActivity when a Parse user is signed in and SignupActivity
 * otherwise. onResume schedules navigateNext after 4 seconds. navigateNext polls once a second
 * until AppState has a splash image, loads it with Ion, and 5 seconds after the load completes
 * links the installation to the user and starts the next screen. All delays run on one shared
 * handler that onPause empties, so leaving the screen stops the chain and resuming starts it over.
 * The shortest path takes about 9 seconds plus the image load time.
 */
package com.jalvonor.isucrs2022;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.jalvonor.isucrs2022.register.SignupActivity;

import com.koushikdutta.ion.Ion;

import model.AppCallback;
import model.AppState;

import com.koushikdutta.async.future.FutureCallback;

import app.schedule.ConferenceRepository;

public class SplashScreen extends Activity {

    private AQuery aq;
    private ImageView logoView;
    private ProgressBar progressBar;
    /**
     * The handler is created on the main thread, so every posted runnable runs on the UI thread
     * and can touch views.
     */
    private final Handler handler = new Handler();

    private void navigateNext() {
        // Retry until the splash image is available
        if (AppState.getInstance().getSplashImage() == null) {
            aq.id(progressBar).visibility(View.VISIBLE);
            aq.id(logoView).image(0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext();
                }
            }, 1000);
        } else {
            aq.id(progressBar).visibility(View.VISIBLE);
            Ion.with(this)
                    .load(AppState.getInstance().getSplashImage())
                    .intoImageView(logoView)
                    .setCallback(new FutureCallback<ImageView>() {
                        @Override
                        public void onCompleted(Exception e, ImageView result) {
                            // The spinner is hidden whether or not the load failed; e is not
                            // checked, so navigation continues either way.
                            aq.id(progressBar).visibility(View.GONE);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ParseUser.getCurrentUser() != null) {
                                        // Stores the current user and a sender id on this device's
                                        // installation. The save runs in the background, its
                                        // result is ignored and navigation does not wait for it.
                                        ParseObject installation = ParseInstallation.getCurrentInstallation();
                                        installation.put("user", ParseUser.getCurrentUser());
                                        installation.put("GCMSenderId", "YOUR_GCM_SENDER_ID");
                                        installation.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {

                                            }
                                        });

                                        Intent i = new Intent();
                                        i.setClass(SplashScreen.this, MenuActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        // finish removes the splash from the back stack, so back
                                        // from the next screen does not return here.
                                        finish();
                                    } else {
                                        Intent i = new Intent();
                                        i.setClass(SplashScreen.this, SignupActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            }, 5000);

                        }
                    });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        aq = new AQuery(this);
        logoView = (ImageView) findViewById(R.id.splash_img);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        ConferenceRepository repository = new ConferenceRepository(this);
        // The completion callback is empty; navigateNext does not wait on it and instead polls
        // AppState for the splash image.
        repository.loadSponsorSettings(this, new AppCallback() {
            @Override
            public void onComplete() {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules navigateNext; onPause drops what is still pending, so one polling
        // chain runs at a time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending runnable on this handler, both the polling retries
        // and the delayed navigation.
        handler.removeCallbacksAndMessages(null);
    }

}
