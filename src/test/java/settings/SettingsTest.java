/*
 * Tests the settings screen at navigation position 8: photo picking and saving on the profile tab,
 * changing the mail on the account tab, and the remove-account link. Gallery is registered under
 * the "media" authority and answers every picture query with one row holding a configurable path,
 * so the pick flow can run both with and without a file path. Results are checked on the server
 * through the REST user record, and on screen through toasts, dialogs and started activities.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.register.SignupActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AppTest {

    /** The gallery's media provider: every picked picture resolves to one file, or to no path. */
    public static class Gallery extends ContentProvider {
        /**
         * query() reads this static field. When it is null, the cursor has only an "_id" column,
         * so the column the caller asked for is absent.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With a path set, the columns are whatever the caller asked for, and the single row
            // holds only the path, which fits a one-column projection.
            MatrixCursor cursor = new MatrixCursor(path == null ? new String[] {"_id"} : projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Fragment tab(NavigationActivity activity, int position) {
        // Tabs are found by the tag FragmentPagerAdapter gives each page.
        return shown(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static JSONObject user(String id) {
        // The raw JSON is returned, so after the user is deleted the caller can read the error
        // code.
        return rest("GET", "/users/" + id, null, null);
    }

    @Test
    public void profileAndAccountTabsSaveToTheUser() throws Exception {
        String id = signUpUser("Old Name", "secret1").getObjectId();
        NavigationActivity activity = open(8);
        // idleFor lets the pager create its tabs before they are read.
        idleFor(100);
        View profile = tab(activity, 0).getView();
        assertEquals("Old Name", ((EditText) profile.findViewById(R.id.edt_name)).getText().toString());

        View photo = profile.findViewById(R.id.img_photo);
        // Without granted permissions the click asks for them, and no chooser dialog appears.
        photo.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Once the permissions are granted, the following clicks show the chooser dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A gallery that gives no file path, then one that does.
        for (String path : new String[] {null, picture.getAbsolutePath()}) {
            Gallery.path = path;
            photo.performClick();
            // The negative button leads to ACTION_PICK, as the next assertion checks.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        }
        // Only the end state is checked: after the no-path round and the file round, the photo
        // shows the 800x600 picture at full width.
        assertEquals(800, ((android.graphics.drawable.BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap().getWidth());

        ((EditText) profile.findViewById(R.id.edt_name)).setText("New Name");
        ((EditText) profile.findViewById(R.id.edt_company)).setText("Acme");
        ((EditText) profile.findViewById(R.id.edt_position)).setText("Chair");
        ((EditText) profile.findViewById(R.id.edt_phone)).setText("5551234");
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(() -> activity.getString(R.string.profile_info_successful).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = user(id);
        assertEquals("New Name", saved.getString("name"));
        assertEquals("Acme", saved.getString("company"));
        assertEquals("Chair", saved.getString("position"));
        // The phone number is stored as a number, not a string.
        assertEquals(5551234L, saved.getLong("phone"));
        // The uploaded profile image is stored under a name ending in profile_picture.jpg.
        assertTrue(saved.getJSONObject("image").getString("name").endsWith("profile_picture.jpg"));

        View account = tab(activity, 1).getView();
        String mail = uniqueMail();
        ((EditText) account.findViewById(R.id.edt_email)).setText(mail);
        // The reset keeps the profile tab's success toast from satisfying the next wait.
        ShadowToast.reset();
        account.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Saving on the account tab sets both username and email to the new address.
        assertEquals(mail, user(id).getString("username"));
        assertEquals(mail, user(id).getString("email"));
    }

    @Test
    public void removeAccountLinkDeletesTheUserAndOpensSignIn() {
        String id = signUpUser("Short Stay", "secret1").getObjectId();
        NavigationActivity activity = open(8);
        View link = activity.findViewById(R.id.textViewRemoveAccount);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirmation dialog deletes the account.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(SignupActivity.class, startedClass(activity));
        assertNull(ParseUser.getCurrentUser());
        // Fetching the deleted user returns Parse's error code 101 for an object that was not
        // found.
        assertEquals(101, user(id).optInt("code"));
    }
}
