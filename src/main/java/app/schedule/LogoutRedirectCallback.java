/*
 * Runs when logout finishes and starts SignupActivity from the activity held by
 * LogoutClickListener.
 */
package app.schedule;

import android.content.Intent;

import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.jalvonor.isucrs2022.register.SignupActivity;

class LogoutRedirectCallback implements LogOutCallback {
   final LogoutClickListener listener;

    LogoutRedirectCallback( LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void done(ParseException exception) {
        // The exception is not checked, so the redirect happens whether or not logout reported an
        // error.
        Intent intent = new Intent(this.listener.activity, SignupActivity.class);
        // Together these clear the back stack so Back cannot return to the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.listener.activity.startActivity(intent);
    }
}
