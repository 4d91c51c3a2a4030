/*
 * Shows and hides one shared progress dialog and shows centred short toasts; dismissProgressDialog
 * cancels the dialog that showProgressDialog last created.
 */
package app.schedule;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class DialogUtils {
    /**
     * Shared static dialog, made anew with the context passed to showProgressDialog whenever none is
     * showing, so it belongs to the screen that shows it.
     */
    public static ProgressDialog progressDialog;

    public static void dismissProgressDialog()
    {
        if (progressDialog !=null && progressDialog.isShowing())
        {
            progressDialog.cancel();
        }
    }

    public static void showProgressDialog(Context context, String msg)
    {
        // A dialog that is already showing is kept with its old message, and msg is then ignored.
        if (progressDialog == null || !progressDialog.isShowing())
        {
            progressDialog = new ProgressDialog(context);
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }

        // Without a network, the dialog is cancelled right after being shown, so no dialog stays
        // up while offline.
        if (!DateHelper.isNetworkAvailable(context))
        {
            progressDialog.cancel();
        }
    }

    public static void showToast(Context context, String message) {
        try {
            Toast toast = Toast.makeText(context, message , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
