/*
 * Handles the positive button of the logout dialog. It closes the dialog, logs the user out in the
 * background, and lets LogoutRedirectCallback open the signup screen from the stored activity.
 */
package app.schedule;

import android.app.Activity;
import android.content.DialogInterface;

import com.parse.ParseUser;

class LogoutClickListener implements DialogInterface.OnClickListener {
   final Activity activity;

    LogoutClickListener(ConferenceRepository repository,  Activity activity) {
         this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ParseUser.logOutInBackground(new LogoutRedirectCallback(this));
    }
}
