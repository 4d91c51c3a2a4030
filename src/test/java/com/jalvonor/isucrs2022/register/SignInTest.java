/*
 * Exercises the sign-in and sign-up forms of SignupActivity against the server. Each test starts
 * the activity through start(), fills fields by id and clicks a button. Outcomes are read from the
 * newest alert that is not a progress dialog, from the activity started once SignupActivity
 * finishes, from ParseUser.getCurrentUser and from REST queries.
 */
package com.jalvonor.isucrs2022.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.MenuActivity;
import com.jalvonor.isucrs2022.R;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

import app.login.LoginFragment;
import app.login.SignupFragment;

public class SignInTest extends AppTest {

    private SignupActivity start() {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // LoginFragment is added to the container after setup, so start() waits for it before any
        // field is filled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        return activity;
    }

    private static void type(SignupActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the newest alert that is not the progress dialog, once there is one. */
    private static String dialogMessage() {
        // ProgressDialog is itself an AlertDialog, so a wait that only checked for an alert could
        // return the progress message instead of the result.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void rightPasswordOpensTheMenuAndWrongOneShowsTheProblem() {
        String mail = uniqueMail();
        // The account exists on the server before the form opens, so a wrong password must produce
        // login_problem and leave no current user.
        newUser(mail, "Ada");
        SignupActivity activity = start();
        type(activity, R.id.edt_email, mail);
        type(activity, R.id.edt_password, "wrong-password");
        activity.findViewById(R.id.ll_login).performClick();
        assertEquals(activity.getString(R.string.login_problem), dialogMessage());
        assertNull(ParseUser.getCurrentUser());

        type(activity, R.id.edt_password, "secret1");
        activity.findViewById(R.id.ll_login).performClick();
        // On success the activity finishes and starts MenuActivity.
        waitFor(activity::isFinishing);
        assertEquals(MenuActivity.class, startedClass(activity));
        assertEquals(mail, ParseUser.getCurrentUser().getUsername());
        String userId = ParseUser.getCurrentUser().getObjectId();
        // After sign-in, installation records are polled until one contains the user's id, which
        // shows that the installation was tied to that user.
        waitFor(() -> rest("GET", "/installations", null, null).toString().contains(userId));
    }

    @Test
    public void badFieldsShowTheFillInDialog() {
        SignupActivity activity = start();
        // A mail without an @ triggers login_fill_error, and no activity is started.
        type(activity, R.id.edt_email, "not-a-mail");
        type(activity, R.id.edt_password, "secret1");
        activity.findViewById(R.id.ll_login).performClick();
        assertEquals(activity.getString(R.string.login_fill_error), dialogMessage());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void signUpCreatesTheUserAndOpensTheMenu() throws Exception {
        SignupActivity activity = start();
        activity.findViewById(R.id.ll_login_with_mail).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignupFragment);

        type(activity, R.id.edt_name, "Grace Hopper");
        // nanoTime makes the address new on each run, so sign-up never meets an existing username.
        String mail = "grace" + System.nanoTime() + "@example.com";
        type(activity, R.id.edt_email, mail);
        type(activity, R.id.edt_password, "secret1");
        // The repeat differs from the password, which must give signup_fill_error.
        type(activity, R.id.edt_password_repeat, "secret2");
        activity.findViewById(R.id.ll_signup).performClick();
        assertEquals(activity.getString(R.string.signup_fill_error), dialogMessage());

        type(activity, R.id.edt_password_repeat, "secret1");
        activity.findViewById(R.id.ll_signup).performClick();
        waitFor(activity::isFinishing);
        assertEquals(MenuActivity.class, startedClass(activity));
        // The user is looked up by username with a URL-encoded where clause, to check that the
        // name field was stored.
        JSONArray users = rest("GET", "/users?where=" + URLEncoder.encode("{\"username\":\"" + mail + "\"}", "UTF-8"),
                null, null).getJSONArray("results");
        assertEquals("Grace Hopper", users.getJSONObject(0).getString("name"));
    }

    @Test
    public void facebookSignInEndsInTheSignInErrorDialog() {
        SignupActivity activity = start();
        // This click ends in the facebook_login_error message with nobody signed in.
        activity.findViewById(R.id.ll_login_with_linkedin).performClick();
        assertEquals(activity.getString(R.string.facebook_login_error), dialogMessage());
        assertNull(ParseUser.getCurrentUser());
    }
}
