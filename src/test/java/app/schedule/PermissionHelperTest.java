/*
 * Covers how PermissionHelper reads grant results, and its camera check. That check requests the
 * permission from the activity when it is missing and reports true once it is granted.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PermissionHelperTest extends AppTest {

    @Test
    public void permissionsAreCheckedAndAskedFor() {
        PermissionHelper helper = new PermissionHelper();
        // An empty result array counts as not granted, as does any single denial among grants.
        assertFalse(helper.isPermissionGranted(new int[0]));
        assertFalse(helper.isPermissionGranted(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(helper.isPermissionGranted(new int[] {PackageManager.PERMISSION_GRANTED}));

        Activity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Without the grant the check returns false and asks for CAMERA with request code 112.
        assertFalse(helper.checkCameraPermission(activity));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting through the application shadow lets the same call return true without another
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.checkCameraPermission(activity));
    }
}
