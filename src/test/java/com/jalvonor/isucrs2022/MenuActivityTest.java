/*
 * Checks the main menu: ten entries, each of the first nine opening NavigationActivity with its
 * index as the "position" extra, and the last logging out after confirmation. The navigation
 * screen is also built directly for position 4 to confirm it maps to the speaker list and title.
 */
package com.jalvonor.isucrs2022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.register.SignupActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.speakers.SpeakerListFragment;

public class MenuActivityTest extends AppTest {

    @Test
    public void eachEntryOpensItsScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = laidOut(menu.findViewById(R.id.recyclerView));
        // Index 4 carries the speaker label, and index 9 is the logout entry used in the second
        // test.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(menu.getString(R.string.speaker), text(list.getChildAt(4), R.id.titleTextView));

        for (int position = 0; position < 9; position++) {
            list.getChildAt(position).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(position, intent.getIntExtra("position", -1));
        }

        Intent speakers = new Intent(menu, NavigationActivity.class).putExtra("position", 4);
        // Building the screen from the intent directly shows that position 4 sets both the title
        // and the fragment class.
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class, speakers).setup().get();
        assertEquals(menu.getString(R.string.speaker), screen.getTitle().toString());
        assertEquals(SpeakerListFragment.class,
                screen.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void logOutAsksThenOpensSignIn() {
        // Signing up leaves a current user for the logout to clear.
        signUpUser("Leaving User", "secret1");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = laidOut(menu.findViewById(R.id.recyclerView));
        list.getChildAt(9).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.logout_text), shadowOf(dialog).getMessage().toString());
        // Only confirming triggers the sign-out; the next start is awaited because it may come
        // only after further looper work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        // These flags clear the back stack, so Back cannot return to the menu after sign-out.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertNull(ParseUser.getCurrentUser());
    }
}
