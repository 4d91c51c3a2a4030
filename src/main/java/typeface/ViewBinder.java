/*
 * Walks a view tree depth first. Each TextView gets the typeface that FontConfig holds for its
 * current style, and each ViewGroup passes the call on to its children.
 */
package typeface;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every TextView of a view tree the configured typeface for its text style.
 */
public class ViewBinder {
    private static FontConfig config;

    /**
     * Must run before any bind, since bind reads config.
     */
    public static void init(FontConfig fontConfig) {
        config = fontConfig;
    }

    public static void bind(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // A text view without a typeface counts as style 0, Typeface.NORMAL. A bold view gets
            // the bold entry, or the normal one when no bold entry is set.
            int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : 0;
            textView.setTypeface(config.get(style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }
}
