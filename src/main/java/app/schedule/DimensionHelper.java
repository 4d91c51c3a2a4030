/*
 * Scales dp by the screen density and rounds: 4 dp at density 2.75 is 11 px.
 */
package app.schedule;

import android.content.Context;

public class DimensionHelper {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
