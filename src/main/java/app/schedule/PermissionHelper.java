/*
 * Checks and requests the storage and camera runtime permissions for an activity and reads the
 * grant results that come back. Each check returns true only when everything is already granted.
 * Otherwise it starts a request and returns false. The answer arrives later in the activity's
 * permission callback under code 111 or 112, where isPermissionGranted can read the results array.
 */
package app.schedule;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    // Camera and storage
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };

    public PermissionHelper() {
        // nothing
    }

    /**
     * An empty results array counts as not granted, and so does any single denial.
     */
    public boolean isPermissionGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public boolean checkStoragePermissions(Activity activity) {
        // check permission is enbale or not
        boolean result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Both storage permissions are requested together, even when one of them is already
        // granted.
        if (!result) {
            // Not feature it's request for permission
            ActivityCompat.requestPermissions(activity, storagePermissions, 111);
            return false;
        }

        return true;
    }

    public boolean checkCameraPermission(Activity activity) {
        // check permission is enbale or not
        boolean result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // The request runs asynchronously, so the false returned here means the camera is not
        // usable yet, not that it was refused.
        if (!result) {
            // Not feature it's request for permission
            ActivityCompat.requestPermissions(activity, cameraPermissions, 112);
            return false;
        }

        return true;
    }
}
