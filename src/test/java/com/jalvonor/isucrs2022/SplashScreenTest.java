/*
 * Follows the splash screen's timeline on the main looper's clock. Once the splash image is known
 * and the screen drawn, the progress view hides and the image shows. Five seconds later, the next
 * screen depends on whether a user is signed in.
 */
package com.jalvonor.isucrs2022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.jalvonor.isucrs2022.register.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import model.AppState;

public class SplashScreenTest extends AppTest {

    @Test
    public void signedOutStartShowsTheSplashImageThenOpensSignIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> AppState.getInstance().getSplashImage() != null);
        // Advances the clock so that work due within the first four seconds has run before the
        // draw.
        idleFor(4000);
        draw(splash);
        View progress = splash.findViewById(R.id.progress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_img)).getDrawable());
        // Nothing has been started yet; the hand-off appears only after a further 5000 ms.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        idleFor(5000);
        assertEquals(SignupActivity.class, startedClass(splash));
    }

    @Test
    public void signedInStartGoesToTheMenu() {
        // A signed-up user stays current, so the same sequence ends at the menu instead of
        // sign-in.
        signUpUser("Returning User", "secret1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> AppState.getInstance().getSplashImage() != null);
        idleFor(4000);
        draw(splash);
        waitFor(() -> splash.findViewById(R.id.progress).getVisibility() == View.GONE);
        idleFor(5000);
        assertEquals(MenuActivity.class, startedClass(splash));
    }
}
