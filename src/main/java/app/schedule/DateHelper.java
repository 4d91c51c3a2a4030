/*
 * Groups static helpers for signup input checks, relative-time text and network state, plus one
 * instance method that parses dates to epoch milliseconds.
 */
package app.schedule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.jalvonor.isucrs2022.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

    /**
     * Requires both passwords to be at least 6 characters and equal, an email matching the
     * platform pattern, and a name of at least 2 characters; a null argument throws
     * NullPointerException.
     */
    public static boolean isValidSignup(String email, String pass, String cpass, String fullname) {
        return pass.length() > 5 && cpass.length() > 5
                && pass.equals(cpass)
                && isValidEmail(email)
                && fullname.length() > 1;
    }
    /**
     * Checks only the two password lengths and the email pattern; the two passwords are not
     * compared here.
     */
    public static boolean isValidCredentials(String pass, String email, String cpass) {
        return pass.length() > 5
                && cpass.length() > 5
                && isValidEmail(email);
    }
    /**
     * Parses dateStr by the given format in the default time zone and returns 0 on any parse
     * failure.
     */
    public long parseDateToMillis(String dateStr, String format) {
        try {
            String tzone = TimeZone.getDefault().getID();
            // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
            // thread-safe, is shared between threads.
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(TimeZone.getTimeZone(tzone));
            Date date = formatter.parse(dateStr);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }
    public static String formatRelativeTime(long actualTime, Context context) {
        // Values below 10^12 are read as seconds: 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (actualTime < 1000000000000L) {actualTime *= 1000;}

        long currentTime = System.currentTimeMillis();

        // A time in the future, or a non-positive one, yields null instead of text.
        if (actualTime > currentTime || actualTime <= 0) {
            return null;
        }

        long diff = currentTime - actualTime;

        int mdiff = 1000 * 60;
        int hdiff = mdiff * 60;

        // The buckets use integer division. For example, 45.5 minutes shows 45 minutes, 150
        // minutes falls in the hours bucket as 2, and 60 hours shows 2 days.
        if (diff < mdiff) {
            return context.getString(R.string.time_now);
        } else if (diff < 2 * mdiff) {
            return context.getString(R.string.minute_ago);
        } else if (diff < 50 * mdiff) {
            return context.getString(R.string.time_mins, (diff / mdiff));
        } else if (diff < 90 * mdiff) {
            return context.getString(R.string.time_hour);
        } else if (diff < 24 * hdiff) {
            return context.getString(R.string.time_hours, (diff / hdiff));
        } else if (diff < 48 * hdiff) {
            return context.getString(R.string.time_day);
        } else {
            return context.getString(R.string.time_days, (diff / (24 * hdiff)));
        }

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting already counts as
        // available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private static boolean isValidEmail(String email) {
        return  Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
